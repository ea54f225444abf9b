/*
 * Holds no fields itself; the nested FromBean is a plain mutable holder of an id and a name with
 * no logic.
 */
package com.gd.sdk.dto;

/**
 * A Facebook app request; FromBean is the user who sent it.
 */
public class DataBean {

    public static class FromBean {

        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
