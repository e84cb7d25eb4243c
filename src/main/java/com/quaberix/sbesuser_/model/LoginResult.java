/*
 * Login reply: the isLogin status plus the profile fields. Each field name must match the reply's
 * JSON key for Gson to fill it.
 */
package com.quaberix.sbesuser_.model;

public class LoginResult {
    public String isLogin;
    public String id;
    public String name;
    public String email;
    public String phone;
    public String package_selected;
    public String unique_id;
    public String address;
    public String city;
}
