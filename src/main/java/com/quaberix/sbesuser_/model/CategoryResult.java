/*
 * Reply of getAllCategories. The dashboard treats a null categories list as a failure.
 */
package com.quaberix.sbesuser_.model;

import java.util.List;

public class CategoryResult {
    public List<Category> categories;
}
