/*
 * A city from get_cities, with its state and country as plain strings filled by Gson.
 */
package com.quaberix.sbesuser_.model;

public class City {
    private String name;
    private String state;
    private String country;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
