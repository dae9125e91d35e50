/*
 * Static checks that compare an event's Type by identity, plus an instance cast helper. Every
 * check calls e.getType(), so a null event throws NullPointerException.
 */
package com.pelvivio.passport.event;

public class PassportEventUtils<T> {

    public static boolean isSignIn(PassportEvent e) {
        return PassportEvent.Type.SignIn == e.getType();
    }

    public static boolean isFbSignIn(PassportEvent e) {
        return PassportEvent.Type.FbSignIn == e.getType();
    }

    /**
     * The method's own <T> hides the class parameter. Class.cast throws ClassCastException when
     * the event is not an instance of tClass.
     */
    public <T> T cast(PassportEvent e, Class<T> tClass) {
        return tClass.cast(e);
    }

    public static boolean isSignUp(PassportEvent e) {
        return PassportEvent.Type.SignUp == e.getType();
    }

    public static boolean isFbSignUp(PassportEvent e) {
        return PassportEvent.Type.FbSignUp == e.getType();
    }

    public static boolean isForgotPassword(PassportEvent e) {
        return PassportEvent.Type.ForgotPassword == e.getType();
    }

    public static boolean isLogout(PassportEvent e) {
        return PassportEvent.Type.Logout == e.getType();
    }
}
