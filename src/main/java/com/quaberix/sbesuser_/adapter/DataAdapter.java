/*
 * Binds each entry's name and address into a data_item row. A tap starts ShowDataDetailActivity
 * with the whole Data object as the "data" extra, which works because Data is Serializable. The
 * adapter keeps the caller's list by reference, so changes a caller makes to that list show up
 * here only after the adapter is notified.
 */
package com.quaberix.sbesuser_.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaberix.sbesuser_.R;
import com.quaberix.sbesuser_.ShowDataDetailActivity;
import com.quaberix.sbesuser_.model.Data;

import java.util.ArrayList;

/**
 * Rows of entries, showing the name and address of each. A tapped row opens
 * ShowDataDetailActivity with its entry in the "data" extra.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private Context mContext;
    ArrayList<Data> items;

    public DataAdapter(Context c, ArrayList<Data> list) {
        mContext = c;
        items = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the RecyclerView supply the row's layout
        // params while still leaving the attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // data is final so the listener captures this row's entry. The listener is set again on
        // every bind, so a recycled row opens the entry it now shows.
        final Data data = items.get(position);
        holder.txt_name.setText(data.getName());
        holder.txt_address.setText(data.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowDataDetailActivity.class);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflated row instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public TextView txt_address;

        ViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.text_name);
            txt_address = (TextView) view.findViewById(R.id.text_address);
        }
    }
}
