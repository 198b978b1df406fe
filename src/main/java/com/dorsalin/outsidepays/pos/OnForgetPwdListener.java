/*
 * Callback that PasswordPopupWindow runs after the forget-password link is tapped and the popup is
 * dismissed.
 */
package com.dorsalin.outsidepays.pos;

public interface OnForgetPwdListener {
		public void onForgetPwd();
}
