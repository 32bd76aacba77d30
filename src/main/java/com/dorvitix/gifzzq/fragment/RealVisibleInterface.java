/*
 * Declares a contract for tracking which registered views and parent containers are really
 * visible, reporting an integer count to a callback.
 */
package com.dorvitix.gifzzq.fragment;

import android.view.View;

public interface RealVisibleInterface {
	//注册view
	void registerView(View v, OnRealVisibleListener listener);

	//注册父容器
	void registerParentView(View v, OnRealVisibleListener listener);

	//计算曝光区域
	void calculateRealVisible();

	//清除曝光标志
	void clearRealVisibleTag();

	interface OnRealVisibleListener {
		void onRealVisible(int count);
	}
}
