/*
 * Declares the binding for the individual-ranking row: nine final view fields, the bindable item,
 * and static factories that return a concrete binding for
 * R.layout.list_item_profile_rankings_individual. Each inflate overload ends in
 * ViewDataBinding.inflateInternal, and each bind overload ends in the base bind call. The
 * non-deprecated overloads supply DataBindingUtil.getDefaultComponent(). setItem is left abstract,
 * so writing the views from the item happens in the subclass, while getItem simply hands back
 * mItem.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState;
import com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ListItemProfileRankingsIndividualBinding extends ViewDataBinding {
  @NonNull
  public final CaptainBadgeView captainBadge;

  @NonNull
  public final Space captainBadgeAnchor;

  @NonNull
  public final TextView compareButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView result;

  @NonNull
  public final Space shieldAnchor;

  @NonNull
  public final ImageView shieldIcon;

  /**
   * Null until setItem runs in the subclass; getItem returns whatever is stored, so callers must
   * handle null.
   */
  @Bindable
  protected ProfileRankingsIndividualRankingsViewState mItem;

  protected ListItemProfileRankingsIndividualBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CaptainBadgeView captainBadge, Space captainBadgeAnchor,
      TextView compareButton, TextView name, CircleImageView profileImage, TextView rank,
      TextView result, Space shieldAnchor, ImageView shieldIcon) {
    // _localFieldCount is how many observable fields the binding watches; the implementation for
    // this layout passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.captainBadge = captainBadge;
    this.captainBadgeAnchor = captainBadgeAnchor;
    this.compareButton = compareButton;
    this.name = name;
    this.profileImage = profileImage;
    this.rank = rank;
    this.result = result;
    this.shieldAnchor = shieldAnchor;
    this.shieldIcon = shieldIcon;
  }

  /**
   * The implementation stores the item, marks it dirty and requests a rebind, so the views are
   * written later rather than during this call.
   */
  public abstract void setItem(@Nullable ProfileRankingsIndividualRankingsViewState item);

  @Nullable
  public ProfileRankingsIndividualRankingsViewState getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemProfileRankingsIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
       */
  @Deprecated
  @NonNull
  public static ListItemProfileRankingsIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemProfileRankingsIndividualBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_individual, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemProfileRankingsIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #inflate(LayoutInflater)} instead
       */
  @Deprecated
  @NonNull
  public static ListItemProfileRankingsIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means the row gets no parent layout parameters and is not attached,
    // so the caller must add it.
    return ViewDataBinding.<ListItemProfileRankingsIndividualBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_individual, null, false, component);
  }

  public static ListItemProfileRankingsIndividualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #bind(View)} instead
       */
  @Deprecated
  public static ListItemProfileRankingsIndividualBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from the layout named here, since the result of the base bind is cast to
    // this type.
    return (ListItemProfileRankingsIndividualBinding)bind(component, view, R.layout.list_item_profile_rankings_individual);
  }
}
