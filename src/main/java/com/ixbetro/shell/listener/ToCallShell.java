/*
 * Game-to-shell call types. Each integer code is the map key under which
 * ToCallShellListenerRegister stores a listener, so codes must stay unique.
 */
package com.ixbetro.shell.listener;

/** 游戏调用壳的类型 */
public enum ToCallShell {
	OpenWebView(1), ConsumeGold(2), Login(3), LoginCompleted(4), LoginCompletedWithGame(5), LoginError(6),
	AccountManage(7), Pay(8), ServerList(9), PlayerInfo(10), SelectServer(11), LoginParams(12),
	ShowExitView(13), CloseLogo(14);

	private final int value;

	private ToCallShell(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
