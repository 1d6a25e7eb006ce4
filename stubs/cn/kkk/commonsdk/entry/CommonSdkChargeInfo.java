package cn.kkk.commonsdk.entry;

/** Stand-in for the 3K channel SDK's charge info: keeps what is set. */
public class CommonSdkChargeInfo {

	public int amount, rate;
	public String productId, productName, serverId, serverName, roleId, roleName, callbackURL, callBackInfo,
			lastMoney, roleLevel, sociaty, vipLevel;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
