/*
 * Lists the users tied to the stored agent id in a grid and opens an application form for the user
 * tapped. onCreate binds the views and starts getAllAgentUsers, which fetches the list with the
 * agent id from SharedPreffrences. A null list reveals the R.id.linear layout and shows a toast.
 * Otherwise a CustomGridAdapter3 fills the grid, and a tap passes that user's persons and id to
 * AgentUsersApplicationFormActivity.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quaberix.sbesuser_.adapter.CustomGridAdapter3;
import com.quaberix.sbesuser_.model.AgentUser;
import com.quaberix.sbesuser_.model.AgentUserResult;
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

public class AgentsUserActivity extends AppCompatActivity {

    GridView gridView;
    /**
     * Made visible only when the list request returns no list.
     */
    LinearLayout linearLayout;
    ProgressDialog pDialog;
    /**
     * Replaced by the response's list in onResponse, then read again at tap time to pick the user
     * by position.
     */
    List<AgentUser> agentUsers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agents_user);
        gridView = (GridView) findViewById(R.id.gridView);
        linearLayout=(LinearLayout)findViewById(R.id.linear);
           getAllAgentUsers();
    }
    /**
     * Builds a new Retrofit client per call, with the Gson converter that reads the JSON reply
     * into AgentUserResult.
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

    private void getAllAgentUsers(){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Starts as an empty list so the field is not null while the request is pending.
        agentUsers=new ArrayList<>();
        SharedPreffrences sp=new SharedPreffrences(getApplicationContext());
        ApiInterface apiInterface = getInterfaceService1();
        // Uses the stored agent id, which the registration screen's city picker sets to the
        // signed-in account's id.
        Call<AgentUserResult> call = apiInterface.getAgentUser(sp.getAgent_id());
        call.enqueue(new Callback<AgentUserResult>() {
            @Override
            public void onResponse(Call<AgentUserResult> call, Response<AgentUserResult> response) {
                AgentUserResult data = response.body();
                // A missing body gives a null list, handled the same way as a missing list field.
                agentUsers = data != null ? data.agentUsers : null;
                // Logs the list size, or 0 when the list is null.
                Log.e("agent",""+(agentUsers != null ? agentUsers.size() : 0));
                Log.i("i=", response.raw().toString());
                // Only null reaches this branch; an empty list takes the else branch and yields an
                // empty grid, with R.id.linear left as the layout set it.
                if(agentUsers==null){
                    linearLayout.setVisibility(View.VISIBLE);
                    pDialog.dismiss();
                    HelperFunction.toastMessage(AgentsUserActivity.this, "Unable to get data");

                }else {
                    pDialog.dismiss();

                    CustomGridAdapter3 customGridAdapter = new CustomGridAdapter3(getApplicationContext(), agentUsers);
                    gridView.setAdapter(customGridAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                            Intent intent = new Intent(getApplicationContext(), AgentUsersApplicationFormActivity.class);
                            // The position is used directly as an index into agentUsers, the list
                            // given to the adapter.
                            intent.putExtra("persons",agentUsers.get(position).getPersons());
                            intent.putExtra("id",agentUsers.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AgentUserResult> call, Throwable t) {
                // Only shows a message: the grid stays empty and the request is not retried.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(AgentsUserActivity.this,
                        "Please check your network connection and internet permission",
                        Toast.LENGTH_LONG).show();
            }
        });

    }
}
