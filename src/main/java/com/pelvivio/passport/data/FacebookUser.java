/*
 * Immutable holder for an account's id, name and optional email. The two-argument constructor
 * leaves email null, and toString is the only way the values are read back.
 */
package com.pelvivio.passport.data;

/**
 * Facebook account read from the Graph "me" request (id, name, email; email may be missing).
 */
public class FacebookUser {
    private final String id;
    private final String name;
    private final String email;

    public FacebookUser(String id, String name) {
        this(id, name, null);
    }

    public FacebookUser(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    @Override
    public String toString() {
        return "FacebookUser{id='" + id + "', name='" + name + "', email='" + email + "'}";
    }
}
