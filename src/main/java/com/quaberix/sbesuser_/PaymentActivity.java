/*
 * Takes payment for the package handed over by the detail screen, by one of two routes. The online
 * route builds PayUmoney payment parameters from the stored user profile and posts them with
 * Volley to a server that returns the merchant hash. It then launches the PayUmoney screen, whose
 * outcome comes back through onActivityResult. The cash route opens a dialog that asks for a cash
 * code and checks it with a Retrofit call; a success code opens ApplicationFormActivity with the
 * persons extra and closes this screen. pDialog and otpDialog are fields, shared between the
 * methods that open these dialogs and the asynchronous callbacks that dismiss them.
 */
package com.quaberix.sbesuser_;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quaberix.sbesuser_.model.CashCodeResult;
import com.quaberix.sbesuser_.rest.ApiInterface;
import com.quaberix.sbesuser_.utils.HelperFunction;
import com.quaberix.sbesuser_.utils.SharedPreffrences;
import com.payUMoney.sdk.PayUmoneySdkInitilizer;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentActivity extends AppCompatActivity {
    TextView textViewPrice,textViewName;
    String name,price,image;
    /**
     * Price parsed once in onCreate; getAmount reads it when the online payment is built.
     */
    Double amt;
    ProgressDialog pDialog;
    String TAG="SBES",id,persons;
    ImageView imageView;
    Button btnPay,btnPayCash;
    /**
     * Kept as a field so the Retrofit callbacks in checkCashCodeValidity can dismiss the cash-code
     * dialog.
     */
    Dialog otpDialog;
    boolean verify=false;
    /**
     * Created on the first hash request, reused by later ones, and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        name=intent.getStringExtra("name");
        image=intent.getStringExtra("image");
        price=intent.getStringExtra("price");
        persons=intent.getStringExtra("persons");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment "+name);
        imageView=(ImageView)findViewById(R.id.imageViewPackage);

        textViewName=(TextView)findViewById(R.id.txt_name);
        textViewName.setText(name);
        textViewPrice=(TextView)findViewById(R.id.txt_price);
        textViewPrice.setText("Rs "+price);

        btnPay=(Button)findViewById(R.id.btn_pay);
        btnPayCash=(Button)findViewById(R.id.btn_pay_cash);

        Picasso.with(getApplicationContext())
                .load(image)
                .placeholder(R.drawable.abc_ic_menu_share_mtrl_alpha)
                .error(R.drawable.abc_btn_check_material)
                .into(imageView);
        // price must be a numeric string such as "499"; Double.parseDouble throws on non-numeric
        // text and on null, which would end onCreate here.
        amt=Double.parseDouble(price);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPayuPaymentGateway();
            }
        });
        btnPayCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCashCodeReceiverDialog();
            }
        });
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
     * Returns amt when its string form parses as a double; otherwise it shows a toast and falls
     * back to 10.0.
     */
    private double getAmount() {
        Double amount = 10.0;
        if (isDouble(String.valueOf(amt)))
            amount = amt;
        else
            Toast.makeText(getApplicationContext(), "Paying Default Amount â‚¹10", Toast.LENGTH_LONG).show();
        return amount;
    }

    /**
     * Reports whether the text parses as a double, using the NumberFormatException from
     * Double.parseDouble as the negative answer.
     */
    private boolean isDouble(String strDouble) {
        try {
            Double.parseDouble(strDouble);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Collects the buyer's phone, name and email from SharedPreffrences, builds the PayUmoney
     * parameters, and passes them on for hashing. The payment screen is not opened here; that
     * happens only once the server returns a hash.
     */
    public void callPayuPaymentGateway() {
        SharedPreffrences preffrences = new SharedPreffrences(PaymentActivity.this);
        String phone = preffrences.getPhone();
        String name = preffrences.getName();
        // The transaction id is the fixed prefix followed by the current time in milliseconds, so
        // a time of 123456 gives "0nf7123456"; two taps within the same millisecond would share an
        // id.
        String transationId = "0nf7" + System.currentTimeMillis();
        String email = preffrences.getEmail();
        PayUmoneySdkInitilizer.PaymentParam.Builder builder = new PayUmoneySdkInitilizer.PaymentParam.Builder();
        builder.setAmount(getAmount())
                .setTnxId(transationId)
                .setPhone(phone)
                .setProductName("Package")
                .setFirstName(name)
                .setEmail(email)
                .setsUrl("https://test.payumoney.com/mobileapp/payumoney/success.php")
                .setfUrl("https://test.payumoney.com/mobileapp/payumoney/failure.php")
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setIsDebug(false)
                .setKey("YOUR_MERCHANT_KEY")
                .setMerchantId("YOUR_MERCHANT_ID");
        // The parameters go to the hash server first; PayUmoney is started from that request's
        // response handler.
        calculateServerSideHashAndInitiatePayment(builder.build());
    }
    /**
     * Shows a titled message with a single OK button that just dismisses it.
     */
    private void showDialogMessage(String message) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentActivity.this);
        alertDialog.setTitle("Message");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Posts the payment parameters to the hash server and, on a status of "1", attaches the
     * returned hash and starts the PayUmoney activity. Volley delivers both listeners on the main
     * thread, so they can show toasts and start activities directly.
     */
    private void calculateServerSideHashAndInitiatePayment(final PayUmoneySdkInitilizer.PaymentParam paymentParam) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://payments.example/app_webservices/PayuHashFinal.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("DevLog", "Response  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a "status" key matches neither branch, so nothing is
                    // shown to the user.
                    if (jsonObject.has("status")) {
                        String status = jsonObject.optString("status");
                        // Any status other than "1" means the "result" field holds an error
                        // message, which is shown as a toast.
                        if (status == null || !status.equals("1")) {
                            Toast.makeText(PaymentActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                        } else {
                            String hash = jsonObject.getString("result");
                            Log.i("app_activity", "Server calculated Hash :  " + hash);
                            // The merchant hash has to be set on the parameters before the payment
                            // activity is started with them.
                            paymentParam.setMerchantHash(hash);
                            PayUmoneySdkInitilizer.startPaymentActivityForResult(PaymentActivity.this, paymentParam);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PaymentActivity.this, "Some problem occurred", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError gets the localized connect-to-internet text; other errors show
                // Volley's own message, which may be null.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(PaymentActivity.this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PaymentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Volley form-encodes this map as the POST body, so the server receives exactly the
            // fields set on the builder.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return paymentParam.getParams();
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(PaymentActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads so no further requests are processed
        // after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Handles the PayUmoney outcome; each result code leads to a log entry, and most of them also
     * show a message dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001: PayUmoney payment request; 90: payment failed; 8: user returned without login
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "Success - Payment ID : " + data.getStringExtra("paymentId"));
                String paymentId = data.getStringExtra("paymentId");
                Toast.makeText(getApplicationContext(), "Success - Payment ID" + paymentId, Toast.LENGTH_LONG).show();
                final SharedPreffrences preffrences = new SharedPreffrences(getApplicationContext());
                int id = Integer.parseInt(preffrences.getId());
                if (HelperFunction.isNetworkConnected(getApplicationContext())) {
                    // The progress dialog is only created when the network is reported as
                    // connected; otherwise a toast is shown instead.
                    pDialog = new ProgressDialog(PaymentActivity.this);
                    pDialog.setMessage("Loading...");
                    pDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), " Internet Connection", Toast.LENGTH_SHORT).show();
                }
                showDialogMessage("Payment Success Id : " + paymentId);
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "failure");
                showDialogMessage("cancelled");
            } else if (resultCode == 90) {
                Log.i("app_activity", "failure");
                if (data != null) {
                    // A "cancel" result shows nothing, since the user backed out; any other result
                    // string shows the failure dialog.
                    if (data.getStringExtra("result").equals("cancel")) {

                    } else {
                        showDialogMessage("failure");
                    }
                }
            } else if (resultCode == 8) {
                Log.i(TAG, "User returned without login");
                showDialogMessage("User returned without login");
            }
        }
    }

    /**
     * Opens a dialog asking for the cash code and wires its verify button to the server check. The
     * dialog is not cancelable, so it closes only when the check's callbacks dismiss it.
     */
    public void openCashCodeReceiverDialog(){
        otpDialog=new Dialog(PaymentActivity.this);
        otpDialog.setContentView(R.layout.otp_receive_dialog);
        otpDialog.setTitle("VERIFY CASH CODE");
        otpDialog.setCancelable(false);
        final EditText otpEditText=(EditText)otpDialog.findViewById(R.id.input_otp);
        Button btnVerify=(Button)otpDialog.findViewById(R.id.btn_verify);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification runs only when the field is non-empty and the network is connected;
                // otherwise an inline error or a toast is shown and the dialog stays open.
                if(!HelperFunction.isEmpty(otpEditText)){
                    if(HelperFunction.isNetworkConnected(PaymentActivity.this)){
                        String cashCode=otpEditText.getText().toString();
                        SharedPreffrences preffrences=new SharedPreffrences(PaymentActivity.this);

                        // A logged-in agent is identified by getUser_id and any other user by
                        // getId; in both cases the package id comes from the Intent.
                        if(preffrences.isAgentLoggedIn()){
                            checkCashCodeValidity(cashCode,id,preffrences.getUser_id());
                        }else{
                            checkCashCodeValidity(cashCode,id,preffrences.getId());

                        }
                    }else{
                        HelperFunction.toastMessage(PaymentActivity.this,"No Internet Connection");
                    }
                }else{
                    otpEditText.setError("Enter OTP");
                }
            }
        });
        otpDialog.show();
    }
    /**
     * Builds a new Retrofit client on each call; Gson converts the JSON reply into CashCodeResult.
     * Retrofit needs the base URL to end in "/" to resolve relative endpoint paths.
     */
    private ApiInterface getInterfaceService() {
        Retrofit adapter = new Retrofit.Builder().baseUrl("https://healthcare.example/").addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface service = adapter.create(ApiInterface.class);
        return service;
    }
    /**
     * Shows a blocking progress dialog, then checks the code asynchronously for this package and
     * user. Its isLogin reply decides the next step: "1" paid, "2" already used, "3" invalid, "4"
     * server problem.
     */
    private void checkCashCodeValidity(String cashCode,String packageId,String userId) {
        Log.e("aaaa2",packageId+","+userId);
        pDialog = new ProgressDialog(PaymentActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        ApiInterface service = getInterfaceService();
        Call<CashCodeResult> call = service.checkCashCodeValidity(cashCode,packageId,userId);
        Log.e("aaaa3",packageId+","+userId);
        call.enqueue(new retrofit2.Callback<CashCodeResult>() {
            @Override
            public void onResponse(Call<CashCodeResult> call, retrofit2.Response<CashCodeResult> response) {
                // A null body, for example from a non-2xx response, is treated the same as a
                // missing isLogin value and falls to the generic error branch.
                String result = response.body() != null ? response.body().isLogin : null;
                if (result != null) {

                    // Values are trimmed before comparing, so a reply such as "1\n" still counts
                    // as success.
                    if (result.trim().equals("1")) {
                        if(pDialog!=null)pDialog.dismiss();
                        if(otpDialog!=null)otpDialog.dismiss();
                        HelperFunction.toastMessage(getApplicationContext(),"Payment done successfully");
                        SharedPreffrences preffrences=new SharedPreffrences(getApplicationContext());
                        // Agents and other users both reach ApplicationFormActivity with the
                        // persons extra, and this screen is finished in either case.
                        if(preffrences.isAgentLoggedIn()){
                            Intent intent = new Intent(getApplicationContext(), ApplicationFormActivity.class);
                            intent.putExtra("persons",persons);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(getApplicationContext(), ApplicationFormActivity.class);
                            intent.putExtra("persons",persons);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Codes "2", "3" and "4" each close both dialogs with a message; to try
                    // another code, the user must tap the cash button again.
                    if (result.trim().equals("2")) {
                        HelperFunction.toastMessage(getApplicationContext(),"Cash code already used");
                        if(pDialog!=null)pDialog.dismiss();
                        if(otpDialog!=null)otpDialog.dismiss();
                    }
                    if (result.trim().equals("3")) {
                        HelperFunction.toastMessage(getApplicationContext(),"Invalid cash code");
                        if(pDialog!=null)pDialog.dismiss();
                        if(otpDialog!=null)otpDialog.dismiss();
                    }
                    if (result.trim().equals("4")) {
                        HelperFunction.toastMessage(getApplicationContext(),"Some problem occurred");
                        if(pDialog!=null)pDialog.dismiss();
                        if(otpDialog!=null)otpDialog.dismiss();
                    }
                } else {
                    if(pDialog!=null)pDialog.dismiss();
                    if(otpDialog!=null)otpDialog.dismiss();
                    HelperFunction.toastMessage(PaymentActivity.this,"Some problem occurred");
                }

            }

            @Override
            public void onFailure(Call<CashCodeResult> call, Throwable t) {
                // onFailure covers transport and conversion errors; it closes both dialogs and
                // shows a generic network hint.
                call.cancel();
                if(pDialog!=null)pDialog.dismiss();
                if(otpDialog!=null)otpDialog.dismiss();
                Toast.makeText(PaymentActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();


            }
        });
    }
    }
