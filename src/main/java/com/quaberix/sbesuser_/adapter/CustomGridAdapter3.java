/*
 * Adapts a list of AgentUser objects to grid_cell2 cells that show a name, a contact number and a
 * package name. A newly inflated cell gets its own ViewHolder, stored as its tag, and a recycled
 * cell reuses that tag, so view lookups happen once per cell. Item ids are the positions.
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
import com.quaberix.sbesuser_.model.AgentUser;

import java.util.List;

public class CustomGridAdapter3 extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    List<AgentUser> items;
    ViewHolder viewHolder;
    public CustomGridAdapter3(Context c, List<AgentUser> list) {
        mContext = c;
        items = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This field is separate from the per-cell holders that getView creates in its local
        // variable and stores as tags.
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if(view == null)
        {
            // Inflates with the parent's context instead of the inflater stored in the
            // constructor; passing a null root means the cell's layout_ attributes are not
            // applied.
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            view = vi.inflate(R.layout.grid_cell2, null);
            holder = new ViewHolder();
            holder.txt_title=(TextView)view.findViewById(R.id.grid_cell_title);
            holder.imageView=(ImageView)view.findViewById(R.id.grid_cell_img);
            holder.txt_phone=(TextView)view.findViewById(R.id.grid_cell_phone);
            holder.txt_package=(TextView)view.findViewById(R.id.grid_cell_package);
            viewHolder.linearLayout=(LinearLayout)view.findViewById(R.id.linear);
            view.setTag(holder);
        }
        else holder = (ViewHolder)view.getTag();
        // The position must be within 0..getCount()-1, or get throws.
        AgentUser agentUser=items.get(position);
        holder.txt_title.setText(agentUser.getName());
        holder.txt_phone.setText(agentUser.getContactno());
        holder.txt_package.setText(agentUser.getPname());
        return view;
    }
    static class ViewHolder {
        public TextView txt_title;
        public ImageView imageView;
        public LinearLayout linearLayout;
        public TextView txt_phone;
        public TextView txt_package;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
