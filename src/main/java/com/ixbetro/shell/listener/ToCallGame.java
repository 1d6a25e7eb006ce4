/*
 * Shell-to-game call types; getValue gives the integer code passed to callGameFunction.
 */
package com.ixbetro.shell.listener;

/** 壳调用游戏的类型 */
public enum ToCallGame {
	LogoClosed(1), LoginSuccess(2), ChangeAccount(3);

	private final int value;

	private ToCallGame(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
