/*
 * Feeds the keyboard grid from a list of maps whose "name" entry is each cell's label, reusing
 * cell views through a ViewHolder kept in the view tag. Position 9 is drawn as a grey blank cell
 * and position 11 as the delete key. Every other position shows its label on the selector
 * background.
 */
package com.dorsalin.passwordkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends BaseAdapter {

	private ArrayList<Map<String, String>> items;
	private Context context;
	public KeyboardAdapter(Context context,ArrayList<Map<String, String>> items) {
		this.context = context;
		this.items = items;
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
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The two findViewById lookups run only when a cell is first inflated; recycled cells get
		// the views back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, Layouts.grid_item_virtual_keyboard, null);
			holder = new ViewHolder(this);
			holder.labelView = (TextView) convertView.findViewById(Ids.btn_keys);
			holder.deleteView = (RelativeLayout) convertView.findViewById(Ids.imgDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch sets the visibility of both views because a recycled cell may have shown
		// another position, such as the delete key with its label hidden.
		if (position == 9) {
			holder.deleteView.setVisibility(View.INVISIBLE);
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setText(items.get(position).get("name"));
			holder.labelView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		}else if (position == 11) {
            //删除键
        	holder.labelView.setBackgroundResource(Drawables.keyboard_delete_img);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.labelView.setVisibility(View.INVISIBLE);
        } else {
        	holder.deleteView.setVisibility(View.INVISIBLE);
        	holder.labelView.setVisibility(View.VISIBLE);
        	holder.labelView.setText(items.get(position).get("name"));
        	holder.labelView.setBackgroundResource(Drawables.selector_gird_item);
        }
		
		return convertView;
	}
}
