/*
 * Shows one package from the extras that the launching screen put into the Intent: its name, its
 * price prefixed with "Rs ", a fixed feature text, and an image fetched by Picasso. The select
 * button passes the same id, name, price, image and persons extras on to PaymentActivity. It then
 * finishes this screen, so pressing Back on the payment screen does not return here. The action
 * bar Up arrow also just finishes the activity.
 */
package com.quaberix.sbesuser_;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class PackageDetailActivity extends AppCompatActivity {
    TextView textViewPrice,textViewName,textViewDetail;
    /**
     * Fixed feature text shown for every package; unlike the other fields it is not read from the
     * Intent.
     */
    String name,price,image,detail=" Card can be used for all the facilities.\n" +
            "1. Online account.\n" +
            "2. Get discounts and offers.\n" +
            "3. Book appointments by phone,email or via   your online.\n" +
            "4. Second opinion on any previous diagnosis.\n" +
    "5. Discount upto 50%";

    /**
     * id and persons are never displayed here; they are only carried through to the payment
     * screen.
     */
    String  id,persons;
    ImageView imageView;
    Button btnSelect;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        Intent intent=getIntent();
        // Every extra is read as a String; a missing key gives null, so a missing price would show
        // as "Rs null".
        id=intent.getStringExtra("id");
        name=intent.getStringExtra("name");
        image=intent.getStringExtra("image");
        price=intent.getStringExtra("price");
        persons=intent.getStringExtra("persons");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);
        imageView=(ImageView)findViewById(R.id.imageViewPackage);

        textViewName=(TextView)findViewById(R.id.txt_name);
        textViewName.setText(name);
        textViewPrice=(TextView)findViewById(R.id.txt_price);
        textViewPrice.setText("Rs "+price);
        textViewDetail=(TextView) findViewById(R.id.txt_detail);
        textViewDetail.setText(detail);
        btnSelect=(Button)findViewById(R.id.btn_select);


        // Picasso shows the placeholder drawable while the image URL loads and swaps in the error
        // drawable if loading fails.
        Picasso.with(getApplicationContext())
                .load(image)
                .placeholder(R.drawable.abc_ic_menu_share_mtrl_alpha)
                .error(R.drawable.abc_btn_check_material)
                .into(imageView);
        btnSelect.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
                        Intent intent=new Intent(PackageDetailActivity.this,PaymentActivity.class);
                        intent.putExtra("id",id);
                intent.putExtra("name",name);
                intent.putExtra("price",price);
                intent.putExtra("image",image);
                intent.putExtra("persons",persons);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so the
                // payment screen's Up or Back leaves the purchase flow.
                finish();
                }
                });
                }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the action bar Up arrow; after finishing, the call still falls
        // through to the superclass.
        if(item.getItemId()==android.R.id.home){
        finish();
                }
                return super.onOptionsItemSelected(item);
                }
    }
