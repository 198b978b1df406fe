/*
 * Sets up process-wide state at start. It publishes the instance and application context in static
 * fields, starts the HTTP client, and fills ApiRequest's two client configs, the default partner
 * id and the common library's request credentials from string resources. It then starts the
 * session. It also keeps login values set by other screens and checks whether a terminal is bound
 * and whether the current account matches the stored binding.
 */
package com.dorsalin.outsidepays;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.pgyersdk.crash.PgyCrashManager;
import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.android.ymcommon.YMApplication;
import com.dorsalin.android.ymcommon.api.SignatureConfig;
import com.dorsalin.outsidepays.api.ApiRequest;
import com.dorsalin.outsidepays.api.ClientConfig;
import com.dorsalin.outsidepays.http.CommonParams;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.utils.PreferenceUtil;
import com.dorsalin.outsidepays.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用实例对象
 */
public class MyApplication extends YMApplication {

	private SwipResult swipResult = null;  //刷卡结果
	private int retryCount = 0;
	private int statusCode = 0;
	public static Context appContext;

	private Map<ICCardSlot, ICCardSlotState> cardSlotStates = new HashMap<ICCardSlot, ICCardSlotState>();

	private Resources resources;
	private String destination = "";
	private String userName = "", termId = "", merchantId = "", bindAccount = "";
	private String deviceId = "";
	private String tradeNo = "";
	public static String imageDirectory ;
	public static MyApplication instance2;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setBindAccount(String bindAccount) {
		this.bindAccount = bindAccount;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public boolean hasTerminalBinding() {
		// A binding counts only when both the stored terminal id and terminal MAC are non-null and
		// non-empty; if either is absent the result is false.
		String id = PreferenceUtil.getPreference("key_term_id");
		String mac = PreferenceUtil.getPreference("key_term_mac");
		return id != null && !"".equals(id) 
				&& mac != null && !"".equals(mac);
	}
	
	public boolean isBindAccountMatched(){
		// While bindAccount is still empty, a toast asks the user to log in again and false is
		// returned. Otherwise bindAccount must equal the stored preference exactly, and an absent
		// preference gives false.
		if(bindAccount.equals("")){
			ToastUtil.showToast("请重新登录下");
			return false;
		}
		return bindAccount.equals(PreferenceUtil.getPreference("key_bind_account"));
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private void initServices() {
		resources = getResources();
		fixScaledDensity();

		com.dorsalin.android.ymcommon.api.ApiRequest.defaultCredentials = new SignatureConfig(
			resources.getString(R.string.common_service_url),
			resources.getString(R.string.common_app_id),
			resources.getString(R.string.common_sign_secrect));

		PgyCrashManager.register(this); //崩溃日志

		imageDirectory =  (Environment.getExternalStorageDirectory() + "/IMAGE");
		Log.d("YMApplication", "1>default path="+imageDirectory);
	}

	private void initBizClients() {
		Resources res = getResources();
		ApiRequest.bizConfig = new ClientConfig(
			res.getString(R.string.biz_service_url),
			res.getString(R.string.biz_app_id),
			res.getString(R.string.biz_sign_secrect));
		ApiRequest.commonConfig = new ClientConfig(
			res.getString(R.string.common_service_url),
			res.getString(R.string.common_app_id),
			res.getString(R.string.common_sign_secrect));
		CommonParams.defaultPartnerId = 
				res.getString(R.string.part_id);
	}

	/**
	 * Makes sp sizes scale like dp by dropping the user font scale. With density 2.0 and font
	 * scale 1.3, scaledDensity goes from 2.6 to 2.0, so 14sp draws 28px instead of about 36px.
	 */
	private void fixScaledDensity() {
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		displayMetrics.scaledDensity = displayMetrics.density;
	}

	@Override
	public void onCreate() {
		super.onCreate(); 
		// Set before anything else so appContext is ready for HttpClient, the session and
		// MainActivity's exit path.
		instance2 =this;
		appContext = getApplicationContext();
		HttpClient.init(appContext); 
		// Must run before any request is built, since ApiRequest.request reads these configs
		// without a null check.
		initBizClients();
		initServices();
		AppSession.init(appContext);
	}
 
}
