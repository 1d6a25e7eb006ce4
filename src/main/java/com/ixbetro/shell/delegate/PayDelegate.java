/*
 * Holds the last pay channel URL set through the delegate interface; it is null until set.
 */
package com.ixbetro.shell.delegate;

import com.mofang.api.IPayDelegate;

public class PayDelegate implements IPayDelegate {

	private String payChannelUrl = null;

	public String getPayChannelUrl() {
		return payChannelUrl;
	}

	@Override
	public void setPayChannelUrl(String url) {
		payChannelUrl = url;
	}
}
