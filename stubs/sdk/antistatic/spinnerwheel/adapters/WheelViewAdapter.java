/* Stand-in for the wheel picker library (antistatic.spinnerwheel): the adapter contract a wheel
 * uses to get its items. */
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** View for item index (0..getItemsCount()-1), reusing convertView when it is not null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
