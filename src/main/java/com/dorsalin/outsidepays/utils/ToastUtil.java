/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package com.dorsalin.outsidepays.utils;

import android.widget.Toast;

import com.dorsalin.outsidepays.MyApplication;

/**
 * Toast消息提示util
 */
public class ToastUtil {
	/**
	 * 用于显示一些持续时间比较短的提示消息
	 * @param message 消息内容
	 */
	public static void showToast(String message) {
		Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show();
	}
}
