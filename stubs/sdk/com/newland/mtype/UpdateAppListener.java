/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

public interface UpdateAppListener {
    void onDownloadStart(long totalLen);

    void onUpdateProgress(long processedLen, long totalLen);

    void onDownloadComplete();

    void onDownloadError(String errMsg, Throwable throwable);
}
