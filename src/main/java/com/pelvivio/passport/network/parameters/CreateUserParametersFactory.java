/*
 * Builds parameters for a user sign-up request from a client id plus optional profile and password
 * fields. Each chained setter stores a value, and build() emits the non-null ones under their wire
 * names and clears them. A second build without fresh setter calls therefore yields only
 * client_id.
 */
package com.pelvivio.passport.network.parameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateUserParametersFactory extends ParametersFactory {

    /**
     * Held as already formatted text; the Date overload formats into this same field, and
     * whichever setter ran last wins.
     */
    private String dateOfBirth;
    private String email;
    private String firstname;
    private String lastname;
    private String password;
    private String passwordrepeat;


    public static CreateUserParametersFactory createTokenFactory() {
        return new CreateUserParametersFactory();
    }

    public CreateUserParametersFactory setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        return this;
    }

    /**
     * Formats with the pattern dd/MM/yyyy: a two-digit day and month and a four-digit year,
     * separated by slashes. It uses the US locale and the JVM default time zone, so the calendar
     * day is the one in that zone.
     */
    public CreateUserParametersFactory setDateOfBirth(Date dateOfBirth) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        this.dateOfBirth = sdf.format(dateOfBirth);
        return this;
    }

    public CreateUserParametersFactory setEmail(String email) {
        this.email = email;
        return this;
    }

    public CreateUserParametersFactory setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public CreateUserParametersFactory setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    public CreateUserParametersFactory setPassword(String password) {
        this.password = password;
        return this;
    }

    public CreateUserParametersFactory setPasswordrepeat(String passwordrepeat) {
        this.passwordrepeat = passwordrepeat;
        return this;
    }

    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if (getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        // The field dateOfBirth travels under the shorter wire name dob.
        if (dateOfBirth != null) {
            params.add(new BasicNameValuePair("dob", dateOfBirth));
            dateOfBirth = null;
        }

        if (email != null) {
            params.add(new BasicNameValuePair("email", email));
            email = null;
        }

        if (firstname != null) {
            params.add(new BasicNameValuePair("firstname", firstname));
            firstname = null;
        }

        if (lastname != null) {
            params.add(new BasicNameValuePair("lastname", lastname));
            lastname = null;
        }

        if (password != null) {
            params.add(new BasicNameValuePair("password", password));
            password = null;
        }

        // Both password fields are passed through as given; build makes no comparison between
        // them.
        if (passwordrepeat != null) {
            params.add(new BasicNameValuePair("passwordrepeat", passwordrepeat));
            passwordrepeat = null;
        }

        return new PassportParameters(params);
    }
}
