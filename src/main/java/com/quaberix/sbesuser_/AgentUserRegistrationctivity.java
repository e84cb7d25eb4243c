/*
 * Registers a new user on behalf of the signed-in account and then assigns that user a city. A tap
 * on the sign-up button copies the five form fields into a User and runs isValidInput, and signUp
 * then posts the user. A result other than "0" is stored as the new user id, and getAllCities
 * fetches the city list; a non-empty list opens showCityDailog. Choosing a city stores city,
 * state, country and agent id in SharedPreffrences, then save_city1 sends the city with the stored
 * user id, and a "1" reply moves on to PurchasePackageActivity. The fields pDialog, cityList and
 * the SharedPreffrences instance carry state between these asynchronous steps.
 */
package com.quaberix.sbesuser_;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaberix.sbesuser_.model.City;
import com.quaberix.sbesuser_.model.CityResult;
import com.quaberix.sbesuser_.model.Login;
import com.quaberix.sbesuser_.model.LoginResult;
import com.quaberix.sbesuser_.model.User;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;
import com.quaberix.sbesuser_.utils.SharedPreffrences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AgentUserRegistrationctivity extends AppCompatActivity {
    /**
     * Bound to the layout in onCreate and read afresh on each sign-up tap.
     */
    EditText editTextName,editTextEmail,editTextPass,editTextMobile,editTextAddrs;
    Button btnSignUp;
    TextView txtLogIn;
    /**
     * Shared by signUp and getAllCities, and each of them assigns a new dialog here, so the
     * earlier one has to be dismissed first or it stays on screen with no reference left to close
     * it.
     */
    ProgressDialog pDialog;
    User user;
    /**
     * Read for the signed-in account's id, and written with the new user's id, city, state,
     * country and agent id.
     */
    SharedPreffrences sp;
    /**
     * Set by getAllCities from the response and read by showCityDailog and its click handler; it
     * is null after a response with no body.
     */
    List<City> cityList;
    /**
     * Held in a field so the select button's handler can close the city picker.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_user_registrationctivity);
        // getSupportActionBar is used without a null check, so the activity's theme must supply an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("USER REGISTRATION");
        sp=new SharedPreffrences(this);

        editTextName = (EditText) findViewById(R.id.edtname);
        editTextEmail = (EditText) findViewById(R.id.edtemail);
        editTextPass = (EditText) findViewById(R.id.edtpassword);
        editTextMobile = (EditText) findViewById(R.id.edtmob);
        editTextAddrs = (EditText) findViewById(R.id.edtaddress);
        btnSignUp = (Button) findViewById(R.id.btn_signup);

        // A fresh User is built from the current field text on every tap, so edits made after a
        // failed attempt are picked up.
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user=new User();
                user.setName(editTextName.getText().toString());
                user.setEmail(editTextEmail.getText().toString());
                user.setPassword(editTextPass.getText().toString());
                user.setPhone(editTextMobile.getText().toString());
                user.setAddress(editTextAddrs.getText().toString());

                // Nothing is sent unless every check passes; isValidInput shows its own messages.
                if (isValidInput()) {
                    signUp(user);
                }
            }
        });
    }

    /**
     * Builds a new Retrofit client on every call, with the Gson converter that reads the JSON
     * replies into Login and the other models.
     */
    private ApiInterface getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface interfaceService =
                retrofit.create(ApiInterface.class);
        return interfaceService;

    }


    /**
     * Shows a progress dialog that cannot be cancelled, turns the user into a JSON string and
     * posts it with the signed-in account's id; the reply decides whether the city step runs.
     */
    public void signUp(User user){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Gson gson = new GsonBuilder()
                .create();
        // A default Gson leaves out any User field that is null.
        String userdata = gson.toJson(user);

        Call<Login> call = getInterfaceService().userSignUpByAdmin(userdata,sp.getId());
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Login data = response.body();
                if(data!=null) {

                    // Any isLogin but "0" is the new user's id: it is stored as the user id, and
                    // the city fetch starts.
                    String result = data.isLogin;
                    // For example "17" or " 17" passes and is stored exactly as received, while "
                    // 0 " fails because the comparison uses the trimmed value.
                    if (result != null && !result.trim().equals("0")) {

                        // Dismissed before getAllCities because getAllCities assigns a new dialog
                        // to pDialog.
                        pDialog.dismiss();
                        sp.setUser_id(result);
                        getAllCities();
                    } else {
                        // A "0", a null isLogin and a null body all give the same message.
                        pDialog.dismiss();
                        HelperFunction.toastMessage(AgentUserRegistrationctivity.this, "Unable to create user, may user exists with this number");
                        pDialog.dismiss();
                    }
                }else {
                    HelperFunction.toastMessage(AgentUserRegistrationctivity.this, "Unable to create user, may user exists with this number");
                    pDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Only a message follows: the sign-up is not retried and the form keeps its text.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(AgentUserRegistrationctivity.this,
                        "Please check your network connection and internet permission",
                        Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen, and every item still goes on to the
        // superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs every check without stopping at the first failure, from address back to name, so one
     * tap can queue several toasts; it returns true only when none failed.
     */
    public boolean isValidInput(){
        boolean validInput = true;
        if(HelperFunction.isEmpty(editTextAddrs)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Address");
            validInput = false;
        }
        if(HelperFunction.isEmpty(editTextMobile)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Mobile Number");
            validInput = false;
        }

        // This format check runs whatever the empty check above found; the two do not depend on
        // each other.
        if(!HelperFunction.isValidMobile(editTextMobile.getText().toString())) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Valid 10 Digit Mobile Number");
            validInput = false;
        }
        if(HelperFunction.isEmpty(editTextPass)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Password");
            validInput = false;
        }
        if(HelperFunction.isEmpty(editTextEmail)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Email");
            validInput = false;
        }

        // As with the mobile number, the email format check runs apart from the empty check just
        // above.
        if(!HelperFunction.isValidEmail(editTextEmail.getText().toString())) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Valid Email");
            validInput = false;
        }
        if(HelperFunction.isEmpty(editTextName)) {
            HelperFunction.toastMessage(getApplicationContext(), "Enter Name");
            validInput = false;
        }
        return validInput;
    }

    /**
     * Called only after getAllCities has set cityList to a non-empty list.
     */
    public void showCityDailog(){
        // A new Dialog is made on every call, and since it cannot be cancelled it closes only
        // through the select button.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.city_item);
        dialog.setTitle("Select City");
        dialog.setCancelable(false);

        // set up city spinner
        final Spinner spinnerCity = (Spinner) dialog.findViewById(R.id.spinner_city);
        // Names are added in cityList order, so a spinner position is also the index of the same
        // City in cityList.
        List<String> categoriesList = new ArrayList<String>();
        for(int i=0;i< cityList.size();i++){
            categoriesList.add(cityList.get(i).getName());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_dropdown_item, categoriesList);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerCity.setAdapter(dataAdapter);

        Button btnSelectCity = (Button) dialog.findViewById(R.id.btn_ok);
        btnSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The city name comes from the spinner text, while state and country are read
                    // from cityList at the selected position.
                    sp.setCity(spinnerCity.getSelectedItem().toString());
                    sp.setState(cityList.get(spinnerCity.getSelectedItemPosition()).getState());
                    sp.setCountry(cityList.get(spinnerCity.getSelectedItemPosition()).getCountry());
                    // The agent id is set to the signed-in account's id, the same id sent with the
                    // sign-up.
                    sp.setAgent_id( sp.getId());
                    ApiInterface apiInterface2 = getInterfaceService2();
                    HelperFunction.toastMessage(getApplicationContext(),sp.getCity()+" , "+sp.getId());
                    // The city just stored is saved for the new user, whose id sign-up stored.
                    Call<LoginResult> call2 = apiInterface2.save_city1(sp.getCity(), sp.getUser_id());
                    call2.enqueue(new Callback<LoginResult>() {
                        @Override
                        public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                            LoginResult data = response.body();
                            String result = data != null ? data.isLogin : null;
                            if (result != null) {

                                // A "1" opens PurchasePackageActivity and finishes this screen, so
                                // back does not return to the form.
                                if (result.trim().equals("1")) {
                                    pDialog.dismiss();
                                    Intent intent = new Intent(AgentUserRegistrationctivity.this, PurchasePackageActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                // A "0" only dismisses the progress dialog, with no message, and
                                // any other value does nothing.
                                if (result.trim().equals("0")) {
                                    pDialog.dismiss();
                                }
                            } else {
                                pDialog.dismiss();
                                HelperFunction.toastMessage(AgentUserRegistrationctivity.this, "Invalid email or password");
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResult> call, Throwable t) {
                            call.cancel();
                            pDialog.dismiss();
                            Toast.makeText(AgentUserRegistrationctivity.this,
                                    "Please check your network connection and internet permission",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                    // Runs as soon as the request is queued and before any reply, because enqueue
                    // returns without waiting.
                    dialog.dismiss();
            }
            // Declared inside the click listener, it builds a fresh Retrofit client on each
            // selection with the same base URL and converter as the activity's other builders.
            private ApiInterface getInterfaceService2() {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface interfaceService2 =
                        retrofit.create(ApiInterface.class);
                return interfaceService2;
            }
        });
        dialog.show();
    }
    /**
     * Built the same way as getInterfaceService; getAllCities is its only caller.
     */
    private ApiInterface getInterfaceService1() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface interfaceService1 =
                retrofit.create(ApiInterface.class);
        return interfaceService1;
    }
    /**
     * Loads all cities and shows the picker only when the response contains a non-empty list.
     */
    private void getAllCities(){
        // Assigns a new dialog to pDialog; signUp dismissed its own dialog before calling here.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        ApiInterface apiInterface = getInterfaceService1();
        Call<CityResult> call = apiInterface.getAllCities();
        call.enqueue(new Callback<CityResult>() {
            @Override
            public void onResponse(Call<CityResult> call, Response<CityResult> response) {
                CityResult data = response.body();
                // A missing body makes cityList null, which the check below handles the same way
                // as an empty list.
                cityList = data != null ? data.cities : null;
                // Logs the raw HTTP response under the tag "i=".
                Log.i("i=", response.raw().toString());
                if(cityList!=null && !cityList.isEmpty()) {
                    pDialog.dismiss();
                    showCityDailog();

                }else{
                    pDialog.dismiss();
                    HelperFunction.toastMessage(AgentUserRegistrationctivity.this, "Unable to get data");
                }
            }

            @Override
            public void onFailure(Call<CityResult> call, Throwable t) {
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(AgentUserRegistrationctivity.this,
                        "Please check your network connection and internet permission",
                        Toast.LENGTH_LONG).show();
                // A second toast with the throwable's message follows, so the user sees both.
                Toast.makeText(AgentUserRegistrationctivity.this,
                        t.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });

    }
}
