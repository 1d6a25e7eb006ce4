/*
 * Forces the Config singleton to load early so that later callers find it ready.
 */
package com.ixbetro.shell;

public class PreLoad {

	/** 预先读入启动时要用的配置 */
	public static void exe() {
		Config.instance();
	}
}
