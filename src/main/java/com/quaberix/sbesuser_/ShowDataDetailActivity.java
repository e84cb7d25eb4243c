/*
 * Shows the details of one Data item passed in the intent and lets the user phone it. The text
 * views are filled from the item, and its five image strings feed a ViewPager through
 * CustomViewPagerAdapter1. A Handler re-posts a Runnable so the pager advances every six seconds;
 * onResume starts the chain, and onPause and onStop remove it. Each call icon starts an
 * ACTION_CALL intent, one for the item's phone and one for a fixed helpline. This needs
 * CALL_PHONE: when it is missing, the permission is requested, and a later grant only shows a
 * hint, so the user has to tap again.
 */
package com.quaberix.sbesuser_;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberix.sbesuser_.adapter.CustomViewPagerAdapter1;
import com.quaberix.sbesuser_.model.Data;

import java.util.ArrayList;
import java.util.List;

public class ShowDataDetailActivity extends AppCompatActivity {

    /**
     * Both call icons use this one code, so onRequestPermissionsResult cannot tell which icon
     * asked.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;

    TextView textViewName,textViewDiscount,textViewAddress,textViewWorkHour,textViewExtraInfo,textViewPhone;
    ImageView imageViewCall,imageViewHelplineCall;

    String id,name;
    Data data;
    ViewPager viewPager;
    CustomViewPagerAdapter1 mAdapter;

    /**
     * The runnable keeps its own counter apart from the ViewPager's current item, so after a
     * manual swipe the next tick continues from this counter, not from the visible page.
     */
    private int page = 0;
    private Handler handler;
    /**
     * Used both for the first post in onResume and for every reschedule inside the runnable.
     */
    private final int delay = 6000; //milliseconds


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_data_detail);

        viewPager=findViewById(R.id.hot_deal_view_pager);
        textViewName=(TextView)findViewById(R.id.text_name);
        textViewDiscount=(TextView)findViewById(R.id.text_discount);
        textViewPhone=(TextView)findViewById(R.id.text_phone);
        textViewAddress=(TextView)findViewById(R.id.text_address);
        textViewWorkHour=(TextView)findViewById(R.id.text_work_hour);
        textViewExtraInfo=(TextView)findViewById(R.id.text_extra_info);
        imageViewCall=(ImageView) findViewById(R.id.imgView_phone);
        imageViewHelplineCall=(ImageView) findViewById(R.id.imgView_phone1);


        // The launcher must put a Serializable Data under "data"; if it is missing this is null
        // and the next line throws a NullPointerException.
        data=(Data) getIntent().getSerializableExtra("data");

        id = data.getId();
        name = data.getName();

        handler = new Handler();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);

        textViewName.setText(data.getName());
        // The discount is wrapped in brackets, so "10%" is shown as "(10%)".
        textViewDiscount.setText("("+data.getDiscount()+")");
        textViewPhone.setText(data.getPhone());
        textViewAddress.setText(data.getAddress());
        textViewWorkHour.setText(data.getWork_hour());
        textViewExtraInfo.setText(data.getExtra_info());


        // All five image fields are added in order, even empty ones; how an empty entry is shown
        // is up to CustomViewPagerAdapter1.
        List<String> imageList = new ArrayList<>();

        imageList.add(data.getImage());
        imageList.add(data.getImage1());
        imageList.add(data.getImage2());
        imageList.add(data.getImage3());
        imageList.add(data.getImage4());


        mAdapter = new CustomViewPagerAdapter1(this, imageList);
        viewPager.setAdapter(mAdapter);

        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CALL_PHONE is not granted, the toast appears, the permission is asked for and
                // no call is placed.
                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                    String tel = "tel:" + data.getPhone();
                    Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse(tel));
                    // The flag makes the dialer start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {

                    Toast.makeText(getApplicationContext(), "Permission Call Phone denied", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(ShowDataDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);

                }

                }

        });

        imageViewHelplineCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                    // The helpline number is a fixed string and does not come from the Data item.
                    String tel = "tel:" + "888888888";
                    Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse(tel));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {

                    Toast.makeText(getApplicationContext(), "Permission Call Phone denied", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(ShowDataDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);

                }

            }

        });

        }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity; the superclass still receives the item.
        if(item.getItemId()== android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // handler is created in onCreate, which always runs before onPause, so this check only
        // guards against a null that the lifecycle does not produce.
        if(handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // onPause has already removed the callback; removing it again when nothing is queued does
        // nothing.
        handler.removeCallbacks(runnable);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the counter is reset and the pager is not moved, so the first tick after resuming
        // jumps to page 1 from wherever the pager was.
        page = 0;
        if(handler != null && runnable != null) {
            // runnable is set by a field initializer before onCreate, and handler in onCreate, so
            // both are set here and the auto-advance restarts on every resume.
            handler.postDelayed(runnable,delay);
        }

    }

    /**
     * Each tick moves one page and reschedules itself, but only while mAdapter is set. With 5
     * pages, page goes 1, 2, 3, 4 and then back to 0. Exceptions are printed and end the chain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(mAdapter != null) {
                    if (mAdapter.getCount() - 1 == page) {
                        page = 0;
                    } else {
                        page++;
                    }
                    viewPager.setCurrentItem(page, true);
                    handler.postDelayed(this, delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };





    /**
     * Reports whether the permission is already granted; it never prompts the user itself.
     */
    private boolean checkPermission(String permission) {
        // Uses the application context; the permission is granted to the whole app, so the answer
        // is the same as for the activity.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE: {
                // An empty grantResults means the request was interrupted; only a grant shows the
                // hint, and no call is placed on its own.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "You can call the number by clicking on the button", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }




}
