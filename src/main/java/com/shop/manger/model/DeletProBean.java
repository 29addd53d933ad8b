/*
 * Body for deleting one product by id; an id that is never set is sent as 0.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 删除商品请求.
 */
public class DeletProBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
