/*
 * Two-level product category tree. Each top-level entry has a label and a list of children, and
 * only the children carry an int value next to their label. So a number that identifies a category
 * can only come from a second-level entry.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类 (两级).
 */
public class FlMsgBean implements Serializable {
    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public static class CategoryListBean implements Serializable {
        private String label;
        /**
         * Null when the reply leaves it out, so check it before iterating.
         */
        private List<ChildrenBean> children;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean implements Serializable {
            /**
             * Read as an int, so a missing value parses as 0.
             */
            private int value;
            private String label;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }
        }
    }
}
