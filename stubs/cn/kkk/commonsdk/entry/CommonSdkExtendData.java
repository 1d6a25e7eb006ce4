package cn.kkk.commonsdk.entry;

/** Stand-in for the 3K channel SDK's role data: keeps what is set. */
public class CommonSdkExtendData {

	public String roleLevel, roleId, roleName, servceId, servceName, vipLevel, userMoney;

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServceId(String servceId) {
		this.servceId = servceId;
	}

	public void setServceName(String servceName) {
		this.servceName = servceName;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}
}
