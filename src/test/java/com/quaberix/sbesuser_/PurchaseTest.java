/*
 * Walks through buying a package: the package list and detail screens, payment by cash code or
 * through the payment SDK, the application form that follows, and the user's package screen.
 * Static helpers set preferences as login would, issue cash codes directly in BackendServer and
 * fill the form. Tests compare what BackendServer stored with what the screens show, and use
 * sentInPlain to require https for the calls that carry payment and form data.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.payUMoney.sdk.PayUmoneySdkInitilizer;
import com.quaberix.sbesuser_.utils.SharedPreffrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;

/** Choose a package, pay by cash code or online, fill the form, see the package. */
public class PurchaseTest extends AppTestBase {

    /** Logs a new user in as UserLoginActivity would, with the city chosen; returns its id. */
    static String loggedInUser() throws Exception {
        // check_cash_code.php and add_app_form_info.php both look the user up by user_id and fail
        // for an unknown one, so the stored id must belong to a registered user.
        String email = "buyer" + unique() + "@example.com";
        String id = newUser(email);
        SharedPreffrences sp = new SharedPreffrences(RuntimeEnvironment.getApplication());
        sp.setId(id);
        sp.setName("Test User");
        sp.setEmail(email);
        sp.setCity("Pune");
        sp.setState("Maharashtra");
        sp.setCountry("India");
        return id;
    }

    /**
     * Extras read by PaymentActivity and ApplicationFormActivity; price is fixed at 899, and
     * persons decides which family sections the form shows.
     */
    static Intent packageIntent(String id, String persons) {
        return new Intent().putExtra("id", id).putExtra("name", "Package " + id)
                .putExtra("price", "899").putExtra("persons", persons);
    }

    /** Types the cash code into PaymentActivity's dialog and verifies it. */
    static PaymentActivity payCash(Intent packageIntent, String code) {
        // Returns right after the verify click, before any answer arrives, so callers wait for the
        // started form or for a toast.
        PaymentActivity activity = open(PaymentActivity.class, packageIntent);
        activity.btnPayCash.performClick();
        ((EditText) activity.otpDialog.findViewById(R.id.input_otp)).setText(code);
        activity.otpDialog.findViewById(R.id.btn_verify).performClick();
        return activity;
    }

    static String issuedCode() {
        // The code is registered as unused; a fresh code per test matters because a used one is
        // answered with isLogin 2.
        String code = "CASH" + unique();
        BackendServer.issueCashCode(code);
        return code;
    }

    static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills every required field of the form, and all family names, but the birth date. */
    static void fillForm(ApplicationFormActivity form) {
        // Each field gets "Name" plus its id modulo 100, so a value in the stored JSON can be
        // traced to its field; an id ending in 42 gives Name42. Age and phone are then overwritten
        // with 35 and a ten-digit number.
        int[] ids = {R.id.edtName, R.id.edtMiddleName, R.id.edtSurname, R.id.edtAge, R.id.edtAddress1,
                R.id.edtPancardNo, R.id.edtAdharcardNo, R.id.edtAdult_f2_2, R.id.edtAdult_f4_2,
                R.id.edtchild_f4_1, R.id.edtchild_f4_2, R.id.edtAdult_f6_2, R.id.edtAdult_f6_3,
                R.id.edtAdult_f6_4, R.id.edtchild_f6_1, R.id.edtchild_f6_2};
        for (int id : ids) {
            set(form, id, "Name" + id % 100);
        }
        set(form, R.id.edtAge, "35");
        set(form, R.id.edtPrimaryContactNo, "9876543210");
        form.rbFemale.setChecked(true);
    }

    @Test
    public void packageListLeadsThroughDetailToPayment() throws Exception {
        PurchasePackageActivity list = open(PurchasePackageActivity.class, null);
        waitFor(() -> list.gridView.getAdapter() != null);
        assertEquals(4, list.gridView.getAdapter().getCount());
        // getView builds the third cell straight from the adapter, so its button works without
        // laying out the grid; that cell must be the four-person Family package with id 3.
        View cell = list.gridView.getAdapter().getView(2, null, list.gridView);
        cell.findViewById(R.id.btn_view_detail).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("Family", detailIntent.getStringExtra("name"));
        assertEquals("4", detailIntent.getStringExtra("persons"));

        PackageDetailActivity detail = open(PackageDetailActivity.class, detailIntent);
        assertEquals("Rs 1499", detail.textViewPrice.getText().toString());
        detail.btnSelect.performClick();
        Intent payment = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("3", payment.getStringExtra("id"));
    }

    @Test
    public void cashCodePaysThenFormIsStoredAndPackageShown() throws Exception {
        String id = loggedInUser();
        PaymentActivity payment = payCash(packageIntent("2", "2"), issuedCode());
        Intent formIntent = waitForStarted(payment);
        assertEquals("Payment done successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("2", formIntent.getStringExtra("persons"));

        ApplicationFormActivity form = open(ApplicationFormActivity.class, formIntent);
        // The personal section starts collapsed and its heading expands it; with persons "2" only
        // the two-person family block is shown.
        assertEquals(View.GONE, form.linearPersonal.getVisibility());
        form.txtPersonalInfo.performClick();
        assertEquals(View.VISIBLE, form.linearPersonal.getVisibility());
        assertEquals(View.VISIBLE, form.linearFamily2.getVisibility());
        fillForm(form);
        form.editTextDob.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.simpleDatePicker)).updateDate(1990, 4, 12);
        picker.findViewById(R.id.btn_dailog_ok).performClick();
        assertEquals("12/5/1990", form.editTextDob.getText().toString());
        form.btnSubmit.performClick();
        Intent home = waitForStarted(form);
        assertEquals(DashboardUserActivity.class.getName(), home.getComponent().getClassName());
        String stored = BackendServer.form(id);
        // The stored form JSON must hold the picked date, the city from preferences and the name
        // typed into edtAdult_f2_2, marked as an adult.
        assertTrue(stored, stored.contains("\"dob\":\"12/5/1990\"") && stored.contains("\"city\":\"Pune\"")
                && stored.contains("{\"name\":\"Name" + R.id.edtAdult_f2_2 % 100 + "\",\"type\":\"adult\"}"));
        assertFalse(BackendServer.sentInPlain("check_cash_code.php") || BackendServer.sentInPlain("add_app_form_info.php"));

        // get_user_packages.php returns the package whose id the cash payment stored on the user,
        // along with purchase_date, which was set to today's date.
        UserPackageActivity mine = open(UserPackageActivity.class, null);
        waitFor(() -> mine.textViewName.getText().length() > 0);
        assertEquals("Couple", mine.textViewName.getText().toString());
        assertEquals("Price: 899", mine.textViewPrice.getText().toString());
        assertEquals("For Persons:2 persons", mine.textViewPersons.getText().toString());
        assertEquals("Purchase Date: " + LocalDate.now(), mine.textViewDate.getText().toString());
    }

    @Test
    public void cashCodeMistakesAreAnswered() throws Exception {
        loggedInUser();
        String code = issuedCode();
        // The first payment marks the code used. Paying again must give "already used" (isLogin
        // 2), an unknown code "Invalid cash code" (isLogin 3), and an empty code an error on the
        // field with no request.
        waitForStarted(payCash(packageIntent("1", "1"), code));
        payCash(packageIntent("1", "1"), code);
        waitForToast("Cash code already used");
        payCash(packageIntent("1", "1"), "NOSUCHCODE");
        waitForToast("Invalid cash code");
        PaymentActivity empty = payCash(packageIntent("1", "1"), "");
        EditText input = empty.otpDialog.findViewById(R.id.input_otp);
        assertEquals("Enter OTP", input.getError().toString());
        assertNull(empty.pDialog);
    }

    @Test
    public void onlinePaymentStartsSdkWhichAnswersCancelled() throws Exception {
        loggedInUser();
        PaymentActivity payment = open(PaymentActivity.class, packageIntent("2", "2"));
        payment.btnPay.performClick();
        ShadowActivity shadow = shadowOf(payment);
        // A one-element array lets the waitFor lambda keep the polled value, since a lambda can't
        // assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(1001, started[0].requestCode);
        // The SDK activity is built from the very Intent the app started, and the result it sets
        // is handed back to the app through the shadow; the app must answer with a dialog reading
        // "cancelled".
        Activity sdk = Robolectric.buildActivity(PayUmoneySdkInitilizer.PayUmoneyActivity.class,
                started[0].intent).setup().get();
        shadow.receiveResult(started[0].intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("cancelled", message.getText().toString());
        assertFalse(BackendServer.sentInPlain("PayuHashFinal.php"));
    }

    @Test
    public void userWithoutPackageIsTold() throws Exception {
        loggedInUser();
        // A fresh user has no package_id, so get_user_packages.php answers with an empty object
        // and the screen must toast.
        open(UserPackageActivity.class, null);
        waitForToast("No Package record found");
    }

    @Test
    public void formWithEmptyFieldSendsNothing() throws Exception {
        loggedInUser();
        ApplicationFormActivity form = open(ApplicationFormActivity.class, packageIntent("1", "1"));
        fillForm(form);
        form.btnSubmit.performClick();
        // fillForm leaves the birth date empty, and this must be reported before any request is
        // made.
        assertEquals("Select Date of Birth", ShadowToast.getTextOfLatestToast());
        assertNull(form.pDialog);
    }

    @Test
    public void familyFieldsFollowPersons() throws Exception {
        String id = loggedInUser();
        ApplicationFormActivity single = open(ApplicationFormActivity.class, packageIntent("1", "1"));
        assertEquals(View.GONE, single.findViewById(R.id.linear_family_main).getVisibility());
        for (String persons : new String[] {"4", "6"}) {
            ApplicationFormActivity form = open(ApplicationFormActivity.class, packageIntent("1", persons));
            assertEquals(View.VISIBLE, (persons.equals("4") ? form.linearFamily4 : form.linearFamily6).getVisibility());
            assertEquals(View.GONE, form.linearFamily2.getVisibility());
            fillForm(form);
            set(form, R.id.edtDob, "1/1/1980");
            form.btnSubmit.performClick();
            waitForStarted(form);
            String stored = BackendServer.form(id);
            // Each submission replaces the form stored for this user id. Splitting with limit -1
            // keeps trailing empties, so the piece count minus one counts the matches: 4 persons
            // give one adult and two children, 6 persons give three adults and two children.
            assertEquals(persons.equals("4") ? 1 : 3, stored.split("\"type\":\"adult\"", -1).length - 1);
            assertEquals(2, stored.split("\"type\":\"child\"", -1).length - 1);
        }
    }
}
