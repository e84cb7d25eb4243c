/*
 * Collects name, email, password, mobile and address, validates them, and sends them to the signup
 * endpoint as one JSON string. Each sign-up click builds a new User from the fields. isValidInput
 * then runs every check and shows a toast for each failure, and signUp is called only when all
 * checks pass. When the server answers with the flag "1", the login screen opens and this one
 * finishes. The "already have an account" text and Home/Up both just finish this activity.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaberix.sbesuser_.model.Login;
import com.quaberix.sbesuser_.model.User;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserRegistrationActivity extends AppCompatActivity {

    EditText editTextAddrs,editTextPass,editTextEmail,editTextName,editTextMobile;
    Button btnSignUp;
    TextView txtLogIn;
    /**
     * Replaced with a new User on every sign-up click.
     */
    User user;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("USER REGISTRATION");
        txtLogIn=(TextView)findViewById(R.id.txt_alredy_hv_acc);
        txtLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whatever activity is below this one on the back stack.
                UserRegistrationActivity.this.finish();
            }
        });
        editTextName=(EditText) findViewById(R.id.edtname);
        editTextEmail=(EditText) findViewById(R.id.edtemail);
        editTextPass = (EditText) findViewById(R.id.edtpassword);
        editTextMobile = (EditText) findViewById(R.id.edtmob);
        editTextAddrs = (EditText) findViewById(R.id.edtaddress);
        btnSignUp=(Button) findViewById(R.id.btn_signup);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The User is filled before validation, but isValidInput reads the EditTexts
                // directly rather than this object.
                user=new User();
                user.setName(editTextName.getText().toString());
                user.setEmail(editTextEmail.getText().toString());
                user.setPassword(editTextPass.getText().toString());
                user.setPhone(editTextMobile.getText().toString());
                user.setAddress(editTextAddrs.getText().toString());
                // A single click can queue several toasts, because every check in isValidInput
                // runs.
                if (isValidInput()) {
                    signUp(user);
                }
            }
        });
    }
    /**
     * Used to generating interface service for Retrofit
     * @return ApiInterface
     */
    private ApiInterface getInterfaceService() {
        String API_BASE_URL="https://backend.example/";
        Retrofit restAdapter = new Retrofit.Builder().baseUrl(API_BASE_URL).addConverterFactory(
                GsonConverterFactory.create()).build();
        ApiInterface apiInterface = restAdapter.create(ApiInterface.class);
        return apiInterface;
    }
    public void signUp(User user){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Gson gson=new GsonBuilder().create();
        // The whole User is serialized by Gson into one string, which becomes the single argument
        // to signup.
        String postedData=gson.toJson(user);
        Call<Login> call = getInterfaceService().signup(postedData);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, retrofit2.Response<Login> response) {
                Login body=response.body();
                // A null body, for example from a non-2xx response, is handled the same way as a
                // missing flag: the "user may exist" toast.
                String isLogin=body!=null ? body.isLogin : null;
                if (isLogin!=null) {
                    // trim lets " 1" or "1\n" count as success.
                    if (isLogin.trim().equals("1")) {
                        pDialog.dismiss();
                        Intent i = new Intent(UserRegistrationActivity.this, UserLoginActivity.class);
                        startActivity(i);
                        // Finishing removes the form from the back stack, so Back from the login
                        // screen does not return to it.
                        UserRegistrationActivity.this.finish();
                    }
                    // Any other flag, such as "0", only dismisses the dialog and leaves the form as
                    // it is, with no message.
                    else {
                        pDialog.dismiss();
                    }
                }else {
                    pDialog.dismiss();
                    HelperFunction.toastMessage(UserRegistrationActivity.this,"Unable to create user, may user exists with this number");
                }
            }
            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(UserRegistrationActivity.this,"Please check your network connection and internet permission",Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up closes this screen.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    public boolean isValidInput(){
        // The checks are not chained; each runs even after an earlier one fails, and status only
        // ever goes from true to false.
        boolean status=true;
        // Checks run from address up to name, the reverse of the order the fields are bound in
        // onCreate, so the toasts appear in that order.
        if (HelperFunction.isEmpty(editTextAddrs)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Address");
            status= false;
        }
        if (HelperFunction.isEmpty(editTextMobile)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Mobile Number");
            status= false;
        }
        // The format check runs whether or not the empty check above it failed, so one mobile
        // field can produce two messages.
        if (!HelperFunction.isValidMobile(editTextMobile.getText().toString())) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Valid 10 Digit Mobile Number");
            status= false;
        }
        if (HelperFunction.isEmpty(editTextPass)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Password");
            status= false;
        }
        if (HelperFunction.isEmpty(editTextEmail)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Email");
            status= false;
        }
        // As with mobile, the email format check runs independently of the empty check before it.
        if (!HelperFunction.isValidEmail(editTextEmail.getText().toString())) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Valid Email");
            status= false;
        }
        if (HelperFunction.isEmpty(editTextName)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Name");
            status= false;
        }
        return status;
    }
}
