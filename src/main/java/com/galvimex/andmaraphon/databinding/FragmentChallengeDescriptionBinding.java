/*
 * Exposes the views of the challenge-description layout as public final fields and holds the
 * ChallengeDetails item that the layout shows. The constructor stores the two text views and three
 * nested include bindings, and registers each include as contained so the parent can drive it.
 * Every static inflate and bind factory resolves to the same layout resource and returns this
 * abstract type. A subclass supplies setItem and the rebinding logic.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails;

public abstract class FragmentChallengeDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final IncludeSponsorItemBinding finisherGift;

  @NonNull
  public final IncludeChallengeDetailsMediaBinding mediaInclude;

  @NonNull
  public final IncludeSponsorItemBinding winnerGift;

  /**
   * Read by getItem and written by the subclass's setItem, so it stays null until setItem is
   * called.
   */
  @Bindable
  protected ChallengeDetails mItem;

  protected FragmentChallengeDescriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, TextView descriptionTitle,
      IncludeSponsorItemBinding finisherGift, IncludeChallengeDetailsMediaBinding mediaInclude,
      IncludeSponsorItemBinding winnerGift) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.descriptionTitle = descriptionTitle;
    this.finisherGift = finisherGift;
    // Each include is registered as a contained binding. The subclass relies on this when it
    // forwards invalidation, the lifecycle owner and pending-binding checks to these three fields.
    setContainedBinding(this.finisherGift);
    this.mediaInclude = mediaInclude;
    setContainedBinding(this.mediaInclude);
    this.winnerGift = winnerGift;
    setContainedBinding(this.winnerGift);
  }

  public abstract void setItem(@Nullable ChallengeDetails item);

  @Nullable
  public ChallengeDetails getItem() {
    return mItem;
  }

  @NonNull
  public static FragmentChallengeDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the four-argument overload adds the layout to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChallengeDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChallengeDescriptionBinding>inflateInternal(inflater, R.layout.fragment_challenge_description, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChallengeDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChallengeDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view is not attached to any container.
    return ViewDataBinding.<FragmentChallengeDescriptionBinding>inflateInternal(inflater, R.layout.fragment_challenge_description, null, false, component);
  }

  public static FragmentChallengeDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChallengeDescriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout and casts the result to this type.
    return (FragmentChallengeDescriptionBinding)bind(component, view, R.layout.fragment_challenge_description);
  }
}
