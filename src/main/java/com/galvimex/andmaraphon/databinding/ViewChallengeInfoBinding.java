/*
 * Declares the binding for the challenge info view. It holds a sport header with its icon, a
 * participate button container and title, two included bindings for challenge details and user
 * details, and a bindable ChallengeInfo. The constructor registers both included bindings as
 * contained, so they follow this binding's lifecycle and rebinding. Static inflate and bind
 * helpers create or attach an instance for view_challenge_info.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo;

public abstract class ViewChallengeInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout buttonParticipateContainer;

  @NonNull
  public final TextView buttonParticipateTitle;

  /**
   * Included binding for the challenge details; the concrete subclass forwards the item to it.
   */
  @NonNull
  public final IncludeChallengeInfoBinding challengeInfo;

  @NonNull
  public final LinearLayout sportHeader;

  @NonNull
  public final ImageView sportHeaderIcon;

  /**
   * Included binding for the user details.
   */
  @NonNull
  public final IncludeChallengeUserInfoBinding userInfo;

  @Bindable
  protected ChallengeInfo mItem;

  protected ViewChallengeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout buttonParticipateContainer, TextView buttonParticipateTitle,
      IncludeChallengeInfoBinding challengeInfo, LinearLayout sportHeader,
      ImageView sportHeaderIcon, IncludeChallengeUserInfoBinding userInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonParticipateContainer = buttonParticipateContainer;
    this.buttonParticipateTitle = buttonParticipateTitle;
    this.challengeInfo = challengeInfo;
    // Marks each include as contained right after assigning it, so its rebinds are driven from
    // this binding rather than scheduled on their own.
    setContainedBinding(this.challengeInfo);
    this.sportHeader = sportHeader;
    this.sportHeaderIcon = sportHeaderIcon;
    this.userInfo = userInfo;
    setContainedBinding(this.userInfo);
  }

  /**
   * Implemented by the subclass, which also pushes the value into challengeInfo.
   */
  public abstract void setItem(@Nullable ChallengeInfo item);

  @Nullable
  public ChallengeInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ViewChallengeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @NonNull
  @Deprecated
  public static ViewChallengeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component arrives as a plain Object and goes straight to inflateInternal along with the
    // view_challenge_info layout id.
    return ViewDataBinding.<ViewChallengeInfoBinding>inflateInternal(inflater, R.layout.view_challenge_info, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChallengeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @NonNull
  @Deprecated
  public static ViewChallengeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, leaving the view detached.
    return ViewDataBinding.<ViewChallengeInfoBinding>inflateInternal(inflater, R.layout.view_challenge_info, null, false, component);
  }

  public static ViewChallengeInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @Deprecated
  public static ViewChallengeInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view_challenge_info to this type.
    return (ViewChallengeInfoBinding)bind(component, view, R.layout.view_challenge_info);
  }
}
