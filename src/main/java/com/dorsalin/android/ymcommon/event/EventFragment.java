/*
 * Gives each fragment its own EventChannel, chained under the hosting activity's channel, created
 * in onCreate and closed in onDestroy.
 */
package com.dorsalin.android.ymcommon.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class EventFragment extends Fragment {
    public EventChannel channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be an EventActivity, otherwise this cast throws.
        channel = new EventChannel(((EventActivity) getActivity()).channel);
    }

    @Override
    public void onDestroy() {
        channel.close();
        super.onDestroy();
    }
}
