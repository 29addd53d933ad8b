/*
 * Platform events listing: total plus items, each item having an id, a picture and two int status
 * codes. The class doc on ItemsBean says what those codes mean.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 平台活动列表.
 */
public class HdBean implements Serializable {
    private int total;
    /**
     * May be null when the reply has no items key; total is read independently of it.
     */
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * status: 1 报名中, 2 进行中, others ended; joinStatus: 1 joined, 2 may join, others under review.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        /**
         * Picture reference for the event, kept as the string the server sent.
         */
        private String eventPic;
        /**
         * For example, status 1 with joinStatus 2 is an event still taking sign-ups that can be
         * joined, while status 3 is ended whatever joinStatus says.
         */
        private int status;
        private int joinStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getEventPic() {
            return eventPic;
        }

        public void setEventPic(String eventPic) {
            this.eventPic = eventPic;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getJoinStatus() {
            return joinStatus;
        }

        public void setJoinStatus(int joinStatus) {
            this.joinStatus = joinStatus;
        }
    }
}
