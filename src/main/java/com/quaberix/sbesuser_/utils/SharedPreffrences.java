/*
 * Each setter stores one string under a fixed key using apply, which updates the in-memory value
 * at once and writes to disk in the background. Because of that, a getter called right after a
 * setter sees the new value, even through another instance. Every instance opens the same private
 * "sbes_user" file, so screens share the profile by each creating their own instance rather than
 * passing one around. Most keys default to "" when unset; agent_id alone defaults to "0", which is
 * what isAgentLoggedIn tests.
 */
package com.quaberix.sbesuser_.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's profile, kept in the app's SharedPreferences. An unset value reads "",
 * except agent_id, which reads "0": a user acting for self.
 */
public class SharedPreffrences {
    /**
     * All instances in the process read and write this one file. With a different name, values
     * saved earlier would no longer be found.
     */
    private static final String PREF_NAME = "sbes_user";
    private final SharedPreferences preferences;

    public SharedPreffrences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call commits its own edit, so setting several fields makes several separate writes.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setId(String id) {
        put("id", id);
    }

    public String getId() {
        return preferences.getString("id", "");
    }

    public void setName(String name) {
        put("name", name);
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public void setPackage_selected(String package_selected) {
        put("package_selected", package_selected);
    }

    public String getPackage_selected() {
        return preferences.getString("package_selected", "");
    }

    public void setUniqueId(String unique_id) {
        put("unique_id", unique_id);
    }

    public void setAddress(String address) {
        put("address", address);
    }

    public void setCity(String city) {
        put("city", city);
    }

    public String getCity() {
        return preferences.getString("city", "");
    }

    public void setState(String state) {
        put("state", state);
    }

    public String getState() {
        return preferences.getString("state", "");
    }

    public void setCountry(String country) {
        put("country", country);
    }

    public String getCountry() {
        return preferences.getString("country", "");
    }

    public void setAgent_id(String agent_id) {
        put("agent_id", agent_id);
    }

    public String getAgent_id() {
        return preferences.getString("agent_id", "0");
    }

    /**
     * The user an agent is acting for. AgentUsersApplicationFormActivity sets it from its intent's
     * "id" before the form screen sets up, and the test reads it after an agent registers a user.
     */
    public void setUser_id(String user_id) {
        put("user_id", user_id);
    }

    public String getUser_id() {
        return preferences.getString("user_id", "");
    }

    /**
     * Stored as a boolean under "loggedIn", apart from the string keys, and read by no getter
     * here.
     */
    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    /**
     * An agent acts for a user it registered; everyone else has agent_id "0".
     */
    public boolean isAgentLoggedIn() {
        // Any stored value other than "0", even an empty string, counts as an agent.
        return !getAgent_id().equals("0");
    }
}
