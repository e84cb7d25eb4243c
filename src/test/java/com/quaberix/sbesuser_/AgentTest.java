/*
 * Drives the agent screens under Robolectric against the BackendServer that AppTestBase starts,
 * and checks both the screens each step starts and the data the back end then holds. Each test
 * first logs a user in through PurchaseTest.loggedInUser and works through the same preferences
 * file the screens use, so setting agent_id there decides whether the app acts as an agent.
 * Replies arrive asynchronously, so results are awaited with waitFor, waitForStarted or
 * waitForToast instead of being read right after a click. Emails, phone numbers and cash codes
 * come from unique(), so tests sharing one back end in the JVM do not collide.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaberix.sbesuser_.utils.SharedPreffrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** An agent registers a user, pays for it, lists its users and fills their forms. */
public class AgentTest extends AppTestBase {

    /**
     * Does not set agent_id. A test that needs agent mode either sets it itself or lets the
     * registration screen set it.
     */
    private SharedPreffrences agent() throws Exception {
        PurchaseTest.loggedInUser();
        return new SharedPreffrences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agentRegistersUserAndPaysForIt() throws Exception {
        SharedPreffrences sp = agent();
        DashboardUserActivity dashboard = open(DashboardUserActivity.class, null);
        dashboard.findViewById(R.id.btn_agent_register).performClick();
        // Opens the registration screen with the intent the dashboard button actually started, so
        // the button's navigation is checked too.
        AgentUserRegistrationctivity activity =
                open(AgentUserRegistrationctivity.class, shadowOf(dashboard).getNextStartedActivity());
        activity.editTextName.setText("Agent's User");
        String email = "client" + unique() + "@example.com";
        activity.editTextEmail.setText(email);
        activity.editTextPass.setText("pass123");
        activity.editTextMobile.setText("7" + unique());
        activity.editTextAddrs.setText("3 Lake Road");
        activity.btnSignUp.performClick();
        // The success dialog appears only after the sign-up reply, and its OK button moves on to
        // PurchasePackageActivity.
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.btn_ok).performClick();
        Intent next = waitForStarted(activity);
        assertEquals(PurchasePackageActivity.class.getName(), next.getComponent().getClassName());
        // Registering a user made the logged-in user an agent by storing its own id as agent_id.
        assertEquals(sp.getId(), sp.getAgent_id());
        // The registered user can log in with its own email and password, and its stored city
        // comes back as "Pune".
        assertEquals("Pune", api().authenticate(email, "pass123").execute().body().city);

        // Pays for package "3" for 4 persons with an issued cash code. The screen started next
        // receives persons "4".
        Intent form = waitForStarted(PurchaseTest.payCash(PurchaseTest.packageIntent("3", "4"), PurchaseTest.issuedCode()));
        assertEquals("4", form.getStringExtra("persons"));
        // The package is stored under the registered user's id (user_id), not under the agent's.
        assertEquals("Family", api().getUserPackages(sp.getUser_id()).execute().body().packages.get(0).getName());
        assertEquals(sp.getUser_id(), api().getAgentUser(sp.getId()).execute().body().agentUsers.get(0).getId());
    }

    @Test
    public void agentRegistrationWithEmptyFieldSendsNothing() throws Exception {
        agent();
        AgentUserRegistrationctivity activity = open(AgentUserRegistrationctivity.class, null);
        activity.editTextName.setText("Agent's User");
        activity.editTextEmail.setText("client" + unique() + "@example.com");
        activity.editTextPass.setText("pass123");
        activity.editTextMobile.setText("7" + unique());
        activity.btnSignUp.performClick();
        // The address is checked after the other four fields, and a failed check stops before any
        // request, so no progress dialog was ever created.
        assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());
        assertNull(activity.pDialog);
    }

    @Test
    public void agentListsItsUsersAndFillsTheirForm() throws Exception {
        SharedPreffrences sp = agent();
        String agentId = sp.getId();
        // Registers the user directly through the back end; for this call the reply's isLogin is
        // the new user's id.
        String userId = api().userSignUpByAdmin(userJson("listed" + unique() + "@example.com"), agentId)
                .execute().body().isLogin;
        // Package "2" is what the grid labels "Couple" and what the click passes on as persons
        // "2".
        pay(userId, "2");
        // Agent mode is switched on only after the setup, so the list screen asks for this agent's
        // users.
        sp.setAgent_id(agentId);

        AgentsUserActivity list = open(AgentsUserActivity.class, null);
        waitFor(() -> list.gridView.getAdapter() != null);
        assertEquals(1, list.gridView.getAdapter().getCount());
        // Builds the first cell through the adapter to read its package label, then hands that
        // same cell to performItemClick.
        View cell = list.gridView.getAdapter().getView(0, null, list.gridView);
        assertEquals("Couple", ((TextView) cell.findViewById(R.id.grid_cell_package)).getText().toString());
        list.gridView.performItemClick(cell, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("persons"));

        // The subclass stores the intent's id as user_id before the form screen sets up, so the
        // form is posted for the listed user.
        AgentUsersApplicationFormActivity form = open(AgentUsersApplicationFormActivity.class, next);
        PurchaseTest.fillForm(form);
        PurchaseTest.set(form, R.id.edtDob, "1/1/1980");
        form.btnSubmit.performClick();
        waitFor(form::isFinishing);
        // The form is stored under the user's id and carries the agent's id inside, and nothing is
        // stored under the agent's own id.
        assertTrue(BackendServer.form(userId).contains("\"agent_id\":\"" + agentId + "\""));
        assertNull(BackendServer.form(agentId));
    }

    @Test
    public void agentWithoutUsersSeesEmptyView() throws Exception {
        SharedPreffrences sp = agent();
        // An agent with no registered users: the empty reply gives the "Unable to get data" toast
        // and makes linearLayout visible.
        sp.setAgent_id(sp.getId());
        AgentsUserActivity list = open(AgentsUserActivity.class, null);
        waitForToast("Unable to get data");
        assertEquals(View.VISIBLE, list.linearLayout.getVisibility());
    }
}
