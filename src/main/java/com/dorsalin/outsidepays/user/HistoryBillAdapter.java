/*
 * Binds the activity's bills list to the history ListView, one inflated row per map. The adapter
 * holds the activity's own list, so the row count follows its in-place changes once
 * notifyDataSetChanged is called. Rows are recycled through a ViewHolder stored as the view tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.dorsalin.outsidepays.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsalin.outsidepays.R;

import java.util.List;
import java.util.Map;

class HistoryBillAdapter extends BaseAdapter {
    final HistoryBillActivity activity;
    List<Map<String, Object>> items;

    /**
     * Stores a reference rather than a copy; the raw List parameter is assigned unchecked.
     */
    public HistoryBillAdapter(HistoryBillActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map; code that needs the data must index items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            // With a null parent, the root layout params from the row XML are not resolved against
            // the ListView.
            convertView = inflater.inflate(R.layout.activity_bill_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv1);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv2);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv3);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row map needs all four keys tv1 to tv4, or toString throws NullPointerException;
        // the activity's mapping always puts all four.
        holder.titleView.setText(items.get(positon).get("tv1").toString());
        holder.timeView.setText(items.get(positon).get("tv2").toString());
        holder.amountView.setText(items.get(positon).get("tv3").toString());
        holder.statusView.setText(items.get(positon).get("tv4").toString());

        return convertView;
    }

}
