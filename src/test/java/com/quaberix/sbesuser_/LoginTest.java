/*
 * Exercises the login screen and the screens it leads to. Each test registers its own user with a
 * unique email, so tests don't clash with users already stored. Outcomes are read from the Intent
 * the activity starts, from the stored preferences, and from the back end queried directly through
 * api(). A user with a package goes to the dashboard; one without a package is first asked for a
 * city and then sent to buy a package.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.quaberix.sbesuser_.utils.SharedPreffrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with and without a package, forgotten password, sign-up. */
public class LoginTest extends AppTestBase {

    /**
     * Opens a fresh login screen, fills both fields and clicks; it returns before the back end
     * answers, so callers wait for the started Intent or for a toast.
     */
    private UserLoginActivity login(String email, String password) {
        UserLoginActivity activity = open(UserLoginActivity.class, null);
        activity.editTextEmail.setText(email);
        activity.editTextPassword.setText(password);
        activity.btnLogIN.performClick();
        return activity;
    }

    @Test
    public void paidUserLogsInToDashboard() throws Exception {
        String email = "paid" + unique() + "@example.com";
        String id = newUser(email);
        // Package 2 is given before logging in, so login must take the dashboard branch and store
        // that package id.
        pay(id, "2");
        Intent next = waitForStarted(login(email, "secret"));
        assertEquals(DashboardUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("EMAIL"));
        SharedPreffrences sp = new SharedPreffrences(RuntimeEnvironment.getApplication());
        assertEquals(id, sp.getId());
        assertEquals("2", sp.getPackage_selected());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sbes_user", 0).getBoolean("loggedIn", false));
    }

    @Test
    public void loginMistakesAreToasted() throws Exception {
        UserLoginActivity activity = login("", "secret");
        assertEquals("Enter email", ShadowToast.getTextOfLatestToast());
        // An empty email is refused before any request, so no progress dialog exists; a wrong
        // password is only known once the back end answers, hence the wait.
        assertNull(activity.pDialog);
        login("seed.user@example.com", "wrong");
        waitForToast("Invalid email or password");
    }

    @Test
    public void userWithoutPackageChoosesCityThenPackage() throws Exception {
        String email = "nopack" + unique() + "@example.com";
        newUser(email);
        UserLoginActivity activity = login(email, "secret");
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        Spinner spinner = activity.dialog.findViewById(R.id.spinner_city);
        assertEquals(3, spinner.getCount());
        // Position 1 must be Nashik: confirming saves it on the back end, which a fresh
        // authenticate call checks, and stores its state in preferences.
        spinner.setSelection(1);
        activity.dialog.findViewById(R.id.btn_ok).performClick();
        Intent next = waitForStarted(activity);
        assertEquals(PurchasePackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nashik", api().authenticate(email, "secret").execute().body().city);
        assertEquals("Maharashtra", new SharedPreffrences(activity).getState());
    }

    @Test
    public void forgotPasswordAsksBackEndForThatEmail() throws Exception {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.textViewForgotPass.performClick();
        // The forgotten-password screen opens with the Intent from the login link; a known email
        // and an unknown one must get different toasts.
        ForgotPasswordUserActivity activity = open(ForgotPasswordUserActivity.class, waitForStarted(login));
        activity.btnSend.performClick();
        assertEquals("Enter email", ShadowToast.getTextOfLatestToast());
        activity.editTextEmail.setText("seed.user@example.com");
        activity.btnSend.performClick();
        waitForToast("Password sent to your email");
        activity.editTextEmail.setText("nobody@example.com");
        activity.btnSend.performClick();
        waitForToast("No account found with this email");
    }

    @Test
    public void signUpStoresUserWhoCanThenLogIn() throws Exception {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.textViewSignUp.performClick();
        UserRegistrationActivity activity = open(UserRegistrationActivity.class, waitForStarted(login));
        String email = "signup" + unique() + "@example.com";
        activity.editTextName.setText("New User");
        activity.editTextEmail.setText(email);
        activity.editTextPass.setText("pass123");
        // The phone is made unique as well, because addUser refuses a phone already taken just as
        // it refuses a repeated email.
        activity.editTextMobile.setText("8" + unique());
        activity.editTextAddrs.setText("2 Hill Road");
        activity.btnSignUp.performClick();
        Intent next = waitForStarted(activity);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // login.php answers isLogin 1 only when the stored password matches, so this proves that
        // sign-up kept the password.
        assertEquals("1", api().authenticate(email, "pass123").execute().body().isLogin);
    }

    @Test
    public void signUpWithEmptyFieldSendsNothing() {
        UserRegistrationActivity activity = open(UserRegistrationActivity.class, null);
        activity.editTextEmail.setText("x" + unique() + "@example.com");
        activity.editTextPass.setText("pass123");
        activity.editTextMobile.setText("8" + unique());
        activity.editTextAddrs.setText("2 Hill Road");
        activity.btnSignUp.performClick();
        // The name is left empty on purpose; its error must be toasted and no request made.
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        assertNull(activity.pDialog);
    }
}
