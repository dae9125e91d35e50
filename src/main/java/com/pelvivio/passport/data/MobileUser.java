/*
 * Mutable bean that Jackson fills through its setters. PassportSession also builds it by hand and
 * stores it as a JSON object with firstName, lastName and email. Any field the reply lacks stays
 * null.
 */
package com.pelvivio.passport.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The signed-in user as the mobile API returns it (results.mobileUser); other fields of the
 * reply are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileUser {
    private String firstName;
    private String lastName;
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
