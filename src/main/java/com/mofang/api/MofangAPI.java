/*
 * Static registry for the login and pay handlers and the common, login and pay delegates. Each
 * getter returns null until its setter runs. Callers such as the call dispatcher dereference the
 * result without a check, so the handlers and delegates they use must be set before the game calls
 * into the shell.
 */
package com.mofang.api;

public class MofangAPI {

	private static ILoginHandler loginHandler;
	private static IPayHandler payHandler;
	private static ICommonDelegate commonDelegate;
	private static ILoginDelegate loginDelegate;
	private static IPayDelegate payDelegate;

	public static ILoginHandler getLoginHandler() {
		return loginHandler;
	}

	public static void setLoginHandler(ILoginHandler handler) {
		loginHandler = handler;
	}

	public static IPayHandler getPayHandler() {
		return payHandler;
	}

	public static void setPayHandler(IPayHandler handler) {
		payHandler = handler;
	}

	public static ICommonDelegate getCommonDelegate() {
		return commonDelegate;
	}

	public static void setCommonDelegate(ICommonDelegate delegate) {
		commonDelegate = delegate;
	}

	public static ILoginDelegate getLoginDelegate() {
		return loginDelegate;
	}

	public static void setLoginDelegate(ILoginDelegate delegate) {
		loginDelegate = delegate;
	}

	public static IPayDelegate getPayDelegate() {
		return payDelegate;
	}

	public static void setPayDelegate(IPayDelegate delegate) {
		payDelegate = delegate;
	}
}
