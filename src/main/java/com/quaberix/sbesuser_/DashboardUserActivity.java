/*
 * Loads the category list once, when the screen is created, and shows that one list both as banner
 * pages and as a grid; tapping a grid cell starts ShowDataActivity with that category's id and
 * name. openOnClick gives each of the four buttons a fixed screen to start. A progress dialog that
 * cannot be cancelled stays up from the request until the reply or the failure callback dismisses
 * it. categoryList is set only from a successful reply, and the grid's click listener is attached
 * in the same step because it reads that list by position.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.quaberix.sbesuser_.adapter.CustomGridAdapter;
import com.quaberix.sbesuser_.adapter.CustomViewPagerAdapter;
import com.quaberix.sbesuser_.model.Category;
import com.quaberix.sbesuser_.model.CategoryResult;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home screen: the categories as banners and as a grid, each opening ShowDataActivity, and the
 * buttons to the user's package, complaints, and the agent's user registration and user list.
 */
public class DashboardUserActivity extends AppCompatActivity {
    ViewPager viewPager;
    GridView gridView;
    /**
     * Set only when a reply carries a non-null categories list. Grid positions index into it, so
     * it must stay the same list that was given to CustomGridAdapter.
     */
    List<Category> categoryList;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_user);
        getSupportActionBar().setTitle("DASHBOARD");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        gridView = (GridView) findViewById(R.id.gridView);
        openOnClick(R.id.btn_my_pack, UserPackageActivity.class);
        openOnClick(R.id.btn_add_complain, ComplainActivity.class);
        openOnClick(R.id.btn_agent_register, AgentUserRegistrationctivity.class);
        openOnClick(R.id.btn_agent_users, AgentsUserActivity.class);
        getAllCategories();
    }

    /**
     * screen is final because the anonymous listener captures it. If the layout has no view with
     * this id, findViewById returns null and setOnClickListener throws.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardUserActivity.this, screen));
            }
        });
    }

    /**
     * Builds a fresh Retrofit client on every call. The Gson converter fills the model classes by
     * matching JSON keys to their field names.
     */
    private ApiInterface getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiInterface.class);
    }

    private void getAllCategories() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Call<CategoryResult> call = getInterfaceService().getAllCategories();
        call.enqueue(new Callback<CategoryResult>() {
            @Override
            public void onResponse(Call<CategoryResult> call, Response<CategoryResult> response) {
                // body() is null for a non-2xx reply, so a server error and a reply without a
                // categories list both end in the same "Unable to get data" toast.
                CategoryResult result = response.body();
                // The dialog is dismissed before the branch, so it closes on both the success path
                // and the empty path.
                pDialog.dismiss();
                if (result != null && result.categories != null) {
                    categoryList = result.categories;
                    // The pager and the grid share one list, so banner page n and grid cell n show
                    // the same category.
                    viewPager.setAdapter(new CustomViewPagerAdapter(DashboardUserActivity.this, categoryList));
                    gridView.setAdapter(new CustomGridAdapter(DashboardUserActivity.this, categoryList));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(DashboardUserActivity.this, ShowDataActivity.class);
                            // These are the "cat_id" and "cat_name" extras that ShowDataActivity
                            // is started with.
                            intent.putExtra("cat_id", categoryList.get(position).getId());
                            intent.putExtra("cat_name", categoryList.get(position).getName());
                            startActivity(intent);
                        }
                    });
                } else {
                    HelperFunction.toastMessage(DashboardUserActivity.this, "Unable to get data");
                }
            }

            @Override
            public void onFailure(Call<CategoryResult> call, Throwable t) {
                // Retrofit calls onFailure both for transport errors and for replies it cannot
                // decode, so both cases show this network message.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(DashboardUserActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();
            }
        });
    }
}
