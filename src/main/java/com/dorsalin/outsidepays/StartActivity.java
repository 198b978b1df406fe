/*
 * Shows a splash layout, then after a one-second sleep on a worker thread opens the login screen
 * and finishes. If the activity is not the task root, it finishes at once without a splash.
 */
package com.dorsalin.outsidepays;

import android.content.Intent;
import android.os.Bundle;

/**
 * 启动Activity
 */
public class StartActivity extends BaseActivity implements Runnable {

	private boolean launched = false;

	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isTaskRoot()) {
			finish();
		} else {
			setContentView(R.layout.activity_start);

			Thread thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			goToLogin();
		} catch (InterruptedException e) {
		}
	}
}
