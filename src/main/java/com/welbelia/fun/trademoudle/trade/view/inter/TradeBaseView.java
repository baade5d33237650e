/*
 * Callbacks a trade screen exposes for back-key presses and activity results;
 * TradeContainerView.setCurrentFragment takes this type.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import android.content.Intent;

public interface TradeBaseView {
	
	/**
     * onBackPressed() 方法处理activity返回键时调用
     */
	boolean onBackPressed();
	
	/**
     * onActivityResult() 方法与 Activity的生命周期的onActivityResult() 一样，
     */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
