/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

public interface EmvControllerListener {
    void onEmvFinished(boolean success, EmvTransInfo info);

    void onError(EmvTransController controller, Exception exception);

    void onFallback(EmvTransInfo info);

    void onRequestOnline(EmvTransController controller, EmvTransInfo info);

    void onRequestPinEntry(EmvTransController controller, EmvTransInfo info);

    void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info);

    void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info);
}
