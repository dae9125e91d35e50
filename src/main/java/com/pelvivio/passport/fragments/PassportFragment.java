/*
 * Shared base for the passport screens. It binds the host listener on attach and holds the
 * canceled flag, the progress dialog manager and the request group that subclasses fill. It also
 * offers an email check, error forwarding and a keyboard done-action hook that calls the
 * subclass's startSubmit. sendErrorMessage needs onAttach to have run, because it goes through the
 * listener bound there.
 */
package com.pelvivio.passport.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.groups.PassportGroup;

import java.util.regex.Pattern;

public abstract class PassportFragment extends Fragment{
    public static final String FIRST_ONE = "FIRST_ONE";

    private final String TAG = PassportFragment.class.getSimpleName();

    protected boolean canceled = false;
    protected ActivePassport.PassportListener ppListener;
    protected ProgressDialogManager dialogManager;
    protected PassportGroup group;

    /**
     * The host activity is preferred, and the parent fragment is tried only when the activity is
     * not a listener. Attaching fails with ClassCastException when neither is.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 判斷 listener 是否有正確被實作
        if (activity instanceof ActivePassport.PassportListener) {
            ppListener = (ActivePassport.PassportListener) activity;
        } else if (getParentFragment() != null &&
                getParentFragment() instanceof ActivePassport.PassportListener) {
            ppListener = (ActivePassport.PassportListener) getParentFragment();
        }

        if (ppListener == null) {
            throw new ClassCastException(activity.toString()+
                    ((getParentFragment() == null) ? "" : " or " + getParentFragment().toString()) +
                    " must implement PassportListener");
        }
    }


    /**
     * Expects arguments to be set, as the newInstance factories do; returns false when the key is
     * absent.
     */
    public boolean isFirstOne() {
        return getArguments().getBoolean(FIRST_ONE, false);
    }

    public void sendErrorMessage(Exception e) {
        ppListener.onErrorResponse(e);
    }

    public boolean isEmail(String str){
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return Pattern.compile(regex).matcher(str).find();
    }

    /**
     * The flag is set first so that callbacks checking it ignore late results; group stays null
     * until a subclass starts one.
     */
    public void cancel() {
        Log.i(TAG, "User canceled!");
        canceled = true;
        if (group != null) {
            group.cancel();
        }
    }

    protected abstract void startSubmit();

    public ProgressDialogManager getDialogManager() {
        return dialogManager;
    }

    protected TextView.OnEditorActionListener inputEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "actionId = " + actionId + ", event = " + event);
            // Only the done action acts: it hides the keyboard, submits, and returns true to
            // consume the event. Other actions return false, so the field handles them itself.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                startSubmit();
                return true;
            }
            return false;
        }
    };
}
