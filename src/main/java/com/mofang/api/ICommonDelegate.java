/*
 * Common UI actions: a toast and a wait view shown for a limited time.
 */
package com.mofang.api;

public interface ICommonDelegate {

	void showToast(String text, int duration);

	void showWaitView(int seconds);

	void hideWaitView();
}
