/*
 * Shows a bottom-anchored popup holding a PasswordView with its own keypad. The constructor
 * inflates the layout, hides the forget-password link and wires cancel and keypad-back to dismiss.
 * It also lays out the optional amount row. When input completes, the password goes to the
 * listener given to setPasswordListener and the popup closes.
 */
package com.dorsalin.outsidepays.pos;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorsalin.outsidepays.R;
import com.dorsalin.passwordkeyboard.OnPasswordFinishListener;
import com.dorsalin.passwordkeyboard.PasswordView;

public class PasswordPopupWindow extends PopupWindow {
	private View contentView;
	private PasswordView passwordView;
	private String amount = null;
	private Activity activity;
	PasswordInputListener passwordListener;
	OnForgetPwdListener forgetPwdListener;

	public PasswordPopupWindow(Activity activity, String amount) {
		super(activity);
		this.amount = amount;
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 引入窗口配置文件
		contentView = inflater.inflate(R.layout.pop_enter_password, null);

        passwordView = (PasswordView) contentView.findViewById(R.id.pwd_view);

		// 去掉忘记密码
		passwordView.getForgetPwdView().setVisibility(View.INVISIBLE);
		passwordView.getForgetPwdView().setEnabled(false);

		// 监听密码输入
		passwordView
				.setOnFinishInput(new OnPasswordFinishListener() {
					@Override
					public void onPasswordComplete(final String password) {
						// With no listener set, the finished password is dropped and the popup
						// stays open, so set the listener before showing.
						if (passwordListener != null) {
							passwordListener.onPasswordInput(password);
							PasswordPopupWindow.this.dismiss();
						}
					}
				});
		// 取消按钮
		passwordView.getImgCancel().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 销毁弹出框
						dismiss();
					}
				});

		// 软键盘回退按钮
		passwordView.getVirtualKeyboardView().getLayoutBack()
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 销毁弹出框
						dismiss();
					}
				});

		ViewGroup.LayoutParams lp = passwordView
				.getContentView().getLayoutParams();
		// The cast requires the content view's parent to be a RelativeLayout; otherwise it throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
		// With an amount, the row is shown and the top margin is 80 dp. Without one, the row is
		// removed and the margin is 110 dp, for example 330 px at density 3.
		if (amount != null) {
			passwordView.getAmouont_layout().setVisibility(View.VISIBLE);
			passwordView.getAmount_value().setText(amount);
			params.topMargin = (int) dpToPx(activity, 80);
		} else {
			passwordView.getAmouont_layout().setVisibility(View.GONE);
			params.topMargin = (int) dpToPx(activity, 110);
		}
		passwordView.getContentView().setLayoutParams(params);
		// 忘记密码TV
		passwordView.getForgetPwdView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 销毁弹出框
						dismiss();
						// The popup is dismissed before the callback runs. Because the link is
						// hidden and disabled above, this runs only once the link is shown and
						// enabled again.
						if (forgetPwdListener != null) {
							forgetPwdListener.onForgetPwd();
						}
					}
				});

		this.setContentView(contentView);
		// 设置popupwindow的宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可获取焦点
		this.setFocusable(true);
		// 设置进入退出动画效果
		this.setAnimationStyle(R.style.pop_add_ainm);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(0x11000000);
		this.setBackgroundDrawable(dw);
	}

	/** dp转px */
	public static float dpToPx(Context context, float dpValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}

	/** 创建实例 */
	public static PasswordPopupWindow create(Activity activity) {
		return new PasswordPopupWindow(activity, null);
	}

	/** 显示 */
	public PasswordPopupWindow show(View view) {
		// Zero offsets pin the popup to the bottom edge, centred horizontally, in the window that
		// holds view.
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		return this;
	}

	/** 设置密码输入监听 */
	public PasswordPopupWindow setPasswordListener(
			PasswordInputListener listener) {
		this.passwordListener = listener;
		return this;
	}
}
