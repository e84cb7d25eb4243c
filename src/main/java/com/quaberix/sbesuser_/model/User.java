/*
 * A sign-up that Gson serializes into the userdata field. Its private field names become the JSON
 * keys, which gives the same shape that AppTestBase.userJson builds by hand.
 */
package com.quaberix.sbesuser_.model;

public class User {
    private String name;
    private String email;
    private String password;
    private String phone;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
