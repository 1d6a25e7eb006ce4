/*
 * Maps game-to-shell call codes to listeners in a static map guarded by synchronized methods.
 * registerAll installs an ApiListener for every type except OpenWebView and ConsumeGold, which it
 * skips. Each ApiListener forwards its call to the MofangAPI handlers or delegates, or to the
 * activity. Registering a type twice replaces the earlier listener, and clearListener empties the
 * map.
 */
package com.ixbetro.shell.listener;

import com.ixbetro.shell.IxbetroHelper;
import com.mofang.api.EventArgs;
import com.mofang.api.ILoginHandler;
import com.mofang.api.MofangAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToCallShellListenerRegister {

	private static final Map<Integer, IToCallListener> listeners = new HashMap<Integer, IToCallListener>();

	/** 把游戏的调用转给 MofangAPI 的处理者 */
	private static class ApiListener implements IToCallListener {
		private final ToCallShell type;

		ApiListener(ToCallShell type) {
			this.type = type;
		}

		@Override
		public String toCall(String data) {
			// Handlers are read at call time, so the MofangAPI setters must have run before the
			// game calls in; EventArgs turns bad JSON into an empty object.
			ILoginHandler loginHandler = MofangAPI.getLoginHandler();
			EventArgs args = new EventArgs(data);
			switch (type) {
			case Login:
				loginHandler.onLogin(args);
				break;
			case LoginCompleted:
				loginHandler.onLoginCompleted(args);
				break;
			case LoginCompletedWithGame:
				loginHandler.onLoginCompletedWithGame(args);
				break;
			case LoginError:
				loginHandler.onLoginError(args);
				break;
			case AccountManage:
				if (loginHandler.isAccountManager()) {
					loginHandler.onAccountManage(args);
				}
				// Returns "true" or "false" from isAccountManager even when nothing was done.
				return String.valueOf(loginHandler.isAccountManager());
			case Pay:
				MofangAPI.getPayHandler().onPay(args);
				break;
			case ServerList:
				MofangAPI.getLoginDelegate().setAllServerList(data);
				break;
			case PlayerInfo:
				MofangAPI.getLoginDelegate().setPlayerInfo(data);
				break;
			case SelectServer:
				// Non-numeric data throws NumberFormatException back to the caller.
				MofangAPI.getLoginDelegate().setSelectServerId(Integer.parseInt(data));
				break;
			case LoginParams:
				Map<String, String> params = MofangAPI.getLoginDelegate().loginParams();
				return params == null ? "" : new JSONObject(params).toString();
			case ShowExitView:
				IxbetroHelper.getActivity().showExitView();
				break;
			case CloseLogo:
				IxbetroHelper.getActivity().closeLogoView();
				break;
			default:
				break;
			}
			return "";
		}
	}

	public static synchronized void registerToCallShell(ToCallShell type, IToCallListener listener) {
		listeners.put(type.getValue(), listener);
	}

	public static synchronized IToCallListener getListener(int type) {
		return listeners.get(type);
	}

	public static synchronized void clearListener() {
		listeners.clear();
	}

	public static void registerAll() {
		for (ToCallShell type : ToCallShell.values()) {
			if (type != ToCallShell.OpenWebView && type != ToCallShell.ConsumeGold) {
				registerToCallShell(type, new ApiListener(type));
			}
		}
	}
}
