package com.dorsalin.outsidepays.pos;

/** 输入密码时的监听 */
public interface PasswordInputListener {
	/** 密码输入完毕 */
	public void onPasswordInput(String password);
}
