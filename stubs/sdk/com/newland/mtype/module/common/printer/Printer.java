/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

public interface Printer extends Module {
    void init();

    void print(String data, long timeout, TimeUnit unit);

    void print(int gray, Bitmap bitmap, long timeout, TimeUnit unit);
}
