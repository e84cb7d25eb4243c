/*
 * Adapts a list of SBPackage objects to grid cells that show a name, an image and a view-detail
 * button. getView inflates grid_cell1 only when no recycled view is given, stores a ViewHolder as
 * its tag, and rebinds the text, the image and the button listener on every call. The button opens
 * PackageDetailActivity with the package's fields as extras and finishes the hosting activity, so
 * the Context passed in must be a PurchasePackageActivity. setImageViewBackgroundColor maps grid
 * positions to background colours.
 */
package com.quaberix.sbesuser_.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberix.sbesuser_.PackageDetailActivity;
import com.quaberix.sbesuser_.PurchasePackageActivity;
import com.quaberix.sbesuser_.R;
import com.quaberix.sbesuser_.model.SBPackage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridAdapter1 extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    List<SBPackage> items;
    /**
     * Reassigned on every getView call, so between calls it holds the holder of the last bound
     * cell.
     */
    ViewHolder viewHolder;
    public CustomGridAdapter1(Context c, List<SBPackage> list) {
        mContext = c;
        items = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();

    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    public long getItemId(int position) {
        // The id comes from the item's hashCode rather than its index, so it follows the object
        // and not its slot.
        return items.get(position).hashCode();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // With a null parent, the layout_ attributes on the cell's root are not applied.
            convertView = inflater.inflate(R.layout.grid_cell1, null);
            // each cell keeps its own holder as tag
            viewHolder = new ViewHolder();
            viewHolder.txt_title=(TextView)convertView.findViewById(R.id.text_name);
            viewHolder.imageView=(ImageView)convertView.findViewById(R.id.grid_cell_img);
            viewHolder.linearLayout=(LinearLayout)convertView.findViewById(R.id.linear);
            viewHolder.btnViewDetails=(Button)convertView.findViewById(R.id.btn_view_detail);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries the holder created when it was first inflated, so no
            // lookups are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SBPackage sbp=items.get(position);
        viewHolder.txt_title.setText(sbp.getName());
        Picasso.with(mContext).load(sbp.getImage())
                .placeholder(R.drawable.abc_ic_menu_share_mtrl_alpha)
                .error(R.drawable.abc_btn_check_material)
                .into(viewHolder.imageView);
        // Setting a new listener replaces the one from the cell's previous position, so the button
        // always uses the position bound last.
        viewHolder.btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read from the list at click time using the captured position, and
                // the context is cast to PurchasePackageActivity both to start the detail screen
                // and to finish itself.
                Intent i=new Intent(mContext,PackageDetailActivity.class);
                i.putExtra("id",items.get(position).getId());
                i.putExtra("name",items.get(position).getName());
                i.putExtra("price",items.get(position).getPrice());
                i.putExtra("image",items.get(position).getImage());
                i.putExtra("persons",items.get(position).getPersons());
                ((PurchasePackageActivity) mContext).startActivity(i);
                ((PurchasePackageActivity)mContext).finish();
            }
        });
        return convertView;
    }
    static class ViewHolder {
        public TextView txt_title;
        public ImageView imageView;
        public LinearLayout linearLayout;
        public Button btnViewDetails;
    }
    public void setImageViewBackgroundColor(LinearLayout layout, int position){
        // Positions 0 through 9 each get their own colour; any other value, for example 12 or -1,
        // falls to default, which uses the same string as case 1.
        switch (position){
            case 0:
                layout.setBackgroundColor(Color.parseColor("#F7B043"));
                break;
            case 1:
                layout.setBackgroundColor(Color.parseColor("#76D7C4"));
                break;
            case 2:
                layout.setBackgroundColor(Color.parseColor("#A093F3"));
                break;
            case 3:
                layout.setBackgroundColor(Color.parseColor("#FAD7A0"));
                break;
            case 4:
                layout.setBackgroundColor(Color.parseColor("#3AA18D"));
                break;
            case 5:
                layout.setBackgroundColor(Color.parseColor("#F1948A"));
                break;
            case 6:
                layout.setBackgroundColor(Color.parseColor("#41CFFF"));
                break;
            case 7:
                layout.setBackgroundColor(Color.parseColor("#ABAD48"));
                break;
            case 8:
                layout.setBackgroundColor(Color.parseColor("#FF8866"));
                break;
            case 9:
                layout.setBackgroundColor(Color.parseColor("#64609A"));
                break;
            default:
                layout.setBackgroundColor(Color.parseColor("#76D7C4"));
                break;
        }
    }
}
