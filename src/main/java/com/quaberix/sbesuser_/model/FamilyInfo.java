/*
 * One family member's name and type, which Gson writes as one element of the form's
 * familyInfoList.
 */
package com.quaberix.sbesuser_.model;

public class FamilyInfo {
    private String name;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
