/*
 * Callback that receives the password once the sixth digit is typed.
 */
package com.dorsalin.passwordkeyboard;

public interface OnPasswordFinishListener {
    public void onPasswordComplete(String password);
}
