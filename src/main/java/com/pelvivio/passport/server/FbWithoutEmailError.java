package com.pelvivio.passport.server;

import com.pelvivio.passport.data.FacebookUser;
import com.android.volley.VolleyError;

/**
 * This is a special error handling class which allows the FacebookUser to hang on to 
 * the returned FacebookUser object that failed without an email. 
 * 
 *
 */
public class FbWithoutEmailError extends VolleyError {

	/**
	 * Contains the facebook user object that fails without email error
	 */
	private FacebookUser fbUser;
	
	/**
	 * Constructor
	 * @param user - the object containing the facebook user, passed back so SignInFragment can send to AccountInfoFragment
	 */
	public FbWithoutEmailError(FacebookUser user){
		this.fbUser = user;
	}

	/**
	 * Getter for the facebok user whose info is incomplete.
	 */
	public FacebookUser getFacebookUser() {
		return fbUser;
	}

	@Override
	public String toString() {
		// Prints the wrapped user through its own toString, so the output is only as detailed as
		// that method makes it; the string reads "null" when no user was given.
		return "FbWithoutEmailError{" +
				"fbUser='" + fbUser+ '\'' +
				'}';
	}
}
