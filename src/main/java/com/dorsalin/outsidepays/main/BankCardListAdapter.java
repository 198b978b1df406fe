/*
 * Fills bank-card list rows from a list of maps, one map per row. Each map must hold the keys img,
 * tv1, tv2, tv3 and tv4. Rows are inflated once and then reused, with a ViewHolder stored as the
 * row's tag.
 */
package com.dorsalin.outsidepays.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.outsidepays.R;

import java.util.List;
import java.util.Map;

public class BankCardListAdapter extends BaseAdapter {
	final BankCardListQuickWithdrawActivity activity;
	List<Map<String, Object>> items;

	public BankCardListAdapter(BankCardListQuickWithdrawActivity activity, List items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map, so callers must index items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its views are looked up once. A recycled row gets them back
		// from its tag, which skips repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.walletselectbanklistviewlay, null);
			viewHolder.bankPicture = (ImageView) convertView.findViewById(R.id.bankpicture);
			viewHolder.bankName = (TextView) convertView.findViewById(R.id.bankname);
			viewHolder.bankAccountId = (TextView) convertView.findViewById(R.id.bank_account_ids);
			viewHolder.bankCardNo = (TextView) convertView.findViewById(R.id.bank_card_no);
			viewHolder.bankCardNoExtra = (TextView) convertView.findViewById(R.id.bank_card_no0);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int drawableId = 0;
		// img must hold a drawable resource id as text. A missing key makes toString throw
		// NullPointerException, and non-numeric text makes parseInt throw NumberFormatException.
		drawableId = Integer.parseInt(items.get(position).get("img").toString());
		viewHolder.bankPicture.setBackgroundResource(drawableId);
		viewHolder.bankName.setText(items.get(position).get("tv1").toString());
		viewHolder.bankAccountId.setText(items.get(position).get("tv2").toString());
		viewHolder.bankCardNo.setText(items.get(position).get("tv3").toString());
		viewHolder.bankCardNoExtra.setText(items.get(position).get("tv4").toString());
		return convertView;
	}
}
