/*
 * Login event callbacks; isAccountManager decides whether account management is offered.
 */
package com.mofang.api;

public interface ILoginHandler {

	boolean isAccountManager();

	void onAccountManage(EventArgs args);

	void onLogin(EventArgs args);

	void onLoginCompleted(EventArgs args);

	void onLoginCompletedWithGame(EventArgs args);

	void onLoginError(EventArgs args);
}
