/*
 * Unit checks of HelperFunction's validation and of the SharedPreffrences defaults, with no screen
 * or back end involved.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quaberix.sbesuser_.utils.HelperFunction;
import com.quaberix.sbesuser_.utils.SharedPreffrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The validation and stored defaults that the screens rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void validationRules() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Text of spaces alone counts as empty; a mobile number must be exactly ten digits, as the
        // 9-digit, 11-digit and non-digit cases show.
        field.setText("   ");
        assertTrue(HelperFunction.isEmpty(field));
        assertTrue(HelperFunction.isValidEmail("a.b@example.com"));
        assertFalse(HelperFunction.isValidEmail("a.b@"));
        assertTrue(HelperFunction.isValidMobile("9876543210"));
        assertFalse(HelperFunction.isValidMobile("987654321"));
        assertFalse(HelperFunction.isValidMobile("98765432101"));
        assertFalse(HelperFunction.isValidMobile("98765x3210"));
    }

    @Test
    public void unsetPreferencesMeanUserActingForSelf() {
        SharedPreffrences sp = new SharedPreffrences(RuntimeEnvironment.getApplication());
        // With nothing stored, city is empty and agent id is "0", which means no agent; a value
        // set through one instance is seen by a new one.
        assertEquals("", sp.getCity());
        assertEquals("0", sp.getAgent_id());
        assertFalse(sp.isAgentLoggedIn());
        sp.setAgent_id("7");
        assertTrue(new SharedPreffrences(RuntimeEnvironment.getApplication()).isAgentLoggedIn());
    }
}
