/*
 * Adapts a list of Category objects to grid cells that show each category's name and image.
 * getView reuses a recycled cell when one is passed in and otherwise inflates grid_cell. It then
 * looks up the cell's views and fills them from the item at that position. Item ids are just the
 * positions.
 */
package com.quaberix.sbesuser_.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberix.sbesuser_.R;
import com.quaberix.sbesuser_.model.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    List<Category> items;
    /**
     * A single holder shared by all cells; getView overwrites its fields on every call, so it
     * refers only to the views of the most recently bound cell.
     */
    ViewHolder viewHolder;
    public CustomGridAdapter(Context c,List<Category> list) {
        mContext = c;
        items = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();
    }
    @Override
    public int getCount() {
        // The list is used as given; changes to it show up only after the grid asks for the count
        // again.
        return items.size();
    }
    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.grid_cell, parent, false);
        }
        // The lookups run on every call, for recycled cells as well as new ones, since nothing is
        // stored in the view's tag.
        viewHolder.txt_title=(TextView)convertView.findViewById(R.id.grid_cell_title);
        viewHolder.imageView=(ImageView)convertView.findViewById(R.id.grid_cell_img);
        viewHolder.linearLayout=(LinearLayout)convertView.findViewById(R.id.linear);

        Category category=items.get(position);
        viewHolder.txt_title.setText(category.getName());
        // Picasso shows the placeholder while loading and the error drawable if the image URL
        // fails to load.
        Picasso.with(mContext).load(category.getImage())
                .placeholder(R.drawable.abc_ic_menu_share_mtrl_alpha)
                .error(R.drawable.abc_btn_check_material)
                .into(viewHolder.imageView);
        return convertView;
    }

    static class ViewHolder {
        public TextView txt_title;
        public ImageView imageView;
        public LinearLayout linearLayout;
    }

}
