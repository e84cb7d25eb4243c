/*
 * Reply of checkCashCodeValidity, holding its one isLogin string.
 */
package com.quaberix.sbesuser_.model;

public class CashCodeResult {
    public String isLogin;
}
