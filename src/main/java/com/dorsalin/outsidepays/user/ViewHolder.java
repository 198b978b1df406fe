/*
 * Holds the four text views of one bill row so a recycled row skips the lookups.
 */
package com.dorsalin.outsidepays.user;

import android.widget.TextView;

class ViewHolder {

    final HistoryBillAdapter adapter;
    TextView titleView;
    TextView timeView;
    TextView amountView;
    TextView statusView;

    ViewHolder(HistoryBillAdapter adapter) {
        this.adapter = adapter;
    }
}
