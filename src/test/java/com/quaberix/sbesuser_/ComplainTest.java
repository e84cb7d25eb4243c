/*
 * Checks the complaint screen reached from the dashboard. A filled form is sent to BackendServer,
 * whose add_complain.php records title, msg, id and agent_id. An empty title is refused on the
 * device, so no progress dialog is ever created.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.quaberix.sbesuser_.utils.SharedPreffrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** A complaint from the dashboard. */
public class ComplainTest extends AppTestBase {

    @Test
    public void complaintIsStoredAndFieldsCleared() throws Exception {
        String id = newUser("complain" + unique() + "@example.com");
        SharedPreffrences sp = new SharedPreffrences(RuntimeEnvironment.getApplication());
        // The preference id must belong to a registered user; user_id is set so the test can check
        // that submitting leaves it unchanged.
        sp.setId(id);
        sp.setUser_id("5");
        DashboardUserActivity dashboard = open(DashboardUserActivity.class, null);
        dashboard.findViewById(R.id.btn_add_complain).performClick();
        ComplainActivity activity = open(ComplainActivity.class, shadowOf(dashboard).getNextStartedActivity());
        activity.editTextTitle.setText("Late refund");
        activity.editTextMsg.setText("Refund not received");
        activity.buttonComplain.performClick();
        waitForToast("Complain Added Successfully !!!");
        assertEquals("", activity.editTextTitle.getText().toString());
        assertEquals("", activity.editTextMsg.getText().toString());
        assertEquals("5", sp.getUser_id());
        List<Map<String, String>> complaints = BackendServer.complaints();
        // complaints() returns copies in insertion order, so the last element is the complaint
        // just added.
        Map<String, String> last = complaints.get(complaints.size() - 1);
        assertEquals("Late refund", last.get("title"));
        assertEquals(id, last.get("id"));
    }

    @Test
    public void emptyTitleSendsNothing() {
        ComplainActivity activity = open(ComplainActivity.class, null);
        activity.editTextMsg.setText("Refund not received");
        activity.buttonComplain.performClick();
        assertEquals("Enter title", ShadowToast.getTextOfLatestToast());
        assertNull(activity.pDialog);
    }
}
