/*
 * Reply of getAllCategoryData. It is an ArrayList so that it matches DataAdapter's constructor.
 */
package com.quaberix.sbesuser_.model;

import java.util.ArrayList;

public class DataResult {
    public ArrayList<Data> dataResults;
}
