/*
 * Results of passport operations, each holding its Type and an optional VolleyError. Sign-in and
 * sign-up events also carry the PassportSession. All constructors are private, so callers get
 * instances only through the static factories. Each concrete subclass sets type after the
 * superclass constructor has run.
 */
package com.pelvivio.passport.event;

import com.pelvivio.passport.data.PassportSession;
import com.android.volley.VolleyError;

public abstract class PassportEvent {

    public enum Type {
        SignIn, SignUp, FbSignIn, FbSignUp, ForgotPassword, Logout
    }

    private VolleyError error;
    /**
     * Defaults to ForgotPassword; every concrete subclass shown overwrites it in its constructor.
     */
    protected Type type = Type.ForgotPassword;

    private PassportEvent(VolleyError error) {
        this.error = error;
    }

    public Type getType() {
        return type;
    }

    /**
     * A null error means the operation succeeded.
     */
    public boolean hasError() {
        return error != null;
    }

    public VolleyError getError() {
        return error;
    }


    /**
     * The type is stored as given, so one SignInEvent class can stand for SignIn, FbSignIn or
     * another Type the caller passes.
     */
    public static final PassportEvent SignInEvent(Type type, PassportSession session, VolleyError e) {
        return new SignInEvent(type, session, e);
    }

    public static final PassportEvent SignUpEvent(PassportSession session, VolleyError e) {
        return new SignUpEvent(session, e);
    }

    public static final PassportEvent ForgotPasswordEvent(VolleyError e) {
        return new ForgotPasswordEvent(e);
    }

    public static final PassportEvent LogoutEvent(VolleyError e) {
        return new LogoutEvent(e);
    }


    public static abstract class SessionEvent extends PassportEvent {
        private PassportSession session;

        private SessionEvent(PassportSession session, VolleyError e) {
            super(e);
            this.session = session;
        }

        public PassportSession getSession() {
            return session;
        }
    }

    public static class SignInEvent extends SessionEvent {
        // 登录 或者 Faceboook Sign In = Login
        private SignInEvent(PassportSession session, VolleyError e) {
            // Without an explicit type the event is a plain SignIn.
            this(Type.SignIn, session, e);
        }

        private SignInEvent(Type type, PassportSession session, VolleyError e) {
            super(session, e);
            // Set after super(), because the base constructor leaves the ForgotPassword default in
            // place.
            this.type = type;
        }
    }

    public static class SignUpEvent extends SessionEvent {

        private SignUpEvent(PassportSession session, VolleyError e) {
            super(session, e);
            this.type = Type.SignUp;
        }
    }

    public static class ForgotPasswordEvent extends PassportEvent {
        private ForgotPasswordEvent(VolleyError e) {
            super(e);
            this.type = Type.ForgotPassword;
        }
    }

    public static class LogoutEvent extends PassportEvent {
        private LogoutEvent(VolleyError e) {
            super(e);
            this.type = Type.Logout;
        }
    }
}
