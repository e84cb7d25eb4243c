/*
 * Lists every package from the server in a grid. onCreate starts one asynchronous Retrofit call,
 * and its Gson-decoded package list fills a CustomGridAdapter1. A non-cancelable progress dialog
 * is shown before the call and dismissed on each outcome: data received, no usable body, or
 * network failure.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.quaberix.sbesuser_.adapter.CustomGridAdapter1;
import com.quaberix.sbesuser_.model.Category;
import com.quaberix.sbesuser_.model.SBPackage;
import com.quaberix.sbesuser_.model.SBPackageResult;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PurchasePackageActivity extends AppCompatActivity {
    GridView gridView;
    List<Category> categoryList;
    CustomGridAdapter1 adapter;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Purchase Package");
        gridView=(GridView)findViewById(R.id.gridView);
        getAllPackages();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new Retrofit client for each call, with Gson converting the JSON reply into
     * SBPackageResult; the base URL must end in "/" for relative endpoint paths to resolve.
     */
    private ApiInterface getInterfaceService() {
        Retrofit adapter = new Retrofit.Builder().baseUrl("http://healthcare.example/").addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface service = adapter.create(ApiInterface.class);
        return service;
    }
    /**
     * Runs once from onCreate; the grid stays empty until the callback fills it.
     */
    private void getAllPackages(){
        pDialog=new ProgressDialog(PurchasePackageActivity.this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss the dialog while the request is still
        // pending.
        pDialog.setCancelable(false);
        pDialog.show();
        ApiInterface apiInterface=getInterfaceService();
        Call<SBPackageResult> call=apiInterface.getAllPackages();
        call.enqueue(new Callback<SBPackageResult>() {
            @Override
            public void onResponse(Call<SBPackageResult> call, Response<SBPackageResult> response) {
                // A null body, which Retrofit gives for non-2xx responses, and a body without a
                // packages list both lead to the "Unable to get data" branch.
                List<SBPackage> packages=response.body()!=null ? response.body().packages : null;
                Log.i("i=",response.raw().toString());
                if(packages!=null){
                    pDialog.dismiss();
                    // The adapter is created only once the package list has arrived, and is built
                    // directly from that list.
                    adapter=new CustomGridAdapter1(PurchasePackageActivity.this,packages);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                }else{
                    pDialog.dismiss();
                    HelperFunction.toastMessage(PurchasePackageActivity.this,"Unable to get data");
                }
            }

            @Override
            public void onFailure(Call<SBPackageResult> call, Throwable t) {
                // Reached on transport or conversion errors; two toasts are shown, first a generic
                // connection hint and then the throwable's own message.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(PurchasePackageActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();
                Toast.makeText(PurchasePackageActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }
}
