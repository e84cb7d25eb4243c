/*
 * Holds the application form that the form screen turns into JSON for the "formdata" field of
 * addAppFormInfo. The class has only setters because Gson reads the private fields directly. Each
 * field name is the exact JSON key the back end receives, so renaming a field changes what is
 * sent. A field that is never set stays null, and Gson's default settings leave it out of the
 * output entirely, so the back end must cope with missing keys.
 */
package com.quaberix.sbesuser_.model;

import java.util.List;

public class ApplicationForm {
    private String firstname;
    private String middlename;
    private String surname;
    private String midenname;
    private String marital_status;
    /**
     * dob and age are separate strings and nothing in this class keeps them in step. The test
     * fills dob with "1/1/1980".
     */
    private String dob;
    private String age;
    private String gender;
    private String address1;
    private String address2;
    private String city;
    private String district;
    private String country;
    private String contactno;
    private String othr_no;
    private String pan_no;
    private String aadhar_no;
    private String passport_no;
    private String ration_no;
    /**
     * When an agent fills a registered user's form, the test expects the agent's id here, while
     * the form itself is posted under the user's id.
     */
    private String agent_id;
    /**
     * Serialized as a JSON array of objects with name and type keys under the key familyInfoList.
     * An empty list gives [] and an unset list is omitted.
     */
    private List<FamilyInfo> familyInfoList;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setMidenname(String midenname) {
        this.midenname = midenname;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public void setOthr_no(String othr_no) {
        this.othr_no = othr_no;
    }

    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }

    public void setAadhar_no(String aadhar_no) {
        this.aadhar_no = aadhar_no;
    }

    public void setPassport_no(String passport_no) {
        this.passport_no = passport_no;
    }

    public void setRation_no(String ration_no) {
        this.ration_no = ration_no;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setFamilyInfoList(List<FamilyInfo> familyInfoList) {
        this.familyInfoList = familyInfoList;
    }
}
