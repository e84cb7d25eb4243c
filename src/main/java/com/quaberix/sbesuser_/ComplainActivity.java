/*
 * Sends a complaint with a title and a message for the signed-in account. The button handler
 * checks the title first and then the message, and shows one toast for the first empty field. Only
 * when both are filled does complain post them with the stored id and agent id. A reply of "1"
 * confirms and clears both fields, any other outcome shows a failure toast, and the progress
 * dialog is dismissed on every path.
 */
package com.quaberix.sbesuser_;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaberix.sbesuser_.model.Login;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;
import com.quaberix.sbesuser_.utils.SharedPreffrences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ComplainActivity extends AppCompatActivity {
    /**
     * Read when the button is tapped and cleared after a "1" reply.
     */
    EditText editTextTitle,editTextMsg;
    Button buttonComplain;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // The action bar is used without a null check, so the theme must supply one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Complain");
        editTextTitle=(EditText)findViewById(R.id.edtsubject);
        editTextMsg = (EditText) findViewById(R.id.edtmsg);
        buttonComplain=(Button)findViewById(R.id.btn_complain);
        buttonComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested checks stop at the first empty field, so a tap shows at most one
                // toast.
                if(!HelperFunction.isEmpty(editTextTitle)){
                    if(!HelperFunction.isEmpty(editTextMsg)) {
                        complain(editTextTitle.getText().toString(),editTextMsg.getText().toString());
                    }else{
                        HelperFunction.toastMessage(getApplicationContext(),"Enter message");
                    }
                }else{
                    HelperFunction.toastMessage(getApplicationContext(),"Enter title");
                }

            }
        });

    }
    /**
     * Builds a new Retrofit client on each call, with Gson converting the JSON replies.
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
     * Shows a progress dialog that cannot be cancelled, then sends the title, the message, the
     * stored id and the stored agent id; the dialog stays until a reply or a failure arrives.
     */
    public void complain(String title, String  msg) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPreffrences sp = new SharedPreffrences(getApplicationContext());
        Call<Login> call = getInterfaceService().addComplain(title, msg, sp.getId(),sp.getAgent_id());
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Login data = response.body();
                if(data!=null) {
                    String result = data.isLogin;
                    if (result != null) {
                        pDialog.dismiss();
                        // Only "1" after trimming counts as success, so " 1" succeeds while "0",
                        // "2" or any text fails.
                        if(result.trim().equals("1")){
                            HelperFunction.toastMessage(getApplicationContext(),"Complain Added Successfully !!!");
                            // With both fields cleared, a second tap without new text is stopped
                            // by the empty checks.
                            editTextTitle.setText("");
                            editTextMsg.setText("");
                        }else{
                            HelperFunction.toastMessage(getApplicationContext(),"Unable to add complain");
                        }
                        pDialog.dismiss();
                    }else{
                        // A null isLogin gives the same message as a missing body or a result
                        // other than "1".
                        pDialog.dismiss();
                        HelperFunction.toastMessage(ComplainActivity.this, "Unable to add complain");
                        pDialog.dismiss();
                    }
                }else{
                    HelperFunction.toastMessage(ComplainActivity.this, "Unable to add complain");
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // The typed title and message are kept, so the user can tap again.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(ComplainActivity.this,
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
        // The up arrow closes this screen, and every item still goes on to the superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
