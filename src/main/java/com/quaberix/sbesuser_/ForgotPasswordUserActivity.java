/*
 * Checks the typed email on the device, then posts it to the forgot_password service and reports
 * the answer in a toast. The send button checks for an empty field first and the format second, so
 * only a non-blank, well-formed address reaches forgotPassword. While the request runs, a progress
 * dialog that cannot be cancelled stays up until the reply or the failure dismisses it. The action
 * bar's up arrow finishes the screen.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaberix.sbesuser_.model.Login;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the back end to send the password of the typed email's account to that email.
 */
public class ForgotPasswordUserActivity extends AppCompatActivity {
    EditText editTextEmail;
    Button btnSend;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_user);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("FORGOT PASSWORD");
        editTextEmail = (EditText) findViewById(R.id.edtemail);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty trims the text, so a field holding only "   " gets "Enter email" rather
                // than "Enter valid Email".
                if (HelperFunction.isEmpty(editTextEmail)) {
                    HelperFunction.toastMessage(getApplicationContext(), "Enter email");
                } else if (!HelperFunction.isValidEmail(editTextEmail.getText().toString())) {
                    HelperFunction.toastMessage(getApplicationContext(), "Enter valid Email");
                } else {
                    forgotPassword(editTextEmail.getText().toString());
                }
            }
        });
    }

    /**
     * Same client setup as the other screens: a new Retrofit instance, with a Gson converter, for
     * each request.
     */
    private ApiInterface getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiInterface.class);
    }

    private void forgotPassword(String email) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        getInterfaceService().forgotPassword(email).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                pDialog.dismiss();
                Login body = response.body();
                // Only the exact string "1" in isLogin counts as sent. A null body (a non-2xx
                // reply), a missing field or any other value shows the no-account toast, so a
                // server error reads the same as an unknown email.
                if (body != null && "1".equals(body.isLogin)) {
                    HelperFunction.toastMessage(ForgotPasswordUserActivity.this, "Password sent to your email");
                } else {
                    HelperFunction.toastMessage(ForgotPasswordUserActivity.this, "No account found with this email");
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(ForgotPasswordUserActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and returns to whatever screen started it. Every other item falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
