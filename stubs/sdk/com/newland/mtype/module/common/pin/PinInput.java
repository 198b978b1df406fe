/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

/** Key storage and cryptography of the reader. Key and check-value errors throw DeviceRTException. */
public interface PinInput extends Module {
    void loadMainKeyAndVerify(KekUsingType kekUsingType, int mainKeyIndex, byte[] keyData, byte[] checkValue,
            int kekIndex);

    /** keyData is the working key encrypted (3DES ECB) under the main key; checkValue its leading check-value bytes. */
    void loadWorkingKeyAndVerify(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData,
            byte[] checkValue);

    byte[] encrypt(WorkingKey workingKey, EncryptType type, byte[] data, byte[] iv);

    byte[] calcMac(MacAlgorithm algorithm, WorkingKey workingKey, byte[] data);

    /** PIN typed on the reader's keypad; the event carries the encrypted PIN block. */
    PinInputEvent startStandardPinInput(WorkingKey workingKey, PinManageType type, AccountInputType acctType,
            String account, int inputMaxLen, byte[] placeholder, boolean enterEnabled, String message, long timeout,
            TimeUnit unit);

    /** PIN given as ASCII digits. */
    PinInputEvent startPinInputWithoutKeyboard(WorkingKey workingKey, PinManageType type,
            AccountInputType acctType, String account, byte[] pinData);
}
