/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

import android.content.Context;

import com.newland.mtype.Module;

public interface EmvModule extends Module {
    void initEmvModule(Context context);

    void setOnlinePinConfig(OnlinePinConfig config);

    /** Stores the AID; false when it is invalid. */
    boolean addAID(AIDConfig aid);

    /** Stores the key; false when it is invalid or its RID differs from rid. */
    boolean addCAPublicKey(byte[] rid, CAPublicKey key);

    EmvTransController getEmvTransController(EmvControllerListener listener);
}
