/* Stand-in for the update/crash service SDK's update callback (com.pgyersdk.update): receives the
 * result of PgyUpdateManager.register, parses it and opens the download address. */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    /** result: JSON text {"versionCode": int, "downloadURL": String}. */
    public abstract void onUpdateAvailable(String result);

    /** Parses the result passed to onUpdateAvailable; null when it is not such JSON text. */
    public static AppBean getAppBeanFromString(String result) {
        if (result == null) return null;
        try {
            JSONObject json = new JSONObject(result);
            AppBean bean = new AppBean();
            bean.setVersionCode(json.optInt("versionCode"));
            bean.setDownloadURL(json.optString("downloadURL", null));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Opens the download address with ACTION_VIEW. */
    public static void startDownloadTask(Activity activity, String url) {
        if (activity == null || url == null) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
