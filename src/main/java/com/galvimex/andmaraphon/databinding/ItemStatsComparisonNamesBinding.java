/*
 * Abstract holder for the layout item_stats_comparison_names, exposing its eleven child views and
 * the bound ProfileItem. The views are two images, two names, two badge counts, two captain badges
 * with their anchor spaces, and a cross. Subclasses fill the view fields through the protected
 * constructor and implement setItem. The static factories inflate the layout or attach to an
 * existing view, falling back to DataBindingUtil's default component when none is given.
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
import com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView;
import com.galvimex.andmaraphon.ui.statistics.ProfileItem;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemStatsComparisonNamesBinding extends ViewDataBinding {
  @Bindable
  protected ProfileItem mItem;

  /**
   * The cross and both anchor spaces carry no bound values; the binding only exposes them.
   */
  public final ImageView cross;

  public final TextView enemyBadgesCount;

  public final CaptainBadgeView enemyCaptainBadge;

  public final Space enemyCaptainBadgeAnchor;

  public final CircleImageView enemyImage;

  public final TextView enemyName;

  public final TextView userBadgesCount;

  public final CaptainBadgeView userCaptainBadge;

  public final Space userCaptainBadgeAnchor;

  public final CircleImageView userImage;

  public final TextView userName;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the concrete binding
   * passes 0.
   */
  protected ItemStatsComparisonNamesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cross, TextView enemyBadgesCount,
      CaptainBadgeView enemyCaptainBadge, Space enemyCaptainBadgeAnchor, CircleImageView enemyImage,
      TextView enemyName, TextView userBadgesCount, CaptainBadgeView userCaptainBadge,
      Space userCaptainBadgeAnchor, CircleImageView userImage, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cross = cross;
    this.enemyBadgesCount = enemyBadgesCount;
    this.enemyCaptainBadge = enemyCaptainBadge;
    this.enemyCaptainBadgeAnchor = enemyCaptainBadgeAnchor;
    this.enemyImage = enemyImage;
    this.enemyName = enemyName;
    this.userBadgesCount = userBadgesCount;
    this.userCaptainBadge = userCaptainBadge;
    this.userCaptainBadgeAnchor = userCaptainBadgeAnchor;
    this.userImage = userImage;
    this.userName = userName;
  }

  public abstract void setItem(@Nullable ProfileItem item);

  @Nullable
  public ProfileItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemStatsComparisonNamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatsComparisonNamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Finds the binding class through the layout id; attachToRoot true adds the inflated tree to
    // root.
    return ViewDataBinding.<ItemStatsComparisonNamesBinding>inflateInternal(inflater, R.layout.item_stats_comparison_names, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStatsComparisonNamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatsComparisonNamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above but with no parent and no attach.
    return ViewDataBinding.<ItemStatsComparisonNamesBinding>inflateInternal(inflater, R.layout.item_stats_comparison_names, null, false, component);
  }

  public static ItemStatsComparisonNamesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonNamesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemStatsComparisonNamesBinding)bind(component, view, R.layout.item_stats_comparison_names);
  }
}
