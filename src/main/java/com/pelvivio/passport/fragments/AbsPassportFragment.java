/*
 * Base for the passport screens: it connects each fragment to its host activity and falls back to
 * its own behaviour when the host does not implement the matching ActivePassport listener
 * interface. onCreate creates the API client and a progress dialog whose cancel aborts pending
 * requests, and onDestroy cancels those requests before dropping the client. Lifecycle, loading,
 * error and navigation calls are sent to the host when it supports them. Configuration is read
 * from the arguments Bundle, where a positive id replaces a default. Subclasses supply the
 * fragment tag, keyboard closing and form validation.
 */
package com.pelvivio.passport.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.ActivePassportApi;
import com.pelvivio.passport.R;
import com.pelvivio.passport.event.PassportEvent;
import com.pelvivio.passport.event.PassportLifecycleEvent;
import com.pelvivio.passport.server.PassportError;
import com.pelvivio.passport.utils.ActivePassportUtils;
import com.pelvivio.passport.utils.FragmentTransitionsUtils;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.io.Serializable;

/**
 * This is a base fragment for all passport fragments.
 * 
 */

public abstract class AbsPassportFragment extends Fragment {
    private static final String LOGTAG = AbsPassportFragment.class.getSimpleName();

    /**
     * Opened in an external viewer by actionOpenTermsOfUse; PRIVACYPOLICYLINK is used the same way
     * by actionOpenPrivacyPolicy.
     */
    protected static final String TERMSOFUSELINK = "http://www.passport-vendor.example/information/terms-of-use.htm";

    protected static final String PRIVACYPOLICYLINK = "http://www.passport-vendor.example/information/privacy-policy.htm";

    /**
     * Built in onCreate and used by showLoading and hideLoading only when the host activity does
     * not implement PassportUiListener.
     */
    private ProgressDialogManager dialogManager;

    /**
     * Created in onCreate and set to null in onDestroy, so it is only usable between those two
     * callbacks.
     */
    protected ActivePassportApi passportApi;

    /**
     * Request code passed to startActivityForResult for the waiver screen; WAIVER_AGREE and
     * WAIVER_CANCEL are the result codes checked against it.
     */
    protected final static int PROCESS_WAIVER = 100;

    public final static int WAIVER_AGREE = 101;

    public final static int WAIVER_CANCEL = 102;

    //
    // bundle keys
    //

    protected static final String BUNDLE_LAYOUT_ID = "bundle_layout_id";

    /*
     * Bundles for sign in.
     */
    protected static final String BUNDLE_SIGN_IN_ARGUMENTS = "sign_in_fragment_arguments";

    /**
     * Keys under which AbsSignInFragment.Arguments.get stores the nested argument objects for sub
     * screens.
     */
    protected static final String BUNDLE_JOIN_ARGUMENTS = "sign_up_fragment_arguments";

    protected static final String BUNDLE_FORGOT_PWD_ARGUMENTS = "forgot_pwd_fragment_arguments";

    protected static final String BUNDLE_RESET_PWD_ARGUMENTS = "reset_pwd_fragment_arguments";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // new Handler() binds to the looper of the calling thread, which for fragment callbacks is
        // the main thread.
        passportApi = new ActivePassportApi(new Handler());

        // Cancelling the progress dialog runs cancelAllRequests, which aborts pending calls and
        // re-enables the action button so the user can retry.
        dialogManager = new ProgressDialogManager(getActivity(), new ProgressDialogManager.CancelListener() {
            @Override
            public void cancel() {
                cancelAllRequests();
            }
        });

        publishLifecycle(PassportLifecycleEvent.Lifecycle.onCreate);

        // Required so that onOptionsItemSelected receives the home (up) button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        publishLifecycle(PassportLifecycleEvent.Lifecycle.onStart);
    }

    @Override
    public void onResume() {
        super.onResume();
        publishLifecycle(PassportLifecycleEvent.Lifecycle.onResume);

        // AppCompat hosts expose the AndroidX action bar and other hosts expose the platform one;
        // both helpers apply the same rule.
        if(getActivity() != null){
            if(getActivity() instanceof AppCompatActivity){
                showOrHideBackInV7ActionBar(((AppCompatActivity)getActivity()).getSupportActionBar());
            }else{
                showOrHideBackInActionBar(getActivity().getActionBar());
            }
        }
    }

    private void showOrHideBackInV7ActionBar(ActionBar actionBar){
        if(actionBar == null) return;
        // The up arrow shows only when sizeInBackStack reports more than one entry: 2 entries
        // shows it and 1 hides it, so the first passport screen has no up arrow.
        if(FragmentTransitionsUtils.sizeInBackStack(getActivity()) > 1){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }else{
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void showOrHideBackInActionBar(android.app.ActionBar actionBar){
        if(actionBar == null) return;
        if(FragmentTransitionsUtils.sizeInBackStack(getActivity()) > 1){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }else{
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home pops one fragment and consumes the event; any other item goes to the default
        // handling.
        if(id == android.R.id.home) {
            FragmentTransitionsUtils.pop(getActivity());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        publishLifecycle(PassportLifecycleEvent.Lifecycle.onPause);
    }

    @Override
    public void onStop() {
        super.onStop();
        publishLifecycle(PassportLifecycleEvent.Lifecycle.onStop);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is closed before super tears the view down, while the subclass's input
        // views still exist.
        closeKeyboard();
        super.onDestroyView();
    }

    private void publishLifecycle(PassportLifecycleEvent.Lifecycle lifecycle) {
        // Events reach the host only if it implements PassportLifecycleListener and are dropped
        // otherwise; getFragmentTag lets the host tell fragments apart.
        if (getActivity() instanceof ActivePassport.PassportLifecycleListener) {
            ((ActivePassport.PassportLifecycleListener) getActivity()).onPassportLifecycle(
                    PassportLifecycleEvent.FragmentLifecycleEvent(getFragmentTag(), lifecycle));
        }
    }

    @Override
    public void onDestroy() {
        // cancelAllRequests dereferences passportApi, so it has to run before the field is set to
        // null.
        cancelAllRequests();
        passportApi = null;
        super.onDestroy();
    }

    protected void switchToFragmentInStack(Fragment target) {
        FragmentTransitionsUtils.switchToFragmentInStack(this, target);
    }

    protected void pushFragment(AbsPassportFragment f, String fragmentTag) {
        // The target container is the parent of this fragment's view, so the new fragment goes
        // into the same container. getView() must already be non-null, which means this is called
        // after the view is created.
        int containerId = ((ViewGroup)getView().getParent()).getId();
        // A parent without an id (View.NO_ID is -1) cannot be used for a fragment transaction, so
        // the call fails at once.
        if (!(containerId > 0)) {
            throw new RuntimeException("Invalid container id in layout of join.");
        }

        // A host implementing PassportUiTransitionListener performs the transition itself and
        // receives the tag; the fallback path does not use the tag.
        if (getActivity() instanceof ActivePassport.PassportUiTransitionListener) {
            ((ActivePassport.PassportUiTransitionListener) getActivity()).pushFragment(containerId, f, fragmentTag);
        } else {
            FragmentTransitionsUtils.pushFragment(getActivity(), containerId, f);
        }
    }

    protected void showErrorDialog(Context context, String errorMessage) {
        // The call is skipped when the context or activity is missing, for example after the
        // fragment has detached.
        if(context == null || getActivity() == null) return;
        
        if (getActivity() instanceof ActivePassport.PassportUiListener) {
            ((ActivePassport.PassportUiListener) getActivity()).showErrorDialog(context, errorMessage);
        } else {
            ActivePassportUtils.showFormError(context, errorMessage);
        }
    }

    protected void showErrorDialogWithAction(Context context, String title, String errorMessage, String actionName, DialogInterface.OnClickListener listener) {
        if(context == null || getActivity() == null) return;
        
        if (getActivity() instanceof ActivePassport.PassportUiListener) {
            ((ActivePassport.PassportUiListener) getActivity()).showErrorDialogWithAction(context, title, errorMessage, actionName, listener);
        } else {
            ActivePassportUtils.showErrorWithAction(context, title, errorMessage, actionName, listener);
        }
    }

    /**
     * The host's PassportUiListener takes precedence; otherwise the fragment's own dialog is
     * shown, and cancelling it cancels all requests.
     */
    protected void showLoading(String msg) {
        if (getActivity() instanceof ActivePassport.PassportUiListener) {
            ((ActivePassport.PassportUiListener) getActivity()).showLoading(msg);
        } else {
            dialogManager.setTitle(msg);
            dialogManager.showDialog();
        }
    }

    protected void hideLoading() {
        if (getActivity() instanceof ActivePassport.PassportUiListener) {
            ((ActivePassport.PassportUiListener) getActivity()).hideLoading();
        } else {
            dialogManager.closeDialog();
        }
    }

    /**
     * No-op hook that subclasses override to toggle their submit button; cancelAllRequests calls
     * it with true.
     */
    protected void setActionButtonEnabled(boolean enabled){};

    /**
     * This tag is attached to every lifecycle event published to the host.
     */
    public abstract String getFragmentTag();

    protected abstract void closeKeyboard();

    /**
     * Subclasses check this before submitting; a false result stops the submit.
     */
    protected abstract boolean isFormValidate();

    protected void publishEvent(PassportEvent event) {
        // The event is dropped when it is null or when the host does not implement
        // PassportEventListener.
        if (getActivity() instanceof ActivePassport.PassportEventListener && null != event) {
            ((ActivePassport.PassportEventListener) getActivity()).onPassportEvent(event);
        }
    }

    /**
     * Shared by the dialog's cancel listener and onDestroy. It also re-enables the action button
     * so the form can be sent again.
     */
    public void cancelAllRequests(){
        passportApi.cancelAllRequests();
        setActionButtonEnabled(true);
    }

    protected int getResourceId(String bundleId, int defaultId) {
        int resourceId = defaultId;
        Bundle bundle = getArguments();
        if (null == bundle) {
            return resourceId;
        }

        // Only a positive stored id replaces the default. A missing key reads as 0 and is ignored,
        // and so is the -1 invalid id: a stored 0 returns defaultId.
        if (bundle.getInt(bundleId) > 0) {
            resourceId = bundle.getInt(bundleId);
        }

        return resourceId;
    }

    /**
     * Returns null when there are no arguments or the key is absent.
     */
    protected String getResourceStr(String bundleId) {
        String strValue = null;
        Bundle bundle = getArguments();
        if (null != bundle) {
            strValue = bundle.getString(bundleId);
        }

        return strValue;
    }

    /**
     * Searches the given view first and then the whole activity layout, so ids outside the
     * fragment's own view still resolve.
     */
    protected View findViewById(View parent, int id) {
        View targetView = parent.findViewById(id);
        if (null != targetView) {
            return targetView;
        }

        return getActivity().findViewById(id);
    }

    protected Serializable getSerializable(String serializableBundle) {
        Serializable serializable = null;
        Bundle bundle = getArguments();
        if (null != bundle) {
            serializable = bundle.getSerializable(serializableBundle);
        }
        return serializable;
    }

    protected void closeKeyboard(View view) {
        // Acts only on a focused view, so calling it for several fields hides the keyboard once
        // and clears focus from whichever field had it.
        if (null != view && view.isFocused()) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    protected String getErrorMessage(VolleyError error) {

        // Returns an empty string when detached, because getString needs an attached context.
        if (getActivity() == null) {
            return "";
        }

        String errMsg = getString(R.string.passport_service_unavailable);

        if (null == error) {
            return errMsg;
        }

        // For a PassportError the order is the code-based resource text, then the description,
        // then the default message. A missing connection gets the offline text, and any other
        // error uses its own message when that message is non-empty.
        if (error instanceof PassportError) {
            PassportError error0 = (PassportError) error;
            if (!TextUtils.isEmpty(error0.getErrorCodeRes(getContext()))) {
                errMsg = error0.getErrorCodeRes(getContext());
            } else if (!TextUtils.isEmpty(error0.getErrorDescription(getContext()))) {
                errMsg = error0.getErrorDescription(getContext());
            }
        } else if (error instanceof NoConnectionError) {
            errMsg = getString(R.string.passport_error_offline);
        } else if(!TextUtils.isEmpty(error.getMessage())) {
            errMsg = error.getMessage();
        }
        return errMsg;
    }

    protected void actionOpenTermsOfUse() {
        Log.d(LOGTAG, LOGTAG + " actionOpenTermsOfUse");
        final Intent intent = new Intent();
        intent.setData(Uri.parse(TERMSOFUSELINK));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    protected void actionOpenPrivacyPolicy() {
        Log.d(LOGTAG, LOGTAG + " actionOpenPrivacyPolicy");
        final Intent intent = new Intent();
        intent.setData(Uri.parse(PRIVACYPOLICYLINK));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Serializable base for builder-style argument objects; get() converts one into a Bundle for
     * setArguments. The no-argument constructor leaves layoutId at INVALID_ID so that subclasses
     * can substitute a default.
     */
    public static abstract class Arguments implements Serializable {
        protected static final int INVALID_ID = -1;

        protected int layoutId = INVALID_ID;

        public Arguments(int layoutId){
            this.layoutId = layoutId;
        }

        public Arguments(){
            this(INVALID_ID);
        }

        public abstract Bundle get();
    }
}
