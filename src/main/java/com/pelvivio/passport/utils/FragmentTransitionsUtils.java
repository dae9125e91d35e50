package com.pelvivio.passport.utils;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivio.passport.fragments.AbsPassportFragment;

import java.util.List;

/**
 * Utilities that help with moving to and from fragments
 * 
 *
 */
public class FragmentTransitionsUtils {
	
	private static final String LOGTAG = FragmentTransitionsUtils.class.getSimpleName();
	
	/**
	 * Pops the back stack
	 * @param activity
	 */
	public static void pop(final FragmentActivity activity){
		// Runs the pop synchronously, so the previous fragment is back on screen when this
		// returns; it does nothing if the stack is empty.
		activity.getSupportFragmentManager().popBackStackImmediate();
	}
	
	/**
	 * Will display the given fragment, and only add it to the back stack if a fragment
	 * exists behind this new one.
	 * @param activity - the fragment activity to work with
	 * @param containerResId - resource id of the view container, the fragment will be displayed in this container
	 * @param passportFrag - the fragment to display
	 */
	public static void pushFragment(final FragmentActivity activity, final int containerResId, final AbsPassportFragment passportFrag) {
		if (activity == null || passportFrag == null){
			return;
		}
		
		// This counts fragments the manager currently holds, not back stack entries, so the first
		// fragment shown is never added to the stack and back leaves it.
		final int numFragsInBackstack = sizeInBackStack(activity);
		final boolean hasFragmentsInBackstack = numFragsInBackstack < 1 ? false : true;
		pushFragment(activity, containerResId, passportFrag, passportFrag.getFragmentTag(), hasFragmentsInBackstack);
	}
	
	/**
	 * Replace removes whatever is in the container; the tag given here is also used as the back
	 * stack entry name.
	 */
	private static void pushFragment(final FragmentActivity activity, final int containerResId, final Fragment fragment, final String tag, final boolean addCurrentToBackstack){
		final FragmentManager manager = activity.getSupportFragmentManager();
		final FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(containerResId, fragment, tag);
		
		Log.d(LOGTAG, LOGTAG + " pushFragment canBack: "+addCurrentToBackstack);
		if (addCurrentToBackstack){
			transaction.addToBackStack(tag);
		}
		// An asynchronous commit; it can throw if called after the activity has saved its state.
		transaction.commit();
	}
	
	/**
	 * Walks the caller fragment's fragment manager from the top and pops until the
	 * target fragment has been reached.
	 * 
	 * @param callerFragment - the fragment initiating the call
	 * @param targetFragment - the fragment to transition to
	 */
	public static void switchToFragmentInStack(final Fragment callerFragment, final Fragment targetFragment){
		final List<Fragment> frags = callerFragment.getFragmentManager().getFragments();
		int i = frags.size() - 1;
		// Walks from the newest fragment down and pops once per fragment passed until the target
		// is met; if the target is absent every step still tries to pop.
		for (; i >= 0; --i){
			final Fragment frag = frags.get(i);
			if (frag == targetFragment){
				break;
			}
			
			// Pops happen only while the caller is resumed; once the caller leaves the resumed
			// state, the remaining steps pop nothing.
			final boolean canPop = callerFragment.isResumed();
			if (canPop) {
				callerFragment.getFragmentManager().popBackStackImmediate();
			}
		}
	}

	public static int sizeInBackStack(final FragmentActivity activity) {
		final List<Fragment> backstack = activity.getSupportFragmentManager().getFragments();
		int size = 0;
		// Null entries in the manager's list are not counted; with 3 entries and one null the
		// result is 2.
		if (backstack != null) {
			size = backstack.size();
			for (Fragment frag : backstack) {
				if (frag == null) {
					--size;
				}
			}
		}
		return size;
	}
}
