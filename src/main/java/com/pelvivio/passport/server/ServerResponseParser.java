/*
 * Reads a server JSON reply into fields exposed through getters. Absent keys leave strings null
 * and success false, and a null object leaves every field unset.
 */
package com.pelvivio.passport.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Represents a response message from the server
 * 
 * 
 */
public class ServerResponseParser {
	// basic response codes
	private String error_description;
	private String error;
	private boolean success;

	private String account_pending;
	private String pendingKey;

	public ServerResponseParser(JSONObject obj) throws JSONException {
		if (obj == null) {
			return;
		}

		if (obj.has("success")) {
			// success is true only when the value read as a string equals "true" exactly; any
			// other value gives false.
			success = obj.getString("success").equals("true");
		}

		if (obj.has("error")) {
			this.error = obj.getString("error");
		}
		if (obj.has("error_description")) {
			this.error_description = obj.getString("error_description");
		}

		if (obj.has("account_pending")) {
			account_pending = obj.getString("account_pending");
		}

		if (obj.has("pendingKey")) {
			pendingKey = obj.getString("pendingKey");
		}
	}

	public String getError_description() {
		return this.error_description;
	}

	public String getError() {
		return this.error;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Pending only when account_pending is exactly "true". An absent or different value gives
	 * false.
	 */
	public boolean isAccontPending() {
		return (this.account_pending != null) && this.account_pending.equals("true");
	}

	public String getAccount_pending() {
		return account_pending;
	}

	public String getPendingKey() {
		return pendingKey;
	}
}
