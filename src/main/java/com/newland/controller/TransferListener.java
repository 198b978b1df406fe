/*
 * Callback contract for card operations. It adds magnetic swipe, card-reader cancel and
 * contactless-finish events to the EMV controller listener callbacks.
 */
package com.newland.controller;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;

/**
 * 刷卡操作监听回调(控制层)
 * 
 *
 */
public interface TransferListener extends EmvControllerListener {
	void onSwipMagneticCard(SwipResult swipResult);

	void onOpenCardreaderCanceled();

	/**
	 * 非接交易结束时候抛出的监听
	 * @param entity
	 */
	void onQpbocFinished(EmvTransInfo entity);
}
