package com.pelvivio.passport.server;

import android.content.Context;

import com.pelvivio.passport.R;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a base class used to construct all Passport error handling
 * 
 *
 */
public class PassportError extends VolleyError {

	public static final String ERROR_LOGIN = "Login";
	public static final String PWD_NOT_QUALIFIED = "PSW_NOT_QUALFIED";
	public static final String ERROR_FB_EMAIL_CANNOT_BE_EMPTY = "EMAIL_CANNOT_BE_EMPTY"; // facebook error when email is empty at signin or signup
	public static final String ERROR_AUTHCODE_NOT_FOUND = "ERROR_AUTHCODE_NOT_FOUND";
	public static final String ERROR_CANCEL = "cancel";
	public static final String ERROR_EMAIL_NOT_FOUND = "EMAIL_ADDRESS_NOT_FOUND";
	public static final String ERROR_DATEISINVALID = "DATE_IS_INVALID";
	public static final String WAIVER_EXPIRED = "WAIVER_EXPIRED";
	public static final String ERROR_AUTH_CODE_ERROR = "ERROR_AUTH_CODE_ERROR";
	public static final String ERROR_DECLINE_EMAIL_PERMISSION = "decline_email"; //facebook error, when user decline share e-mail address
	public static final String ERROR_FAILURE = "FAILURE";
    public static final String SUCCESS = "SUCCESS";

	private String errorDescription;
	private String errorCode;
	// resource id of the localized error description
	private int errorDescriptionRes;

	/**
	 * Constructor
	 * @param jsonErrorObj - object containing JSON error cause
	 */
	public PassportError(JSONObject jsonErrorObj) throws JSONException {

		// Each field is read only when its key is present, so a body with neither key gives an
		// error with null code and null description.
		if (jsonErrorObj.has("error")) {
			this.errorCode = jsonErrorObj.getString("error");
		}
		if (jsonErrorObj.has("error_description")) {
			this.errorDescription = jsonErrorObj.getString("error_description");
		}
	}

	/**
	 * Copies the parser's error and error_description; a parser built from a null object yields
	 * null for both.
	 */
	public PassportError(ServerResponseParser parser){
		this(parser.getError(), parser.getError_description());
    }

	/**
	 * Constructor
	 *
	 * @param code
	 *            server returns error code
	 * @param description
	 *            error description
	 */
	public PassportError(String code, String description) {
		this.errorCode = code;
		this.errorDescription = description;
		// -1 marks that no resource id was given, so getErrorDescription falls back to the server
		// text.
		this.errorDescriptionRes = -1;
	}

	/**
	 * Constructor
	 *
	 * @param code
	 *            server returns error code
	 * @param descriptionRes
	 *            resource id of localized error description
	 */
	public PassportError(String code, int descriptionRes) {
		this.errorCode = code;
		// Resource id only: the description is resolved from the resource when a Context is given,
		// and is null otherwise.
		this.errorDescription = null;
		this.errorDescriptionRes = descriptionRes;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorCodeRes(Context context) {
		String errorCode = getErrorCode();
		// Only a password-strength code maps to a localized message; any other code, a null code
		// or a null context returns null.
		if ((context != null) && (errorCode != null) && errorCode.equalsIgnoreCase(PWD_NOT_QUALIFIED)) {
		    return context.getString(R.string.signup_insufficient_pwd_strength);
        }
		return null;
	}

	/**
	 * @return the errorDescription
	 */
	public String getErrorDescription(Context context) {
		// A positive resource id wins over the server text, but only when a Context is given;
		// without one, this returns the stored description, which is null for resource-based
		// errors.
		if ((context != null) && (errorDescriptionRes > 0)) {
			return context.getString(errorDescriptionRes);
		} else {
			return errorDescription;
		}
	}

	@Override
	public String toString() {
		return super.toString() + " : server_error_code = " + errorCode
				+ ", error_description = " + errorDescription;
	}
}
