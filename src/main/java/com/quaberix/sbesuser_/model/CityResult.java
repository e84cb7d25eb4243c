/*
 * Reply of getAllCities, holding the cities list that Gson fills.
 */
package com.quaberix.sbesuser_.model;

import java.util.List;

public class CityResult {
    public List<City> cities;
}
