package cn.kkk.commonsdk.api;

/** Stand-in for the 3K channel SDK's callback (see CommonSdkManger). */
public interface CommonSdkCallBack {

	void ReloginOnFinish(String info, int status);

	void chargeOnFinish(String info, int status);

	void exitViewOnFinish(String info, int status);

	void getAdultOnFinish(String info, int status);

	void initOnFinish(String info, int status);

	void loginOnFinish(String loginResult, int status);

	void logoutOnFinish(String info, int status);
}
