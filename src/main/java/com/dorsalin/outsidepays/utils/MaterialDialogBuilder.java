/*
 * Collects dialog settings, and on the first show hands itself to MaterialDialogView, which builds
 * and shows an AlertDialog from these fields and writes the dialog, view and buttons back here.
 * Later calls to show re-show the same dialog without rebuilding it, so settings changed
 * afterwards reach the screen only through setTitle and setMessage, which also update the live
 * view. dismiss and getWindow need a prior show, because dialog is created there.
 */
package com.dorsalin.outsidepays.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

// 使用AlertDialog实现Material Design风格的对话框
public class MaterialDialogBuilder {

	AlertDialog dialog;
	private MaterialDialogView controller;
	Context context;
	
	CharSequence title;
	int titleResId;
	CharSequence message;
	int messageResId;
	String positiveText; // 字符串形式text
	/**
	 * -1 marks no resource label for a button, while titleResId and messageResId use 0 for unset.
	 */
	int positiveTextResId = -1; 
	String negativeText;
	int negativeTextResId = -1;
	int contentLayoutResId; //对话框布局文件ResourceId
	View contentView;
	View customView;
	int backgroundResId = -1;
	Drawable backgroundDrawable;
	Button positiveButton;
	Button negativeButton;
	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;
	Animation exitAnimation;
	boolean cancelable = true;
	View dialogView;
	private boolean shown = false;
	DialogInterface.OnDismissListener dismissListener;
	
	public MaterialDialogBuilder(Context context) {
		this.context = context;
	}
	
	public MaterialDialogBuilder setPositiveButton(int resId,View.OnClickListener listener) {
		this.positiveTextResId = resId;
		this.positiveListener = listener;
		return this;
	}
	public MaterialDialogBuilder setNegativeButton(int resId,View.OnClickListener listener) {
		this.negativeTextResId = resId;
		this.negativeListener = listener;
		return this;
	}
		
	public MaterialDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		// Before the first show, controller is null and the value is only stored for the
		// constructor to apply.
		if (controller != null) {
			controller.setTitle(title);
		}	
		return this;
	}
	
	public MaterialDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		if (controller != null)
		controller.setMessage(message);
		return this;
	}
	
	public void show() {
		if (!shown) {
			// Building the view creates and shows the dialog, so this branch needs no separate
			// show call.
			controller = new MaterialDialogView(this);
		} else dialog.show();

		shown = true;
	}	
	
	public void dismiss() {
		dialog.dismiss();
	}

	public Window getWindow() {
		return dialog.getWindow();
	}

	void setListViewHeight(ListView listView) {
		if (listView.getAdapter() == null)
			return;

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows 48 pixels high with 2-pixel dividers give 144 + 2 × 2 = 148 pixels,
		// enough to show every row without the list scrolling.
		params.height = totalHeight + (listView.getDividerHeight() * (listView.getAdapter().getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	boolean isEmptyString(String str) {
		if (str == null || str.isEmpty())
			return true;
		return false;
	}

	static boolean isLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
