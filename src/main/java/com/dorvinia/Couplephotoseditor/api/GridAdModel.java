/*
 * Gson fills these private fields by name from the grid-ad JSON, and there are no setters. A field
 * whose name does not match its JSON key stays null or zero without any error.
 */
package com.dorvinia.Couplephotoseditor.api;

import java.util.List;

/**
 * The grid-ad API's answer: success is 1 when categorydata holds the promoted apps.
 */
public class GridAdModel {
    private int success;
    private List<Categorydata> categorydata;

    public int getSuccess() {
        return success;
    }

    public List<Categorydata> getCategorydata() {
        return categorydata;
    }

    /**
     * One promoted app, with its name, image and app link kept as the strings the server sends.
     */
    public static class Categorydata {
        private String name;
        private String image;
        private String appUrl;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
