package com.zalvolin.android.http;

/**
 * Server answer {"status":..,"desc":..,"data":..}; data is kept as JSON text.
 */
public class BaseResp {

	private String status = "";
	private String desc;
	private String data;

	public BaseResp(String status, String desc, String data) {
		// Null becomes "", so getStatus never returns null.
		this.status = status == null ? "" : status;
		this.desc = desc;
		this.data = data;
	}

	/** "0" means OK; never null. */
	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	/** JSON text of "data", or null when absent. */
	public String getData() {
		return data;
	}

	/** Status "0" with data present. */
	public boolean isSuccess() {
		// Both are required: {"status":"0"} without "data" is not a success.
		return "0".equals(status) && data != null;
	}
}
