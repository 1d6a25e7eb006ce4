/*
 * Channel activity whose only change is the key that selects this channel's entry in pay data.
 */
package com.KingOfTank.shell;

import com.ixbetro.shell.kkk.KkkwanBaseActivity;

public class GameActivity extends KkkwanBaseActivity {

	/** 游戏充值数据里本渠道商品的键 */
	@Override
	protected String getPayChannelKey() {
		return "kkkwan";
	}
}
