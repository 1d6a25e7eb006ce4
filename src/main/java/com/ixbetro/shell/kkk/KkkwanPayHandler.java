/*
 * Runs a payment in two steps. onPay posts the channel codes, server, player, account, gold and
 * money to createOrderUrl while a shared progress dialog is shown. A reply with HTTP 200 and
 * "code" 0 carries the order id in "desc". That id is put into the charge info given to the SDK
 * charge view, with the amount converted from yuan to fen and callBackUrl as the notify address.
 * Empty replies, non-200 statuses, non-zero codes and bad JSON each end with a toast.
 */
package com.ixbetro.shell.kkk;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.kkk.commonsdk.CommonSdkManger;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;

import com.ixbetro.shell.Config;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.StringUtil;
import com.mofang.api.EventArgs;
import com.mofang.api.IPayHandler;
import com.mofang.api.MofangAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class KkkwanPayHandler implements IPayHandler {

	/**
	 * Both URLs are read from Config once, when the handler is created, and fall back to the given
	 * defaults.
	 */
	private final String callBackUrl = Config.instance().getString("callBackUrl",
			"http://pay-bridge.example/rh/xiaomi/notifyPay");
	private final String createOrderUrl = Config.instance().getString("createOrderUrl",
			"http://pay-bridge.example/rh/xiaomi/createdOrder");
	private KkkwanBaseActivity activity;
	/**
	 * Created on the first payment and reused after that.
	 */
	private ProgressDialog loading = null;

	KkkwanPayHandler(KkkwanBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPay(EventArgs args) {
		if (args.getEventData(this.activity.getPayChannelKey()) == null) {
			MofangAPI.getCommonDelegate().showToast("当前充值功能尚未开放，感谢您的关注！", Toast.LENGTH_SHORT);
		} else if (loading != null && loading.isShowing()) {
			loading.dismiss();
		} else {
			// The dialog is posted to the UI thread, while the request is built and started on the
			// calling thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loading == null) {
						loading = ProgressDialog.show(activity, "", "请求订单信息ing....");
						loading.setCancelable(true);
					} else {
						loading.show();
					}
				}
			});

			final String money = args.getEventData("money");
			final String gold = args.getEventData("gold");
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			list.add(new BasicNameValuePair("qdCode1", String.valueOf(Config.instance().QD_Code1)));
			list.add(new BasicNameValuePair("qdCode2", String.valueOf(Config.instance().QD_Code2)));

			list.add(new BasicNameValuePair("serverId", String.valueOf(activity.getServerId())));
			// playerId carries the activity's identity id, and both identityName and userId carry
			// the SDK account id.
			list.add(new BasicNameValuePair("playerId", activity.getIdentityId()));
			list.add(new BasicNameValuePair("playerName", MofangAPI.getLoginDelegate()
					.getPlayerInfoByKey("playerName")));
			list.add(new BasicNameValuePair("playerOther", ""));

			list.add(new BasicNameValuePair("identityName", activity.getAccountId()));
			list.add(new BasicNameValuePair("exchangeUrl", MofangAPI.getLoginDelegate()
					.getServerByKey("servicesUrl")));
			list.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
			list.add(new BasicNameValuePair("userId", activity.getAccountId()));
			list.add(new BasicNameValuePair("gold", gold));
			list.add(new BasicNameValuePair("money", money));
			HttpConnection.create(createOrderUrl, list, new HttpConnection.CallbackListener() {
				@Override
				public void callBack(int statusCode, String json) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The dismiss is posted before the reply is checked, so the dialog
							// closes on every outcome.
							if (loading.isShowing())
								loading.dismiss();
						}
					});
					// An empty body is checked before the status code and always gives the network
					// toast.
					if (StringUtil.isEmpty(json)) {
						MofangAPI.getCommonDelegate().showToast("请检查网络后再重试！", Toast.LENGTH_SHORT);
						return;
					}
					if (statusCode == 200) {
						String orderId = null;
						try {
							JSONObject obj = new JSONObject(json);
							// A non-zero code means "desc" holds the error text to show; with code
							// 0 it holds the order id.
							if (obj.getInt("code") != 0) {
								MofangAPI.getCommonDelegate().showToast(obj.getString("desc"),
										Toast.LENGTH_SHORT);
								return;
							}
							orderId = obj.getString("desc");
						} catch (JSONException e) {
							e.printStackTrace();
							MofangAPI.getCommonDelegate()
									.showToast("未知错误，请重试", Toast.LENGTH_SHORT);
							return;
						}
						final String _orderId = orderId;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CommonSdkChargeInfo info = new CommonSdkChargeInfo();
								// 元转分
								info.setAmount(Integer.valueOf(money) * 100);
								info.setProductId("1");
								info.setProductName("金币");
								info.setServerId(String.valueOf(activity.getServerId()));
								info.setServerName(MofangAPI.getLoginDelegate().getServerByKey(
										"name"));
								info.setRoleId(MofangAPI.getLoginDelegate().getPlayerInfoByKey(
										"playerId"));
								info.setRoleName(MofangAPI.getLoginDelegate().getPlayerInfoByKey(
										"playerName"));
								info.setRate(10);
								info.setCallbackURL(callBackUrl);
								// The order id from createOrderUrl is passed to the SDK as the
								// callback info.
								info.setCallBackInfo(_orderId);
								info.setLastMoney("0");
								info.setRoleLevel(MofangAPI.getLoginDelegate().getPlayerInfoByKey(
										"lvl"));
								info.setSociaty("无帮派");
								info.setVipLevel("0");
								// The subclass hook runs after all defaults, so it can replace any
								// of them before the view opens.
								activity.extendsChargeInfo(info, Integer.valueOf(money));
								CommonSdkManger.getInstance().showChargeView(activity, info);
							}
						});
					} else {
						// A non-empty reply with a status other than 200 gets the generic error
						// toast.
						MofangAPI.getCommonDelegate().showToast("未知错误，请重试", Toast.LENGTH_SHORT);
					}
				}
			}).exec(true);
		}
	}

}
