/*
 * Holds the views of the item_stats_comparison_values row, which has a title, a user value text
 * and an enemy value text plus two plain Views, along with one bindable ValuesItem. Every static
 * inflate and bind factory hands the same layout id to ViewDataBinding. The caller then supplies
 * the item through setItem, which a subclass implements.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.statistics.ValuesItem;

/**
 * Abstract, so setItem and the binding pass belong to a subclass.
 */
public abstract class ItemStatsComparisonValuesBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected ValuesItem mItem;
  // views
  public final TextView enemyValue;
  public final View line;
  public final TextView title;
  public final TextView userValue;
  public final View view;

  /**
   * Stores the views handed over by the subclass in the order given; the fields are final, so they
   * cannot be swapped after construction.
   */
  protected ItemStatsComparisonValuesBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             TextView enemyValue, View line, TextView title, TextView userValue,
                                             View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enemyValue = enemyValue;
    this.line = line;
    this.title = title;
    this.userValue = userValue;
    this.view = view;
  }

  /**
   * Returns the item last passed to setItem, or null.
   */
  public ValuesItem getItem() {
    return mItem;
  }

  /**
   * Declared nullable, so implementations must accept a null item.
   */
  public abstract void setItem(@Nullable ValuesItem item);

  /**
   * Inflates with the default binding component; attachToRoot decides whether the row is added to
   * root.
   */
  public static ItemStatsComparisonValuesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that lets a caller choose the binding component; the cast narrows the generic result
   * of inflateInternal.
   */
  @Deprecated
  public static ItemStatsComparisonValuesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ItemStatsComparisonValuesBinding) ViewDataBinding.<ItemStatsComparisonValuesBinding>inflateInternal(inflater, R.layout.item_stats_comparison_values, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching the row.
   */
  public static ItemStatsComparisonValuesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonValuesBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return (ItemStatsComparisonValuesBinding) ViewDataBinding.<ItemStatsComparisonValuesBinding>inflateInternal(inflater, R.layout.item_stats_comparison_values, null, false, bindingComponent);
  }

  /**
   * Binds a view already inflated from item_stats_comparison_values.
   */
  public static ItemStatsComparisonValuesBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsComparisonValuesBinding bind(View view, Object bindingComponent) {
    return (ItemStatsComparisonValuesBinding)bind(bindingComponent, view, R.layout.item_stats_comparison_values);
  }
}
