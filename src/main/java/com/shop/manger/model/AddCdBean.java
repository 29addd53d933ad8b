/*
 * Single-field body for creating a menu item; fastjson writes it through the getter as a JSON
 * object with a name key.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 菜单新增请求 (admin/menuItem/create).
 */
public class AddCdBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
