/*
 * Holds the views of the item_stats_comparison_photos row, which has a round image, a captain
 * badge and a Space anchor for the user and again for the enemy, plus one plain View, along with a
 * single bindable PhotosItem. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind with the same layout id, so the data binding library
 * picks the concrete subclass from that id. Callers then pass a PhotosItem through setItem, and
 * the subclass turns it into view updates.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView;
import com.galvimex.andmaraphon.ui.statistics.PhotosItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so setItem and the binding pass live in a subclass; the view fields are final and set
 * once in the constructor, so they stay the same for the life of the binding.
 */
public abstract class ItemStatsComparisonPhotosBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected PhotosItem mItem;
  // views
  public final CaptainBadgeView enemyCaptainBadge;
  /**
   * Empty Space that only anchors the enemy badge in the layout; the binding pass never writes to
   * it.
   */
  public final Space enemyCaptainBadgeAnchor;
  public final CircleImageView enemyImage;
  public final CaptainBadgeView userCaptainBadge;
  public final Space userCaptainBadgeAnchor;
  public final CircleImageView userImage;
  public final View view;

  /**
   * Receives views that were already found; the subclass passes its casts in exactly this
   * parameter order, so the two must stay in step.
   */
  protected ItemStatsComparisonPhotosBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             CaptainBadgeView enemyCaptainBadge, Space enemyCaptainBadgeAnchor,
                                             CircleImageView enemyImage, CaptainBadgeView userCaptainBadge,
                                             Space userCaptainBadgeAnchor, CircleImageView userImage, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enemyCaptainBadge = enemyCaptainBadge;
    this.enemyCaptainBadgeAnchor = enemyCaptainBadgeAnchor;
    this.enemyImage = enemyImage;
    this.userCaptainBadge = userCaptainBadge;
    this.userCaptainBadgeAnchor = userCaptainBadgeAnchor;
    this.userImage = userImage;
    this.view = view;
  }

  /**
   * Returns the item last passed to setItem, or null before any call; it does not read anything
   * back from the views.
   */
  public PhotosItem getItem() {
    return mItem;
  }

  /**
   * A null item is accepted: it hides both badges and hands null URLs to the image loader.
   */
  public abstract void setItem(@Nullable PhotosItem item);

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters and the row is not added to it.
   */
  public static ItemStatsComparisonPhotosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that lets a caller choose the binding component; the cast is needed because
   * inflateInternal is generic over the binding type.
   */
  @Deprecated
  public static ItemStatsComparisonPhotosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ItemStatsComparisonPhotosBinding) ViewDataBinding.<ItemStatsComparisonPhotosBinding>inflateInternal(inflater, R.layout.item_stats_comparison_photos, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the row's root gets no layout parameters from a container.
   */
  public static ItemStatsComparisonPhotosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonPhotosBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return (ItemStatsComparisonPhotosBinding) ViewDataBinding.<ItemStatsComparisonPhotosBinding>inflateInternal(inflater, R.layout.item_stats_comparison_photos, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from item_stats_comparison_photos instead of inflating a new
   * one; the layout id is passed on for the lookup.
   */
  public static ItemStatsComparisonPhotosBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonPhotosBinding bind(View view, Object bindingComponent) {
    return (ItemStatsComparisonPhotosBinding)bind(bindingComponent, view, R.layout.item_stats_comparison_photos);
  }
}
