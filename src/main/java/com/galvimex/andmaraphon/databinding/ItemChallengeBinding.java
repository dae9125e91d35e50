/*
 * Declares the challenge row binding. It exposes the ChallengeInfoView and keeps the current
 * ChallengeInfo in mItem for the subclass to push into that view. inflate and bind go through
 * R.layout.item_challenge with the default component.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo;
import com.galvimex.andmaraphon.ui.challenges.view.ChallengeInfoView;

/**
 * Binding for one challenge row; the item goes to the ChallengeInfoView, marked as shown in a
 * list.
 */
public abstract class ItemChallengeBinding extends ViewDataBinding {
  @NonNull
  public final ChallengeInfoView challenge;

  @Bindable
  protected ChallengeInfo mItem;

  protected ItemChallengeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChallengeInfoView challenge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.challenge = challenge;
  }

  /**
   * The implementation stores the item, flags it dirty and schedules a rebind. The view itself is
   * updated on the next executeBindings, not during this call.
   */
  public abstract void setItem(@Nullable ChallengeInfo item);

  @Nullable
  public ChallengeInfo getItem() {
    // Returns the last value passed to setItem, or null before any call.
    return mItem;
  }

  @NonNull
  public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemChallengeBinding>inflateInternal(inflater, R.layout.item_challenge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemChallengeBinding>inflateInternal(inflater, R.layout.item_challenge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChallengeBinding bind(@NonNull View view) {
    // The view must be the root of an item_challenge layout; the binding found for it is cast to
    // this type.
    return (ItemChallengeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_challenge);
  }
}
