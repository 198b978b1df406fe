/*
 * Sets up the Newland device controller singleton with a driver class and connection parameters.
 * It registers a listener that only logs when the connection closes, logs the driver version, and
 * returns the controller to the caller.
 */
package com.dorsalin.outsidepays.pos;

import android.content.Context;
import android.os.Handler;

import com.newland.controller.DeviceController;
import com.newland.impl.DeviceControllerImpl;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.dorsalin.outsidepays.utils.Logger;

public class DeviceConnector {
	private DeviceController controller;
	private Context context;

	public DeviceConnector(Context context) {
		this.context = context;
	}

	public DeviceController connect(String driverClass, DeviceConnParams params) {
		// The singleton is fetched again on each connect and also kept in the controller field.
		controller = DeviceControllerImpl.getInstance();
		controller.init(context, driverClass, params,
				new DeviceEventListener<ConnectionCloseEvent>() {
					@Override
					public void onEvent(ConnectionCloseEvent event, Handler handler) {
						onConnectionClose(event, handler);
					}

					@Override
					public Handler getUIHandler() {
						return null;
					}

					private void onConnectionClose(ConnectionCloseEvent event,
							Handler handler) {
						// Both outcomes are only logged, so a caller holding the returned
						// controller is not told when the link closes or drops.
						if (event.isSuccess()) {
							Logger.d("设备被客户主动断开！"); //关闭连接（返回成功）
						}

						if (event.isFailed()) {
							Logger.d("设备链接异常断开！");
						}
					}
				});
		Logger.d("驱动版本号>>" + controller.getCurrentDriverVersion());

		return controller;
	}
}
