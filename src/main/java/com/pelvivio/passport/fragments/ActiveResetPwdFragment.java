/*
 * Same screen and validation as ActiveForgotPwdFragment, but it reports its own TAG.
 * ActiveSignInFragment.actionResetPassword finds and pushes it under that tag, built from separate
 * reset arguments.
 */
package com.pelvivio.passport.fragments;

/**
 * Handle action for resetting password
 */
public class ActiveResetPwdFragment extends ActiveForgotPwdFragment {

    public final static String TAG = ActiveResetPwdFragment.class.getSimpleName();

    public static ActiveResetPwdFragment newInstance(AbsForgotPwdFragment.Arguments args) {
        ActiveResetPwdFragment f = new ActiveResetPwdFragment();
        if (args != null) {
            f.setArguments(args.get());
        }
        return f;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
