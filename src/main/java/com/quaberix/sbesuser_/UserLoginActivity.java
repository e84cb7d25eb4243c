/*
 * Logs a user in and sends them on according to the package stored on their account. The login
 * button first checks the email and password fields, then posts them to authenticate. On success
 * every returned profile field is saved to SharedPreffrences. If package_selected is "0", the city
 * list is fetched and shown in a dialog that cannot be cancelled. The chosen city, state and
 * country are saved on the device and sent to save_city, and a success opens
 * PurchasePackageActivity. Any other package value opens DashboardUserActivity. Links open the
 * forgot-password and registration screens.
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

import com.quaberix.sbesuser_.model.City;
import com.quaberix.sbesuser_.model.CityResult;
import com.quaberix.sbesuser_.model.LoginResult;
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

public class UserLoginActivity extends AppCompatActivity {


  EditText editTextEmail,editTextPassword;
  Button btnLogIN;
  TextView textViewForgotPass,textViewSignUp;
  SharedPreffrences sp;

  ProgressDialog pDialog;
  /**
   * Filled by getAllCities; the spinner is built from it in the same order, so a spinner position
   * indexes straight into this list.
   */
  List<City> cityList;

  Dialog dialog;
  /**
   * Holds the last city picked in the dialog; it is written on OK.
   */
  String str_city;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    setContentView(R.layout.activity_user_login);

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("USER LOGIN");

    sp = new SharedPreffrences(this);

    editTextEmail = (EditText) findViewById(R.id.edtemail);
    editTextPassword = (EditText) findViewById(R.id.edtpassword);
    btnLogIN = (Button) findViewById(R.id.btn_login);
    textViewForgotPass=(TextView)findViewById(R.id.link_forgot);
    textViewSignUp=(TextView)findViewById(R.id.txt_no_acc);

    textViewForgotPass.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent I=new Intent(UserLoginActivity.this,
                ForgotPasswordUserActivity.class);
        startActivity(I);
      }
    });
    textViewSignUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent I=new Intent(UserLoginActivity.this,
                UserRegistrationActivity.class);
        startActivity(I);
      }
    });
    btnLogIN.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // isValidInput has already shown a toast for the first failing check, so an invalid form
        // only returns here.
        if (isValidInput()) {
          String  username = editTextEmail.getText().toString();
          String password = editTextPassword.getText().toString();

          UserLoginActivity.this.loginProcessWithRetrofit(username, password);
        }
      }
    });

  }

    /**
     * Builds a new client on each call; getInterfaceService1 builds the same one and is used for
     * the city list.
     */
    private ApiInterface getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
               .baseUrl("https://backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiInterface.class);
    }
    private ApiInterface getInterfaceService1() {
        Retrofit retrofit = new Retrofit.Builder()
               .baseUrl("https://backend.example/")

                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiInterface.class);
    }

  /**
   * pDialog is shown before the asynchronous call and dismissed in each callback branch that ends
   * the flow.
   */
  private void loginProcessWithRetrofit(String username, String password) {
    pDialog = new ProgressDialog(this);
    pDialog.setMessage("Please wait...");
    pDialog.setCancelable(false);
    pDialog.show();

    ApiInterface apiService = this.getInterfaceService();

    Call<LoginResult> call = apiService.authenticate(username, password);
    call.enqueue(new Callback<LoginResult>() {
      @Override
      public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
        LoginResult result = response.body();
        // isLogin is a text flag; a null body or a null flag both end in the "Invalid email or
        // password" toast.
        String  loginStatus= result != null ? result.isLogin : null;
        if (loginStatus != null) {
          // The value is trimmed, so " 1" from the server also counts as success.
          if (loginStatus.trim().equals("1")) {

            pDialog.dismiss();
            sp.setLoggedIn(true);
            sp.setId(result.id);
            sp.setName(result.name);
            sp.setEmail(result.email);
            sp.setPhone(result.phone);
            sp.setPackage_selected(result.package_selected);
            sp.setUniqueId(result.unique_id);
            sp.setAddress(result.address);
            sp.setCity(result.city);



            // The value stored just above is read back; for example "0" means no package yet,
            // which starts city selection instead of the dashboard.
            if (sp.getPackage_selected().equals("0")) {

              // The agent id is set to "0" before the user picks a city and buys a package.
              sp.setAgent_id("0");

             getAllCities();
            }
            else {

              Intent intent = new Intent(UserLoginActivity.this, DashboardUserActivity.class);
              // The typed username is passed as "EMAIL", not the email the server returned.
              intent.putExtra("EMAIL", username);
              startActivity(intent);

              finish();
            }
          }
          //for failure
          if (loginStatus.trim().equals("0")) {
            pDialog.dismiss();


          }

        } else {
          pDialog.dismiss();
          HelperFunction.toastMessage(UserLoginActivity.this, "Invalid email or password");
        }
      }

      @Override
      public void onFailure(Call<LoginResult> call, Throwable t) {
        call.cancel();
        pDialog.dismiss();
        Toast.makeText(UserLoginActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();

      }
    });
  }

  /**
   * Replaces the pDialog field with a new dialog; the login dialog was already dismissed before
   * this is called.
   */
  private void getAllCities() {
    pDialog = new ProgressDialog(this);
    pDialog.setMessage("Please wait...");
    pDialog.setCancelable(false);
    pDialog.show();

    ApiInterface apiService =this.getInterfaceService1();

    Call<CityResult> call = apiService.getAllCities();
    call.enqueue(new Callback<CityResult>() {
      @Override
      public void onResponse(Call<CityResult> call, Response<CityResult> response) {
        CityResult cityResult = response.body();
       // A null body gives a null list, which the check below handles the same way as an empty
       // one.
       cityList   = cityResult != null ? cityResult.cities : null;
          Log.i("i=",response.raw().toString());
        // A null or empty list shows a toast and no city dialog, which could not be left without
        // a city to pick.
        if (cityList != null && !cityList.isEmpty()) {
          pDialog.dismiss();




         showCityDailog();
        } else {
          pDialog.dismiss();

          HelperFunction.toastMessage(UserLoginActivity.this, "Unable to get data");
        }
      }
      @Override
      public void onFailure(Call<CityResult> call, Throwable t) {
        call.cancel();
        pDialog.dismiss();
        Toast.makeText(UserLoginActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();
        Toast.makeText(UserLoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Builds the dialog from the city_item layout; it cannot be cancelled, so only the OK button
   * closes it.
   */
  public void showCityDailog() {

    dialog = new Dialog(UserLoginActivity.this);
    dialog.setContentView(R.layout.city_item);
    dialog.setTitle("Select City");
    dialog.setCancelable(false);

    final Spinner spinnerCity = (Spinner)dialog.findViewById(R.id.spinner_city);

    List<String> cities = new ArrayList<>();
    // The names are added in cityList order, so the spinner position can fetch the matching state
    // and country at OK.
    for (int i = 0; i < cityList.size(); i++) {
      cities.add(cityList.get(i).getName());
    }
    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_dropdown_item, cities);
    arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinnerCity.setAdapter(arrayAdapter);


    final Button btnOk=(Button)dialog.findViewById(R.id.btn_ok);
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // City, state and country are stored on the device before the server call, so they stay
        // saved even if save_city fails.
        sp.setCity(spinnerCity.getSelectedItem().toString());
        sp.setState(cityList.get(spinnerCity.getSelectedItemPosition()).getState());
        sp.setCountry(cityList.get(spinnerCity.getSelectedItemPosition()).getCountry());

        str_city= spinnerCity.getSelectedItem().toString();

          // Here this is the anonymous click listener, so getInterfaceService2 is the listener's
          // own method defined below.
          ApiInterface apiService = this.getInterfaceService2();

          // Sends the stored city name and the user id saved at login.
          Call<LoginResult> call = apiService.save_city(sp.getCity(),sp.getId());
          call.enqueue(new Callback<LoginResult>() {
              @Override
              public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {

                  LoginResult result = response.body();
                 String loginStatus= result != null ? result.isLogin : null;

                  if (loginStatus != null) {
                      if (loginStatus.trim().equals("1")) {
                          // pDialog still refers to the dialog from getAllCities, which was
                          // already dismissed before the city dialog opened.
                          pDialog.dismiss();
                          Intent intent = new Intent(UserLoginActivity.this, PurchasePackageActivity.class);
                          startActivity(intent);

                          finish();
                      }
                      //for failure
                      if (loginStatus.trim().equals("0")) {
                          pDialog.dismiss();


                      }

                  } else {
                      pDialog.dismiss();
                      HelperFunction.toastMessage(UserLoginActivity.this, "Invalid email or password");
                  }




              }
              @Override
              public void onFailure(Call<LoginResult> call, Throwable t) {
                  call.cancel();
                  pDialog.dismiss();
                  Toast.makeText(UserLoginActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();

              }
          });


        // The city dialog closes right after the request is queued, without waiting for the
        // answer.
        dialog.dismiss();
      }
      private ApiInterface getInterfaceService2() {
          Retrofit retrofit = new Retrofit.Builder()
                  .baseUrl("https://backend.example/")
                  .addConverterFactory(GsonConverterFactory.create())
                  .build();

          return retrofit.create(ApiInterface.class);
      }

    });


    dialog.show();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {


    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId()== android.R.id.home){
      this.finish();
    }
    return super.onOptionsItemSelected(item);
  }



  /**
   * Checks run in order (empty email, email format, empty password), and only the first failure is
   * shown; an empty email with a filled password gives just "Enter email".
   */
  public boolean isValidInput() {
    boolean valid = false;

    if (HelperFunction.isEmpty(editTextEmail)) {
      HelperFunction.toastMessage(getApplicationContext(), "Enter email");
    } else if (!HelperFunction.isValidEmail(editTextEmail.getText().toString())) {
      HelperFunction.toastMessage(getApplicationContext(), "Enter valid Email");
    }
     else if (HelperFunction.isEmpty(editTextPassword)) {
      HelperFunction.toastMessage(getApplicationContext(), "Enter Password");
    } else
      valid = true;

    return valid;
  }

}
