/*
 * Caches the five row views of one bank-card list row so BankCardListAdapter can reuse them
 * through the row's tag.
 */
package com.dorsalin.outsidepays.main;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final BankCardListAdapter adapter;
	ImageView bankPicture;
	TextView bankName;
	TextView bankAccountId;
	TextView bankCardNo;
	TextView bankCardNoExtra;

	ViewHolder(BankCardListAdapter adapter) {
		this.adapter = adapter;
	}
}
