/*
 * A category as Gson reads it from get_categories. The dashboard passes its id and name on as
 * extras to ShowDataActivity.
 */
package com.quaberix.sbesuser_.model;

public class Category {
    private String id;
    private String name;
    private String image;
    private String banner_img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBanner_img() {
        return banner_img;
    }
}
