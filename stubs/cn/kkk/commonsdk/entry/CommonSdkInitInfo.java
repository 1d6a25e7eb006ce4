package cn.kkk.commonsdk.entry;

/** Stand-in for the 3K channel SDK's init info: keeps what is set. */
public class CommonSdkInitInfo {

	public boolean landScape, debug;
	public int location, rate;
	public String productName;

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
