package com.quaberix.sbesuser_;

import android.os.Bundle;

import com.quaberix.sbesuser_.utils.SharedPreffrences;

/**
 * The application form for a user the agent registered, opened from AgentsUserActivity with the
 * user's "id" and "persons". ApplicationFormActivity's agent branch posts it for user_id.
 */
public class AgentUsersApplicationFormActivity extends ApplicationFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new SharedPreffrences(this).setUser_id(getIntent().getStringExtra("id"));
        super.onCreate(savedInstanceState);
    }
}
