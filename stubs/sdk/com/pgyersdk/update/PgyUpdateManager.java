/* Stand-in for the update/crash service SDK's update check (com.pgyersdk.update): there is no
 * server. A newer version exists only after a test has called setLatestVersion; register compares
 * it with the installed versionCode and answers on the caller's thread. */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PgyUpdateManager {

    private static int latestVersionCode = -1;
    private static String latestDownloadUrl;

    /** Test hook: the version the "server" offers from now on. */
    public static void setLatestVersion(int versionCode, String downloadUrl) {
        latestVersionCode = versionCode;
        latestDownloadUrl = downloadUrl;
    }

    /** Test hook: back to "no version published". */
    public static void reset() {
        latestVersionCode = -1;
        latestDownloadUrl = null;
    }

    @SuppressWarnings("deprecation")
    public static void register(Activity activity, UpdateManagerListener listener) {
        if (activity == null || listener == null) return;
        int installed;
        try {
            installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        if (latestVersionCode > installed) {
            JSONObject json = new JSONObject();
            try {
                json.put("versionCode", latestVersionCode);
                json.put("downloadURL", latestDownloadUrl == null ? "" : latestDownloadUrl);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onUpdateAvailable(json.toString());
        } else {
            listener.onNoUpdateAvailable();
        }
    }
}
