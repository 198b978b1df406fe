package com.dorsalin.android.ymcommon.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class EventFragment extends Fragment {
    public EventChannel channel;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        channel = new EventChannel(((EventActivity) g()).channel);
    }

    @Override
    public void e() {
        channel.close();
        super.e();
    }
}
