/*
 * Holds one handwritten stroke's Path and Paint, together with the SignView it belongs to.
 */
package com.dorsalin.outsidepays.pos;

import android.graphics.Paint;
import android.graphics.Path;

/** 手写笔画 */
class SignStroke {
    Path path;
    Paint paint;

    final SignView signView;

    SignStroke(SignView signView) {
        this.signView = signView;
    }
}
