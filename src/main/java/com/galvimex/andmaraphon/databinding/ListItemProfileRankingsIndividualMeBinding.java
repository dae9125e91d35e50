/*
 * Declares the binding for the list_item_profile_rankings_individual_me row. It has the same nine
 * view fields and the same ProfileRankingsIndividualRankingsViewState item type as the individual
 * row, but its own layout id. The static inflate and bind overloads funnel into
 * ViewDataBinding.inflateInternal or the base bind with
 * R.layout.list_item_profile_rankings_individual_me, and the non-deprecated ones supply
 * DataBindingUtil.getDefaultComponent(). Subclasses implement setItem, and getItem returns mItem
 * unchanged.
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

public abstract class ListItemProfileRankingsIndividualMeBinding extends ViewDataBinding {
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
   * Holds the current row state. It is null until setItem runs, and getItem returns it without
   * checks.
   */
  @Bindable
  protected ProfileRankingsIndividualRankingsViewState mItem;

  protected ListItemProfileRankingsIndividualMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CaptainBadgeView captainBadge, Space captainBadgeAnchor,
      TextView compareButton, TextView name, CircleImageView profileImage, TextView rank,
      TextView result, Space shieldAnchor, ImageView shieldIcon) {
    // The implementation for this layout passes 0 for _localFieldCount, so no observable fields
    // are tracked.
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
   * The implementation only records the item and schedules a rebind; the views change on the next
   * executeBindings.
   */
  public abstract void setItem(@Nullable ProfileRankingsIndividualRankingsViewState item);

  @Nullable
  public ProfileRankingsIndividualRankingsViewState getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemProfileRankingsIndividualMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root and attachToRoot follow LayoutInflater: true adds the row to root, and false uses root
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
       */
  @Deprecated
  @NonNull
  public static ListItemProfileRankingsIndividualMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemProfileRankingsIndividualMeBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_individual_me, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemProfileRankingsIndividualMeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #inflate(LayoutInflater)} instead
       */
  @Deprecated
  @NonNull
  public static ListItemProfileRankingsIndividualMeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null root with false yields a detached row without parent layout parameters, which
    // the caller must attach itself.
    return ViewDataBinding.<ListItemProfileRankingsIndividualMeBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_individual_me, null, false, component);
  }

  public static ListItemProfileRankingsIndividualMeBinding bind(@NonNull View view) {
    // Uses the default component; the view must already have been inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #bind(View)} instead
       */
  @Deprecated
  public static ListItemProfileRankingsIndividualMeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind result is cast to this type, so the view must come from the _me layout and not
    // the plain individual one.
    return (ListItemProfileRankingsIndividualMeBinding)bind(component, view, R.layout.list_item_profile_rankings_individual_me);
  }
}
