/*
 * A package from get_packages or get_user_packages. Every field, price and persons included, stays
 * the string that was sent, so counting or adding them up needs parsing first.
 */
package com.quaberix.sbesuser_.model;

public class SBPackage {
    private String id;
    private String name;
    private String price;
    private String image;
    private String persons;
    private String date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getPersons() {
        return persons;
    }

    public String getDate() {
        return date;
    }
}
