/*
 * Shows the first package owned by the signed-in user. onCreate binds the image and four text
 * views, then getAllPackages requests that user's packages through Retrofit, using the id read
 * from SharedPreffrences. The views must be bound before the request starts, because the callback
 * writes into them. A progress dialog that cannot be cancelled covers the screen until a response
 * or a failure arrives, and every branch of the callback dismisses it.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberix.sbesuser_.model.SBPackage;
import com.quaberix.sbesuser_.model.SBPackageResult;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;
import com.quaberix.sbesuser_.utils.SharedPreffrences;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserPackageActivity extends AppCompatActivity {

    ImageView imageView;
    TextView textViewPrice,textViewDate,textViewPersons,textViewName;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MY PACK");
        imageView=(ImageView) findViewById(R.id.package_img);
        textViewName=(TextView)findViewById(R.id.text_name);
        textViewPrice=(TextView)findViewById(R.id.text_price);
        textViewPersons=(TextView)findViewById(R.id.text_persons);
        textViewDate=(TextView)findViewById(R.id.text_date);
        // Runs last in onCreate so the callback finds every view field already set.
        getAllPackages();
    }
    /**
     * Used to generating interface service for Retrofit
     * @return ApiInterface
     */
    private ApiInterface getInterfaceService() {
        String API_BASE_URL="https://backend.example/";
        // Builds a new Retrofit instance on each call; the Gson converter turns the JSON response
        // body into the type the ApiInterface method declares.
        Retrofit restAdapter = new Retrofit.Builder().baseUrl(API_BASE_URL).addConverterFactory(
                GsonConverterFactory.create()).build();
        ApiInterface apiInterface = restAdapter.create(ApiInterface.class);
        return apiInterface;
    }
    private void getAllPackages() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Because the dialog cannot be cancelled, only the callback's dismiss calls remove it.
        pDialog.setCancelable(false);
        pDialog.show();
        // The stored id is passed to the endpoint unchanged.
        String user_id=new SharedPreffrences(getApplicationContext()).getId();
        Call<SBPackageResult> call = getInterfaceService().getUserPackages(user_id);
        // enqueue returns at once and runs the request in the background; on Android, Retrofit
        // delivers onResponse and onFailure on the main thread, so the views can be updated
        // directly.
        call.enqueue(new Callback<SBPackageResult>() {
            @Override
            public void onResponse(Call<SBPackageResult> call, retrofit2.Response<SBPackageResult> response) {
                // Retrofit gives a null body for a non-2xx response, so a server error lands in
                // the "Unable to get data" branch.
                SBPackageResult result = response.body();
                if (result != null){
                    List<SBPackage> packages = result.packages;
                    Log.i("i=",response.raw().toString());
                    // Only the first entry is shown; with three packages returned, indices 1 and 2
                    // are ignored.
                    if (packages!=null && !packages.isEmpty()){

                        pDialog.dismiss();
                        // Picasso loads asynchronously, showing the placeholder until the image
                        // arrives and the error drawable if loading fails.
                        Picasso.with(getApplicationContext())
                                .load(packages.get(0).getImage())
                                .placeholder(R.drawable.abc_ic_menu_share_mtrl_alpha)
                                .error(R.drawable.abc_btn_check_material)
                                .into(imageView);
                        textViewName.setText(packages.get(0).getName());
                        textViewPrice.setText("Price: "+packages.get(0).getPrice());
                        // With persons 4 this reads "For Persons:4 persons".
                        textViewPersons.setText("For Persons:"+packages.get(0).getPersons()+" persons");
                        textViewDate.setText("Purchase Date: "+packages.get(0).getDate());

                    }else{
                        pDialog.dismiss();
                        HelperFunction.toastMessage(UserPackageActivity.this,"No Package record found");
                    }
                }else{
                    pDialog.dismiss();
                    HelperFunction.toastMessage(UserPackageActivity.this,"Unable to get data");
                }
            }
            @Override
            public void onFailure(Call<SBPackageResult> call, Throwable t) {
                // onFailure covers I/O errors and response conversion failures; the second toast
                // shows the throwable's own message.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(UserPackageActivity.this,"Please check your network connection and internet permission",Toast.LENGTH_LONG).show();
                Toast.makeText(UserPackageActivity.this,t.getMessage(),Toast.LENGTH_LONG).show();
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
        // android.R.id.home is the Up arrow enabled in onCreate.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
