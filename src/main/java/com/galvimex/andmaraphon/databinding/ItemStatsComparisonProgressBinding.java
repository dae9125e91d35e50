/*
 * Holds the views of the item_stats_comparison_progress row, which shows one ProgressItem as a
 * user bar and an enemy bar. Each bar has a background and a foreground ImageView, a Space, an
 * absolute text and a relative text, and the row shares one title and one Guideline. Callers
 * create the binding through the static factories, which all pass the same layout id to
 * ViewDataBinding, and then supply the item through setItem. A subclass turns the item into text
 * and visibility changes.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.statistics.ProgressItem;

/**
 * The view fields include views that no expression binds, such as the bar images and the title, so
 * other code can reach them directly.
 */
public abstract class ItemStatsComparisonProgressBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected ProgressItem mItem;
  // views
  public final TextView enemyProgressAbs;
  /**
   * Enemy bar images; no binding expression in this row sets them.
   */
  public final ImageView enemyProgressBg;
  public final ImageView enemyProgressFg;
  public final TextView enemyProgressRel;
  public final Space enemyProgressSpace;
  /**
   * Guideline exposed as a field, though the binding pass never moves it.
   */
  public final Guideline guideline;
  public final TextView title;
  public final TextView userProgressAbs;
  public final ImageView userProgressBg;
  public final ImageView userProgressFg;
  public final TextView userProgressRel;
  public final Space userProgressSpace;

  /**
   * Takes the views in alphabetical field order, and the subclass passes its casts in exactly that
   * order, so adding a view means changing both places.
   */
  protected ItemStatsComparisonProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               TextView enemyProgressAbs, ImageView enemyProgressBg,
                                               ImageView enemyProgressFg, TextView enemyProgressRel,
                                               Space enemyProgressSpace, Guideline guideline, TextView title,
                                               TextView userProgressAbs, ImageView userProgressBg,
                                               ImageView userProgressFg, TextView userProgressRel,
                                               Space userProgressSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enemyProgressAbs = enemyProgressAbs;
    this.enemyProgressBg = enemyProgressBg;
    this.enemyProgressFg = enemyProgressFg;
    this.enemyProgressRel = enemyProgressRel;
    this.enemyProgressSpace = enemyProgressSpace;
    this.guideline = guideline;
    this.title = title;
    this.userProgressAbs = userProgressAbs;
    this.userProgressBg = userProgressBg;
    this.userProgressFg = userProgressFg;
    this.userProgressRel = userProgressRel;
    this.userProgressSpace = userProgressSpace;
  }

  /**
   * Returns the item last given to setItem, or null until then.
   */
  public ProgressItem getItem() {
    return mItem;
  }

  /**
   * A null item is allowed: all four texts become null and both absolute texts become GONE.
   */
  public abstract void setItem(@Nullable ProgressItem item);

  /**
   * Overload with the default binding component; attachToRoot decides whether the inflated row is
   * added to root.
   */
  public static ItemStatsComparisonProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that lets a caller choose the binding component; the cast narrows the generic result
   * of inflateInternal.
   */
  @Deprecated
  public static ItemStatsComparisonProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ItemStatsComparisonProgressBinding) ViewDataBinding.<ItemStatsComparisonProgressBinding>inflateInternal(inflater, R.layout.item_stats_comparison_progress, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching the row.
   */
  public static ItemStatsComparisonProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonProgressBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return (ItemStatsComparisonProgressBinding) ViewDataBinding.<ItemStatsComparisonProgressBinding>inflateInternal(inflater, R.layout.item_stats_comparison_progress, null, false, bindingComponent);
  }

  /**
   * Binds a view already inflated from this layout, using the same layout id as the inflate
   * methods.
   */
  public static ItemStatsComparisonProgressBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonProgressBinding bind(View view, Object bindingComponent) {
    return (ItemStatsComparisonProgressBinding)bind(bindingComponent, view, R.layout.item_stats_comparison_progress);
  }
}
