/*
 * Shows one centre-cropped ImageView page per URL in the list. Picasso loads each image
 * asynchronously, shows a placeholder until it arrives and a fallback drawable if loading fails.
 * Pages are built in instantiateItem and removed in destroyItem, and each page's view is also its
 * key object, so isViewFromObject is a plain identity check.
 */
package com.quaberix.sbesuser_.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaberix.sbesuser_.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager of an entry's images, one page per image URL.
 */
public class CustomViewPagerAdapter1 extends PagerAdapter {
    private Context context;
    private List<String> imageList;

    public CustomViewPagerAdapter1(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // Reads the list's current size, so the list must be non-null; an empty list gives a pager
        // with no pages.
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(imageList.get(position))
                .placeholder(R.drawable.abc_ic_menu_share_mtrl_alpha)
                .error(R.drawable.abc_btn_check_material)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }
}
