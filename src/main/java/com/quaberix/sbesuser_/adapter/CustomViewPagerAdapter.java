/*
 * Supplies pager pages for a list of categories, each page a card_layout holding a banner image
 * and a view-more button. instantiateItem inflates the page, loads the banner with Picasso, adds
 * the page to the container and returns the view itself as the page key. isViewFromObject matches
 * keys by identity, and destroyItem removes that same view. The view-more button opens
 * ShowDataActivity with the category's id and name, casting the context to DashboardUserActivity
 * to start it.
 */
package com.quaberix.sbesuser_.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quaberix.sbesuser_.ApplicationFormActivity;
import com.quaberix.sbesuser_.DashboardUserActivity;
import com.quaberix.sbesuser_.R;
import com.quaberix.sbesuser_.ShowDataActivity;
import com.quaberix.sbesuser_.model.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomViewPagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Category>mainImagesList;

    public CustomViewPagerAdapter(Context context,List<Category> mainImagesList) {
        this.context = context;
        this.mainImagesList=mainImagesList;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the list size; the pager picks up changes only after
        // notifyDataSetChanged.
        return mainImagesList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Since the key is the page view itself, a plain identity comparison is enough.
        return v == ((View) obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is a card_layout page, or the container itself when inflating failed.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
       // Starts as the container, so if inflating throws, the container itself is returned as the
       // page key.
       View view=container;
        try
        {
            view = layoutInflater.inflate(R.layout.card_layout, container, false);
            // An out-of-range position throws here, and the catch below handles it.
            final Category category=mainImagesList.get(position);
            ImageView mainImageView = (ImageView) view.findViewById(R.id.hot_deal_food_image);
           Button buttonViewMore=(Button) view.findViewById(R.id.btn_view_more);

            // The user drawable serves as both placeholder and error image for the banner.
            Picasso.with(context).load(category.getBanner_img()).placeholder(R.drawable.user)
                    .error(R.drawable.user)
                    .into(mainImageView);

            mainImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context,ApplicationFormActivity.class);
                }
            });
            buttonViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context,ShowDataActivity.class);
                    // The id and name are read from the list at click time through the captured
                    // position.
                    i.putExtra("cat_id",mainImagesList.get(position).getId());
                    i.putExtra("cat_name",mainImagesList.get(position).getName());

                    ((DashboardUserActivity)context).startActivity(i);
                }
            });
            // The page is added only when every step above succeeds; if any step throws, nothing
            // is added.
            container.addView(view);
        }catch (Exception e){
            // The exception is only printed, and the pager then receives whatever view holds at
            // that point.
            e.printStackTrace();
        }
        return view;
    }
}
