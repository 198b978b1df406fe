/*
 * Hosts the main screen, where two bottom tab buttons switch between two fragments that share one
 * container and set the title text. A tab change goes through selectTab to showFragment. In one
 * transaction, showFragment hides every fragment that exists, then adds the chosen one on first
 * use or shows it again, so each fragment is created once and kept while hidden. The back key
 * opens a confirmation dialog before the app exits.
 */
package com.dorsalin.outsidepays;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorsalin.outsidepays.fragment.Fragment_one;
import com.dorsalin.outsidepays.fragment.Fragment_two;
import com.dorsalin.outsidepays.utils.ActivityStack;
import com.dorsalin.outsidepays.utils.Logger;
import com.dorsalin.outsidepays.utils.MaterialDialogBuilder;

public class MainActivity extends BaseActivity {

	private TextView titleView;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment fragmentOne, fragmentTwo;
	/**
	 * Entry i is the icon for the i-th button in the bottom group, paired with selectedIcons[i].
	 */
	private int[] unselectedIcons = { R.drawable.home2, R.drawable.my2 }; // 底部导航普通图片
	private int[] selectedIcons = { R.drawable.home, R.drawable.my }; // 底部导航选中图片
	MaterialDialogBuilder dialog;

	/**
	 * The unchecked and checked states exclude each other, so each button shows exactly one of the
	 * two icons and swaps them as it is checked or cleared.
	 */
	private StateListDrawable createTabIcon(int unselectedIcon, int selectedIcon) {
		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { -android.R.attr.state_checked }, getResources().getDrawable(unselectedIcon)); // 默认状态（未选中）
		icon.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(selectedIcon)); // 选中状态
		return icon;
	}
 

	/**
	 * 隐藏所有 fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentOne != null)
			transaction.hide(fragmentOne);
		if (fragmentTwo != null)
			transaction.hide(fragmentTwo);
	}

	/**
	 * 根据Checked-ID选择tab
	 *
	 * @param checkedId
	 *            Checked-ID
	 */
	private void selectTab(int checkedId) {
		// Other ids fall through and change nothing.
		switch (checkedId) {
		case R.id.radio_btn1:
			showFragment(0);
			titleView.setText("gogo游");
			break;
		case R.id.radio_btn2:
			showFragment(1);
			titleView.setText("");
			break;
		}
	}

	private void showFragment(int index) {
		Logger.e("fragment1: " + fragmentOne);
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Hiding first keeps the two fragments from overlapping; an index other than 0 or 1 leaves
		// the container blank.
		hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			if (fragmentOne == null) {
				fragmentOne = new Fragment_one();
				fragmentTransaction.add(R.id.content_container, fragmentOne);
			} else {
				fragmentTransaction.show(fragmentOne);
			}
			break;
		case 1:
			if (fragmentTwo == null) {
				fragmentTwo = new Fragment_two();
				fragmentTransaction.add(R.id.content_container, fragmentTwo);
			} else {
				fragmentTransaction.show(fragmentTwo);
			}
			break;
		}
		fragmentTransaction.commit();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		RadioGroup barGroup = (RadioGroup) findViewById(R.id.bottom_radiobutton_group);
		// Icons are chosen by child position, so the group can hold at most two buttons before the
		// icon arrays overrun.
		for (int i = 0; i < barGroup.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) barGroup.getChildAt(i); // 获取RadioGroup的每个RadioButton
			radioButton.setCompoundDrawablesWithIntrinsicBounds(null, createTabIcon(unselectedIcons[i], selectedIcons[i]), null, null); // 设置每个Tab的图片
		}
		barGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectTab(checkedId);
			}
		});
		// Called directly, not through the listener, so the first tab's fragment and title appear
		// at start without changing which button is checked.
		selectTab(R.id.radio_btn1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new dialog is built on each back press and kept in the field so both listeners can
			// dismiss it; OK then exits through ActivityStack.
			dialog = new MaterialDialogBuilder(this).setTitle("提示").setMessage("确定要退出这个应用吗？").setPositiveButton(android.R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ActivityStack.exitApp(MyApplication.appContext);
				}
			}).setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
			// Window attributes are changed after show() to stretch the dialog to full width with
			// no decor padding.
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			// Consuming the key keeps the activity open unless OK is pressed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
