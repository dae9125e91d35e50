/*
 * Binding for the item_stats_comparison_title row, which carries only a String title and exposes
 * no view fields. Callers create it through inflate or bind and set the text with setTitle, and
 * every factory passes the same layout id to ViewDataBinding.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public abstract class ItemStatsComparisonTitleBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected String mTitle;

  /**
   * Takes no view parameters, so the subclass keeps its TextView private and the title can be
   * changed only through setTitle.
   */
  protected ItemStatsComparisonTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Returns the last title set, or null before setTitle.
   */
  public String getTitle() {
    return mTitle;
  }

  /**
   * Null is accepted and passed on as the TextView's text.
   */
  public abstract void setTitle(@Nullable String title);

  /**
   * Overload with the default binding component; attachToRoot decides whether the row is added to
   * root.
   */
  public static ItemStatsComparisonTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ItemStatsComparisonTitleBinding) ViewDataBinding.<ItemStatsComparisonTitleBinding>inflateInternal(inflater, R.layout.item_stats_comparison_title, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching the row.
   */
  public static ItemStatsComparisonTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonTitleBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return (ItemStatsComparisonTitleBinding) ViewDataBinding.<ItemStatsComparisonTitleBinding>inflateInternal(inflater, R.layout.item_stats_comparison_title, null, false, bindingComponent);
  }

  /**
   * Binds a view already inflated from item_stats_comparison_title.
   */
  public static ItemStatsComparisonTitleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonTitleBinding bind(View view, Object bindingComponent) {
    return (ItemStatsComparisonTitleBinding)bind(bindingComponent, view, R.layout.item_stats_comparison_title);
  }
}
