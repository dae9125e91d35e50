/*
 * Exposes the challenge-details screen as public final fields: a ChallengeInfoView, three
 * FrameLayout containers and the enclosing NestedScrollView. It also holds the ChallengeDetails
 * item the screen shows. The constructor only stores these references, and the subclass implements
 * setItem and decides what the item updates. Every inflate and bind factory resolves to the
 * fragment_challenge_details layout.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails;
import com.galvimex.andmaraphon.ui.challenges.view.ChallengeInfoView;

public abstract class FragmentChallengeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ChallengeInfoView challenge;

  @NonNull
  public final FrameLayout detailsFragmentContainer;

  @NonNull
  public final FrameLayout friendsFragmentContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout statsFragmentContainer;

  /**
   * Read by getItem and written by the subclass's setItem; null until set.
   */
  @Bindable
  protected ChallengeDetails mItem;

  protected FragmentChallengeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChallengeInfoView challenge, FrameLayout detailsFragmentContainer,
      FrameLayout friendsFragmentContainer, NestedScrollView scrollView,
      FrameLayout statsFragmentContainer) {
    // No include is registered as contained, because the subclass declares no included layouts.
    super(_bindingComponent, _root, _localFieldCount);
    this.challenge = challenge;
    this.detailsFragmentContainer = detailsFragmentContainer;
    this.friendsFragmentContainer = friendsFragmentContainer;
    this.scrollView = scrollView;
    this.statsFragmentContainer = statsFragmentContainer;
  }

  public abstract void setItem(@Nullable ChallengeDetails item);

  @Nullable
  public ChallengeDetails getItem() {
    return mItem;
  }

  @NonNull
  public static FragmentChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the layout is added to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChallengeDetailsBinding>inflateInternal(inflater, R.layout.fragment_challenge_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is left detached and no container's layout params are
    // applied.
    return ViewDataBinding.<FragmentChallengeDetailsBinding>inflateInternal(inflater, R.layout.fragment_challenge_details, null, false, component);
  }

  public static FragmentChallengeDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChallengeDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast assumes the returned binding is of
    // this type.
    return (FragmentChallengeDetailsBinding)bind(component, view, R.layout.fragment_challenge_details);
  }
}
