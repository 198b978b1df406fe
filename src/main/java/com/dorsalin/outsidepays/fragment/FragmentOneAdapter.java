/*
 * Adapter that fills a list with one row per entry of Fragment_one's parallel arrays of names,
 * flag drawables and online flags. getCount sizes the list from the Chinese names array. getView
 * inflates a row and hands it to bindItemView, which reads all four arrays at the same position,
 * so the arrays must stay equal in length.
 */
package com.dorsalin.outsidepays.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsalin.outsidepays.R;

class FragmentOneAdapter extends BaseAdapter {
	
	final Fragment_one fragment;
	
	FragmentOneAdapter(Fragment_one fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * A flag of "0" hides the overlay and its label. Any other value shows both and sets the
	 * overlay background alpha to 70 out of 255, about 27 percent opacity.
	 */
	private void bindItemView(View itemView, int position) {
        itemView.setBackgroundResource(fragment.flagImages[position]);
        TextView chineseNameView = (TextView) itemView.findViewById(R.id.tv_contry_chinese);
        TextView englishNameView = (TextView) itemView.findViewById(R.id.tv_contry_english);
        TextView tv_isonline = (TextView) itemView.findViewById(R.id.tv_isonline);
        View bgLayer = itemView.findViewById(R.id.bg_layer);
        chineseNameView.setText(fragment.countryNamesChinese[position]);
        englishNameView.setText(fragment.countryNamesEnglish[position]);
        if (fragment.onlineFlags[position].equals("0")) {
            bgLayer.setVisibility(View.GONE);
            tv_isonline.setVisibility(View.GONE);
        } else {
            bgLayer.setVisibility(View.VISIBLE);
            bgLayer.getBackground().setAlpha(70);
            tv_isonline.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
    public int getCount() {
        return fragment.countryNamesChinese.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = fragment.getActivity().getLayoutInflater().inflate(R.layout.fragment_one_list_item, parent, false);
        
        bindItemView(listItem, position);
        
        return listItem;
    }
}
