/*
 * Builds the account screen: a four-row menu, a logout button and the signed-in phone number.
 * initMenuItems feeds parallel title and icon lists to the item layout and maps click positions to
 * activities, and checkCardBound gates the history row. onCreate must run before onCreateView,
 * because the logout handler and checkCardBound use the mainActivity it casts. onCreateView reads
 * AppSession.current, which must be set before the fragment is shown.
 */
package com.dorsalin.outsidepays.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevel.library.BaseItemLayout;
import com.quatevel.library.OnBaseItemClick;
import com.quatevel.library.config.ConfigAttrs;
import com.quatevel.library.config.Mode;
import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.outsidepays.LoginActivity;
import com.dorsalin.outsidepays.MainActivity;
import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.login.UserUpdateLoginPswdActivity;
import com.dorsalin.outsidepays.pos.CardBindActivity;
import com.dorsalin.outsidepays.user.AboutActivity;
import com.dorsalin.outsidepays.user.HistoryBillActivity;

import java.util.ArrayList;
import java.util.List;

public class Fragment_two extends Fragment {
	private View rootView;
	private BaseItemLayout itemLayout;
	
	private TextView phoneNumberView;
	MainActivity mainActivity;

	private void initMenuItems() {
		// Titles and icons are matched by index, so both lists need four entries in the same order
		// as the positions handled in the click switch below.
		List<String> titleList = new ArrayList<>();
		
		titleList.add("密码管理");
		titleList.add("历史记录");
		titleList.add("绑定卡头");
		titleList.add("关于我们");
		
		List<Integer> imgList = new ArrayList<>();
		imgList.add(R.drawable.set);
		imgList.add(R.drawable.history);
		imgList.add(R.drawable.tiedtoabankcard);
		imgList.add(R.drawable.about);

		ConfigAttrs config = new ConfigAttrs();
		config.setValueList(titleList)
				.setResIdList(imgList)
				.setTextSize(26)
				.setIconSize(26)
				.setItemMode(Mode.ARROW)
				.setArrowResId(R.drawable.img_find_arrow)
				.setMargin(20);

		itemLayout.setConfigAttrs(config).create();
		
		itemLayout.setOnBaseItemClick(new OnBaseItemClick() {
			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:		//密码管理
					Intent intent = new Intent(getActivity(), UserUpdateLoginPswdActivity.class);
					startActivity(intent);
					break;
				case 1:		//历史记录
					// History opens only when checkCardBound returns true; otherwise
					// checkCardBound has already sent the user to the binding screen.
					if (checkCardBound()) {
						intent = new Intent(getActivity(), HistoryBillActivity.class);
						startActivity(intent);
					}
					break;
				case 2:		//绑定卡头
					startActivity(new Intent(getActivity(), CardBindActivity.class));
					break;
				case 3:		//关于我们
					intent = new Intent(getActivity(), AboutActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Returns true only when a terminal binding exists and its account matches. Otherwise it
	 * starts CardBindActivity with extraKey set to 1 and returns false, so callers only need to
	 * stop.
	 */
	final boolean checkCardBound() {
		if(!MyApplication.instance2.hasTerminalBinding() || !MyApplication.instance2.isBindAccountMatched()) {
			//未绑定或绑定账号与当前登录账号不一致
			Intent intent = new Intent(mainActivity, CardBindActivity.class);
			intent.putExtra(CardBindActivity.extraKey, 1);
			startActivity(intent);

			return false;
		}
		
		return true;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// The cast throws ClassCastException if the host activity is not a MainActivity.
		mainActivity = (MainActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_fragment_two, container, false);
		itemLayout = (BaseItemLayout) rootView.findViewById(R.id.layout);

		initMenuItems();
		
		rootView.findViewById(R.id.button_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored session is cleared and the in-memory one set to null before
				// LoginActivity starts. Finishing mainActivity means pressing back does not return
				// to the signed-in screen.
				AppSession.clear(mainActivity);		//退出登录，清除本地登录Session
				AppSession.current = null;
				
				startActivity(new Intent(mainActivity, LoginActivity.class));
				mainActivity.finish();
			}
		});
		
		phoneNumberView = (TextView) rootView.findViewById(R.id.phoneNumTextView);
		// current must be non-null and the number at least 7 characters long, or substring
		// throws. For example, "12345678901" becomes "123-4567-8901".
		phoneNumberView.setText(AppSession.current.phone.substring(0, 3) + "-" + AppSession.current.phone.substring(3, 7) + "-" + AppSession.current.phone.substring(AppSession.current.phone.length() - 4, AppSession.current.phone.length()));
		
		return rootView;
	}
}
