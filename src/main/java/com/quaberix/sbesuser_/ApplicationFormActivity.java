/*
 * Collects an applicant's personal, contact, identification and family-member details in
 * collapsible sections, checks them, and sends them as one JSON string to a remote service through
 * Retrofit. onCreate reads the household size from the launching intent, shows and binds only the
 * family-name fields for that size, fills the location fields from stored preferences, and wires
 * the section toggles and the submit button. On submit, isValidInput runs first; if it passes, the
 * handler builds an ApplicationForm with a list of FamilyInfo entries and passes it to
 * addFormInfo, which serializes and enqueues the request. The response's isLogin value then
 * decides which screen comes next. The persons field and the family EditTexts are shared by
 * onCreate, isValidInput and the submit handler, and all three branch on the same persons values.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaberix.sbesuser_.model.ApplicationForm;
import com.quaberix.sbesuser_.model.FamilyInfo;
import com.quaberix.sbesuser_.model.Login;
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

public class ApplicationFormActivity extends AppCompatActivity {
    /**
     * Bodies of the collapsible sections; each one is paired with a header TextView and an arrow
     * ImageView that both toggle it.
     */
    LinearLayout linearPersonal,linearContact,linearIdentification,linearFamilyInfo,linearFamily,
            linearFamily1,linearFamily2,linearFamily4,linearFamily6;
    TextView txtPersonalInfo,txtContactNo,txtIdentificationInfo,txtFamilyInfo;
    RadioButton  rbMale,rbFemale;
    Button btnSubmit;
    /**
     * Arrow icons for the personal, contact, identification and family sections, in that order,
     * showing up when the section is expanded and down when it is collapsed.
     */
    ImageView imageView1,imageView2,imageView3,imageView4;
    /**
     * Household size taken from the intent extra; only 1, 2, 4 and 6 have matching layouts,
     * validation and family entries.
     */
    int persons;
    /**
     * Family entries sent with the form; the same list object is refilled on each submit tap.
     */
    List<FamilyInfo> familyInfoList;
    EditText editTextFirstName, editTextMiddleName, editTextSurName,editTextDob, editTextAge,
            editTextAddr1, editTextAddr2, editTextCity, editTextDist, editTextCountry,
            editTextContactNo, editTextOthrNo, editTextPanNo, editTextAadharNo, editTextPassportNo, editTextRationNo;
    Spinner spinnerMarriedStatus;
    /**
     * Family-name inputs grouped by household size; only the group matching persons is bound in
     * onCreate, so the fields of the other groups stay null.
     */
    EditText editText_adult_f2_2,editText_adult_f4_2,
            editText_child_f4_1,editText_child_f4_2,editText_adult_f6_2,editText_adult_f6_3,
            editText_adult_f6_4,editText_child_f6_1,editText_child_f6_2;
    EditText editTextDate;
    /**
     * Progress dialog created fresh for each submission in addFormInfo and dismissed in the
     * response and failure callbacks.
     */
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("APPLICATION FORM");
        familyInfoList= new ArrayList<>();
        // The launching intent must carry "persons" as a numeric string; a missing or non-numeric
        // extra makes parseInt throw, so the activity fails to start.
        persons= Integer.parseInt(getIntent().getStringExtra("persons"));
        editTextFirstName=(EditText)findViewById(R.id.edtName);
        editTextMiddleName=(EditText)findViewById(R.id.edtMiddleName);
        editTextSurName=(EditText)findViewById(R.id.edtSurname);
        editTextDob=(EditText)findViewById(R.id.edtDob);
        editTextAge=(EditText)findViewById(R.id.edtAge);
        editTextAddr1=(EditText)findViewById(R.id.edtAddress1);
        editTextAddr2=(EditText)findViewById(R.id.edtAddress2);
        editTextCity=(EditText)findViewById(R.id.edtCity);
        editTextDist=(EditText)findViewById(R.id.edtDistrict);
        editTextCountry=(EditText)findViewById(R.id.edtCountry);
        editTextContactNo=(EditText)findViewById(R.id.edtPrimaryContactNo);
        editTextOthrNo=(EditText)findViewById(R.id.edtOtherNo);
        editTextPanNo=(EditText)findViewById(R.id.edtPancardNo);
        editTextAadharNo=(EditText)findViewById(R.id.edtAdharcardNo);
        editTextPassportNo=(EditText)findViewById(R.id.edtPassportNo);
        editTextRationNo=(EditText)findViewById(R.id.edtRationcardNo);


        SharedPreffrences preffrences= new SharedPreffrences(getApplicationContext());

        // City, district and country come from stored preferences and are disabled, so the values
        // submitted are the stored ones rather than user input.
        editTextCity.setText(preffrences.getCity());
        editTextCity.setEnabled(false);
        editTextDist.setText(preffrences.getState());
        editTextDist.setEnabled(false);
        editTextCountry.setText(preffrences.getCountry());
        editTextCountry.setEnabled(false);
        // The date of birth is chosen through a dialog instead of being typed;
        // openDatePickerDailog writes the formatted date back into this field.
        editTextDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDailog();

            }
        });
        spinnerMarriedStatus=(Spinner)findViewById(R.id.spinner_married_status);



        // The chosen string is sent verbatim as the marital status; with a non-empty adapter the
        // spinner starts on position 0, so "Married" is sent unless the user changes it.
        List<String> statusList = new ArrayList<String>();
        statusList.add("Married");
        statusList.add("Unmarried");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_dropdown_item1, statusList);
        // The open dropdown uses a different row layout from the closed spinner item set in the
        // adapter constructor.
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMarriedStatus.setAdapter(dataAdapter);
        rbMale=(RadioButton)findViewById(R.id.rbMale);
        rbFemale=(RadioButton)findViewById(R.id.rbFemale);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        linearPersonal=(LinearLayout)findViewById(R.id.linear_personal_info);
        linearContact=(LinearLayout)findViewById(R.id.linear_contact_info);
        linearIdentification=(LinearLayout)findViewById(R.id.linear_id_info);
        linearFamily=(LinearLayout)findViewById(R.id.linear_family_info);
        linearFamily1=(LinearLayout)findViewById(R.id.linear_family_1);
        linearFamily2=(LinearLayout)findViewById(R.id.linear_family_2);
        linearFamily4=(LinearLayout)findViewById(R.id.linear_family_4);
        linearFamily6=(LinearLayout)findViewById(R.id.linear_family_6);
        imageView1=(ImageView)findViewById(R.id.imageView1);
        imageView2=(ImageView)findViewById(R.id.imageView2);
        imageView3=(ImageView)findViewById(R.id.imageView3);
        imageView4=(ImageView)findViewById(R.id.imageView4);

        // Show only the family member fields that match the selected number of persons
        if(persons==1){
            LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linear_family_main);
            linearLayout.setVisibility(View.GONE);
            linearFamily1.setVisibility(View.GONE);
            linearFamily.setVisibility(View.GONE);
        }
        if(persons==2) {
            linearFamily2.setVisibility(View.VISIBLE);
            // Binding happens only inside these branches; isValidInput and the submit handler read
            // these fields only under the same persons case, so they never touch an unbound field.
            // A value such as 3 matches no case anywhere, so no family fields are read at all.
            editText_adult_f2_2 = (EditText) findViewById(R.id.edtAdult_f2_2);
        }
        if(persons==4) {
            linearFamily4.setVisibility(View.VISIBLE);
             editText_adult_f4_2=(EditText)findViewById(R.id.edtAdult_f4_2);
             editText_child_f4_1=(EditText)findViewById(R.id.edtchild_f4_1);
             editText_child_f4_2=(EditText)findViewById(R.id.edtchild_f4_2);
        }
        if(persons==6) {
            linearFamily6.setVisibility(View.VISIBLE);
             editText_adult_f6_2=(EditText)findViewById(R.id.edtAdult_f6_2);
             editText_adult_f6_3=(EditText)findViewById(R.id.edtAdult_f6_3);
             editText_adult_f6_4=(EditText)findViewById(R.id.edtAdult_f6_4);
             editText_child_f6_1=(EditText)findViewById(R.id.edtchild_f6_1);
             editText_child_f6_2=(EditText)findViewById(R.id.edtchild_f6_2);
        }

        // All four sections start collapsed, whatever the household size; the user expands them by
        // tapping a header or its arrow.
        linearPersonal.setVisibility(View.GONE);
        linearContact.setVisibility(View.GONE);
        linearIdentification.setVisibility(View.GONE);
        linearFamily.setVisibility(View.GONE);

        txtPersonalInfo=(TextView)findViewById(R.id.txt_personal_info);
        txtContactNo=(TextView)findViewById(R.id.txt_contact_info);
        txtIdentificationInfo=(TextView)findViewById(R.id.txt_id_info);
        txtFamilyInfo=(TextView)findViewById(R.id.txt_family_info);

        txtPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the section and every ancestor are visible, so the
                // toggle acts on what is actually on screen; expanding swaps the arrow to up and
                // collapsing swaps it back to down.
                if(linearPersonal.isShown()){
                    linearPersonal.setVisibility(View.GONE);
                    imageView1.setImageResource(R.drawable.down);
                }else{
                    linearPersonal.setVisibility(View.VISIBLE);
                    imageView1.setImageResource(R.drawable.up);
                }

            }
        });
        // The arrow repeats the header's toggle so that a tap on either one opens or closes the
        // personal section.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearPersonal.isShown()){
                    linearPersonal.setVisibility(View.GONE);
                    imageView1.setImageResource(R.drawable.down);
                }else{
                    linearPersonal.setVisibility(View.VISIBLE);
                    imageView1.setImageResource(R.drawable.up);
                }
            }
        });
        // Same expand and collapse logic for the contact section, driving imageView2.
        txtContactNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearContact.isShown()){
                    linearContact.setVisibility(View.GONE);
                    imageView2.setImageResource(R.drawable.down);
                }else{
                    linearContact.setVisibility(View.VISIBLE);
                    imageView2.setImageResource(R.drawable.up);
                }

            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearContact.isShown()){
                    linearContact.setVisibility(View.GONE);
                    imageView2.setImageResource(R.drawable.down);
                }else{
                    linearContact.setVisibility(View.VISIBLE);
                    imageView2.setImageResource(R.drawable.up);
                }
            }
        });

        // Same toggle for the identification section, driving imageView3.
        txtIdentificationInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearIdentification.isShown()){
                    linearIdentification.setVisibility(View.GONE);
                    imageView3.setImageResource(R.drawable.down);
                }else{
                    linearIdentification.setVisibility(View.VISIBLE);
                    imageView3.setImageResource(R.drawable.up);
                }
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearIdentification.isShown()){
                    linearIdentification.setVisibility(View.GONE);
                    imageView3.setImageResource(R.drawable.down);
                }else{
                    linearIdentification.setVisibility(View.VISIBLE);
                    imageView3.setImageResource(R.drawable.up);
                }
            }
        });

        // Same toggle for the family section, driving imageView4.
        txtFamilyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearFamily.isShown()){
                    linearFamily.setVisibility(View.GONE);
                    imageView4.setImageResource(R.drawable.down);
                }else{
                    linearFamily.setVisibility(View.VISIBLE);
                    imageView4.setImageResource(R.drawable.up);
                }
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearFamily.isShown()){
                    linearFamily.setVisibility(View.GONE);
                    imageView4.setImageResource(R.drawable.down);
                }else{
                    linearFamily.setVisibility(View.VISIBLE);
                    imageView4.setImageResource(R.drawable.up);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Nothing is built or sent unless every check passes; a failed check only leaves
               // its toast message behind.
               if(isValidInput()){

                   ApplicationForm form= new ApplicationForm();
                   form.setFirstname(editTextFirstName.getText().toString());
                   form.setMiddlename(editTextMiddleName.getText().toString());
                   form.setSurname(editTextSurName.getText().toString());
                   // The maiden name is always sent as the fixed text "NA"; no input field feeds
                   // it.
                   form.setMidenname("NA");
                   String selectedItem = spinnerMarriedStatus.getSelectedItem().toString();
                   form.setMarital_status(selectedItem);

                   form.setDob(editTextDob.getText().toString());
                   form.setAge(editTextAge.getText().toString());

                   // Validation guarantees at least one button is checked; if both were checked,
                   // the later Female assignment would win.
                   if(rbMale.isChecked()) {
                       String gender="Male";
                       form.setGender(gender);
                   }
                   if(rbFemale.isChecked()){
                       String gender="Female";
                       form.setGender(gender);
                   }
                   form.setAddress1(editTextAddr1.getText().toString());
                   form.setAddress2(editTextAddr2.getText().toString());
                   // Read back from the disabled fields, so these are the preference values set in
                   // onCreate.
                   form.setCity(editTextCity.getText().toString());
                   form.setDistrict(editTextDist.getText().toString());
                   form.setCountry(editTextCountry.getText().toString());
                   form.setContactno(editTextContactNo.getText().toString());
                   form.setOthr_no(editTextOthrNo.getText().toString());
                   form.setPan_no(editTextPanNo.getText().toString());
                   form.setAadhar_no(editTextAadharNo.getText().toString());
                   form.setPassport_no(editTextPassportNo.getText().toString());
                   form.setRation_no(editTextRationNo.getText().toString());

                   // Cleared first so that a second tap, for example after a failed request, does
                   // not append duplicates to the entries already in the list.
                   familyInfoList.clear();
                   // Builds persons minus one entries, since the applicant is the first adult: 2
                   // gives one adult; 4 gives one adult and two children; 6 gives three adults and
                   // two children, which is five entries.
                   switch (persons){
                       case 1:
                           break;
                       case 2:
                           FamilyInfo info= new FamilyInfo();
                           info.setName(editText_adult_f2_2.getText().toString());
                           info.setType("adult");
                           familyInfoList.add(info);
                           break;
                       case 4:
                           FamilyInfo info4= new FamilyInfo();
                           info4.setName(editText_adult_f4_2.getText().toString());
                           info4.setType("adult");
                           familyInfoList.add(info4);

                           FamilyInfo infoC1= new FamilyInfo();
                           infoC1.setName(editText_child_f4_1.getText().toString());
                           infoC1.setType("child");
                           familyInfoList.add(infoC1);

                           FamilyInfo infoC2= new FamilyInfo();
                           infoC2.setName(editText_child_f4_2.getText().toString());
                           infoC2.setType("child");
                           familyInfoList.add(infoC2);
                           break;
                       case 6:

                           FamilyInfo info6= new FamilyInfo();
                           info6.setName(editText_adult_f6_2.getText().toString());
                           info6.setType("adult");
                           familyInfoList.add(info6);

                           FamilyInfo info03= new FamilyInfo();
                           info03.setName(editText_adult_f6_3.getText().toString());
                           info03.setType("adult");
                           familyInfoList.add(info03);

                           FamilyInfo info04= new FamilyInfo();
                           info04.setName(editText_adult_f6_4.getText().toString());
                           info04.setType("adult");
                           familyInfoList.add(info04);

                           FamilyInfo child1= new FamilyInfo();
                           child1.setName(editText_child_f6_1.getText().toString());
                           child1.setType("child");
                           familyInfoList.add(child1);

                           FamilyInfo child2= new FamilyInfo();
                           child2.setName(editText_child_f6_2.getText().toString());
                           child2.setType("child");
                           familyInfoList.add(child2);

                           break;
                   }
                   form.setFamilyInfoList(familyInfoList);
               // Hands the filled form to the network step, which shows the progress dialog and
               // serializes the form.
               addFormInfo(form);
               }

            }
        });

    }

    /**
     * A new Retrofit client with a Gson converter is built on every call; addFormInfo calls it
     * once per submission.
     */
    private ApiInterface getInterfaceService() {
        final Retrofit adapter = new Retrofit.Builder()
                .baseUrl("https://api.example/").addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface service = adapter.create(ApiInterface.class);
        return service;
    }

    /**
     * Shows a non-cancelable progress dialog, decides which stored id to send, serializes the form
     * with Gson and enqueues the request asynchronously, so the method returns before any reply
     * arrives.
     */
    private void addFormInfo(ApplicationForm form) {
        pDialog = new ProgressDialog(ApplicationFormActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        String user_id;
        SharedPreffrences preffrences= new SharedPreffrences(getApplicationContext());
        // When the stored agent id is "0", the stored id is sent as user_id; otherwise the agent
        // id is put on the form and the stored user id is sent instead.
        if(preffrences.getAgent_id().equals("0")){
            user_id=preffrences.getId();
        }
        else {
            // Set before serialization so that the agent id appears in the JSON only in this
            // branch; Gson without serializeNulls leaves out fields whose value is null.
            form.setAgent_id(preffrences.getAgent_id());
            user_id=preffrences.getUser_id();
        }
        final Gson gsonBuilder = new GsonBuilder().create();
        final String req = gsonBuilder.toJson(form);
        // The form goes as a pre-serialized JSON string together with user_id, and the reply is
        // converted into a Login object whose isLogin string carries the outcome.
        getInterfaceService().addAppFormInfo(req,user_id).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // Retrofit returns a null body for non-successful HTTP responses, so those
                // responses fall through to the else branch, the same as a missing isLogin value.
                String s = response.body() != null ? response.body().isLogin : null;
                if (s != null) {
                    // A value of "1", ignoring surrounding whitespace, means the form was
                    // accepted; the stored agent id then decides whether to open the user
                    // dashboard or just close this screen.
                    if (s.trim().equals("1")) {

                        pDialog.dismiss();
                        SharedPreffrences preffrences= new SharedPreffrences(getApplicationContext());
                        if (preffrences.getAgent_id().equals("0")) {
                            Intent intent = new Intent(ApplicationFormActivity.this, DashboardUserActivity.class);
                            startActivity(intent);
                            finish();
                            // finish() does not stop this method, so the logged-in flag is still
                            // saved after the activity has been marked to close.
                            preffrences.setLoggedIn(true);
                        }
                        else
                        finish();

                    }
                    // On "0", the dashboard is opened without finish(), so this form stays on the
                    // back stack beneath it.
                    if (s.trim().equals("0")) {

                        pDialog.dismiss();

                        Intent intent = new Intent(ApplicationFormActivity.this, DashboardUserActivity.class);
                        startActivity(intent);

                    }
                } else {
                    pDialog.dismiss();
                    // Shown whenever the body or its isLogin value is missing.
                    HelperFunction.toastMessage(ApplicationFormActivity.this, "Invalid email or password");
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Reached on a network error or when the reply cannot be converted; the dialog is
                // closed so the user can try submitting again.
                call.cancel();
                pDialog.dismiss();
                Toast.makeText(ApplicationFormActivity.this, "Please check your network connection and internet permission", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handles the up arrow enabled in onCreate by closing the form, then still defers to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs every check instead of stopping at the first failure, so each problem posts its own
     * toast; the result is false if any single check failed.
     */
    public boolean isValidInput(){
        boolean valid=true;
        if (HelperFunction.isEmpty(editTextAadharNo)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Aadhar Number");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextPanNo)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Pancard Number");
            valid= false;
        }
       if (HelperFunction.isEmpty(editTextContactNo)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Contact Number");
               valid= false;
        }
        // Runs separately from the empty checks, so the format rule in
        // HelperFunction.isValidMobile also applies to whatever text is present.
        if (!HelperFunction.isValidMobile(editTextContactNo.getText().toString())){
            HelperFunction.toastMessage(getApplicationContext(),"Enter valid contact number");
            valid= false;
        }
       if (HelperFunction.isEmpty(editTextCountry)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Country");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextDist)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter District");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextCity)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter City");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextPanNo)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Pancard Number");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextAddr1)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Adress Line 1");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextAge)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Age");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextContactNo)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Contact Number");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextDob)){
            HelperFunction.toastMessage(getApplicationContext(),"Select Date of Birth");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextContactNo)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Contact Number");
            valid= false;
        }

        // A gender counts as chosen only when one of the two radio buttons is checked.
        if(!rbMale.isChecked()&& !rbFemale.isChecked()){
            HelperFunction.toastMessage(getApplicationContext(),"Select Gender");
            valid= false;
        }

        if (HelperFunction.isEmpty(editTextSurName)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Surname");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextMiddleName)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter Middle Name");
            valid= false;
        }
        if (HelperFunction.isEmpty(editTextFirstName)){
            HelperFunction.toastMessage(getApplicationContext(),"Enter First Name");
            valid= false;
        }
        // Mirrors the switch in the submit handler case by case, so every family field that the
        // handler reads has first been checked for text.
        switch (persons){
            case 1:
                break;
            case 2:
                if (HelperFunction.isEmpty(editText_adult_f2_2)){
                    HelperFunction.toastMessage(getApplicationContext(),"Enter Adult Name 2");
                    valid= false;
                }
                break;
            case 4:
                if (HelperFunction.isEmpty(editText_adult_f4_2)){
                    HelperFunction.toastMessage(getApplicationContext(),"Enter Adult Name 2");
                    valid= false;
                }
                if (HelperFunction.isEmpty(editText_child_f4_1)){
                    HelperFunction.toastMessage(getApplicationContext(),"Enter Child Name 1");
                    valid= false;
                }
                if (HelperFunction.isEmpty(editText_child_f4_2)){
                    HelperFunction.toastMessage(getApplicationContext(),"Enter Child Name 2");
                    valid= false;
                }

                break;
            case 6:

                    if (HelperFunction.isEmpty(editText_adult_f6_2)){
                        HelperFunction.toastMessage(getApplicationContext(),"Enter Adult Name 2");
                        valid= false;
                    }
                    if (HelperFunction.isEmpty(editText_adult_f6_3)){
                        HelperFunction.toastMessage(getApplicationContext(),"Enter Adult Name 3");
                        valid= false;
                    }
                    if (HelperFunction.isEmpty(editText_adult_f6_4)){
                        HelperFunction.toastMessage(getApplicationContext(),"Enter Adult Name 4");
                        valid= false;
                    }
                if (HelperFunction.isEmpty(editText_child_f6_1)){
                    HelperFunction.toastMessage(getApplicationContext(),"Enter Child Name 1");
                    valid= false;
                }
                if (HelperFunction.isEmpty(editText_child_f6_2)){
                    HelperFunction.toastMessage(getApplicationContext(),"Enter Child Name 2");
                    valid= false;
                }

                break;
        }
        return valid;
    }
    /**
     * Shows a cancelable dialog holding a DatePicker; pressing OK writes the chosen date into the
     * date-of-birth field, while dismissing it any other way leaves the field unchanged.
     */
    public void openDatePickerDailog() {
        final Dialog dialog = new Dialog(ApplicationFormActivity.this);
        dialog.setContentView(R.layout.datepicker_dialog);
        dialog.setTitle("Select Date of Birth ");
        dialog.setCancelable(true);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.simpleDatePicker);
        // Hides the calendar view so that only the picker columns are shown.
        datePicker.setCalendarViewShown(false);

        Button okButton = (Button) dialog.findViewById(R.id.btn_dailog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so 1 is added; for example, 5 March 1990 gives
                // getMonth() = 2 and the text "5/3/1990", with no zero padding.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                editTextDob.setText(day + "/" + month + "/" + year);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
