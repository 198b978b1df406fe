/*
 * Caches a keyboard cell's label and delete views in its tag for reuse by KeyboardAdapter.
 */
package com.dorsalin.passwordkeyboard;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
    final KeyboardAdapter adapter;
    
    public TextView labelView;  
    
    public RelativeLayout deleteView; 

	public ViewHolder(KeyboardAdapter adapter) {
		this.adapter = adapter;
	}
}
