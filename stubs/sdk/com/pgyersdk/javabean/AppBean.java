/* Stand-in for the update/crash service SDK's version bean (com.pgyersdk.javabean): holds the
 * version code and download address parsed from an update-check result. */
package com.pgyersdk.javabean;

public class AppBean {

    private int versionCode;
    private String downloadURL;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
