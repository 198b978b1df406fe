/*
 * Update-check listener that shows a dialog for each outcome, guarded by two public flags.
 * showUpdateDialog gates both dialogs, and the hosting fragment toggles it across pause and
 * resume. showNoUpdateDialog also gates the up-to-date message. Each dialog is built on the
 * Activity passed to the constructor and kept in dialog.
 */
package com.dorsalin.outsidepays.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.UpdateManagerListener;

public class UpdateDialogListener extends UpdateManagerListener {
	
	Activity activity;
	AlertDialog dialog;
	
	public boolean showNoUpdateDialog = true;
	public boolean showUpdateDialog = true;
	
	public UpdateDialogListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNoUpdateAvailable() {
		//弹窗提示当前已经是最新版本
		if(!showUpdateDialog || !showNoUpdateDialog) return;
		
		
		dialog = new AlertDialog.Builder(activity)
	    .setTitle("更新提示")
		.setMessage("您的应用已经是最新版本")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
			})
		.show();
	}
	
	@Override
	public void onUpdateAvailable(String result) {
		// 将新版本信息封装到AppBean中
		if(!showUpdateDialog) return;

		// The result string is parsed into an AppBean, and the update button passes its download
		// URL to startDownloadTask; cancel only dismisses the dialog.
		final AppBean appBean = getAppBeanFromString(result);
		dialog = new AlertDialog.Builder(activity)
	    .setTitle("更新提示")
		.setMessage("您的应用发现新版本，立刻更新?")
		.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	startDownloadTask(activity, appBean.getDownloadURL());
            }
			})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}

	
}
