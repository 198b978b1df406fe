/* Stand-in for the crash-report part of the update/crash service SDK (com.pgyersdk.crash):
 * registering records nothing and sends nothing. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
