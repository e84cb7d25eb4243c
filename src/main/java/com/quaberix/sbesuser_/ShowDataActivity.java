/*
 * Shows the list of entries for one category in the user's stored city. The category id and name
 * come from the launching intent, and the city is read from SharedPreffrences once at creation.
 * getAllCategoryData sends both to the backend through Retrofit while a progress dialog blocks the
 * screen. The returned list is handed to a DataAdapter, which is set on a vertical RecyclerView.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.quaberix.sbesuser_.adapter.DataAdapter;
import com.quaberix.sbesuser_.model.Data;
import com.quaberix.sbesuser_.model.DataResult;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.SharedPreffrences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowDataActivity extends AppCompatActivity {


    /**
     * cat_id and cat_name come from the intent, and city from stored preferences; name is never
     * assigned in this class.
     */
    String cat_id,cat_name,city,name;

    DataAdapter dataAdapter;
    RecyclerView recyclerView;
    ArrayList<Data> dataList;

    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_data);

        Intent intent = getIntent();
        // getStringExtra returns null when the caller did not set the extra, so a missing "cat_id"
        // is sent to the server as null and a missing "cat_name" leaves the title empty.
        cat_id = intent.getStringExtra("cat_id");
        cat_name = intent.getStringExtra("cat_name");
        recyclerView=findViewById(R.id.my_recycler_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(cat_name);

        SharedPreffrences sp = new SharedPreffrences(this);

        // The city is read only here, so a city changed elsewhere is not picked up until the
        // activity is created again.
        city=sp.getCity();
        Log.d("str_city123",sp.getCity());


        recyclerView=findViewById(R.id.my_recycler_view);

        // Fixed size tells RecyclerView that item changes will not resize the list view itself, so
        // it can skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The request is started only after the layout manager is set, so the adapter attached
        // later in the callback can lay out at once.
        this.getAllCategoryData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen; the superclass still gets the event.
        if(item.getItemId()== android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Each call builds a new Retrofit client; the Gson converter turns the JSON body into the
     * DataResult model.
     */
    private ApiInterface getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/")

                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiInterface.class);
    }

    /**
     * The dialog cannot be cancelled by the user, so both callbacks must dismiss it; Retrofit runs
     * them on the Android main thread, where views may be touched.
     */
    private void getAllCategoryData() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        ApiInterface apiService = this.getInterfaceService();

        Log.d("str_city",cat_id + "," + city);

        Call<DataResult> call = apiService.getAllCategoryData(cat_id,city);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                // body() is null for non-2xx responses; then no adapter is set and the list stays
                // blank, but the dialog is still dismissed.
                DataResult dataResult = response.body();
                if (dataResult != null) {
                    dataList = dataResult.dataResults;
                    Log.i("iiiiiiii=",response.raw().toString());

                    // Each response creates a new adapter instead of updating an existing one.
                    dataAdapter = new DataAdapter(ShowDataActivity.this,dataList);
                    recyclerView.setAdapter(dataAdapter);

                }
                pDialog.dismiss();
            }
            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                call.cancel();
                pDialog.dismiss();
                    Toast.makeText(ShowDataActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();

                // A second toast shows the exception message, such as a timeout or an unknown-host
                // error.
                Toast.makeText(ShowDataActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

}
