/*
 * Abstract holder for the layout item_stats_challenge: it exposes the layout's single
 * ChallengeInfoView and the bound ChallengeInfo. Its static factories either inflate the layout or
 * attach to a view that is already inflated. Each factory without a component argument delegates
 * to its overload with DataBindingUtil's default component, and those overloads pass the layout id
 * to ViewDataBinding, which returns the concrete binding.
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

public abstract class ItemStatsChallengeBinding extends ViewDataBinding {
  @Bindable
  protected ChallengeInfo mItem;

  public final ChallengeInfoView challenge;

  protected ItemStatsChallengeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChallengeInfoView challenge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.challenge = challenge;
  }

  public abstract void setItem(@Nullable ChallengeInfo item);

  @Nullable
  public ChallengeInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ItemStatsChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false only uses root, if given, for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatsChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStatsChallengeBinding>inflateInternal(inflater, R.layout.item_stats_challenge, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStatsChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatsChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so layout parameters from a parent are not applied.
    return ViewDataBinding.<ItemStatsChallengeBinding>inflateInternal(inflater, R.layout.item_stats_challenge, null, false, component);
  }

  public static ItemStatsChallengeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsChallengeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemStatsChallengeBinding)bind(component, view, R.layout.item_stats_challenge);
  }
}
