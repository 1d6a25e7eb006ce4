/*
 * Accepts the URL of the pay channel for later use.
 */
package com.mofang.api;

public interface IPayDelegate {

	void setPayChannelUrl(String url);
}
