/*
 * Reply with one isLogin string: "1" means forgot-password succeeded, and userSignUpByAdmin puts
 * the new user's id here.
 */
package com.quaberix.sbesuser_.model;

public class Login {
    public String isLogin;
}
