/*
 * Abstract binding for the filter divider row layout. It exposes no views and no variables, only
 * factories that inflate the layout or wrap a view that is already inflated. Each factory returns
 * the concrete binding that ViewDataBinding selects for the list_item_statistics_filter_divider
 * layout id.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

/**
 * Binding for the divider between the filters.
 */
public abstract class ListItemStatisticsFilterDividerBinding extends ViewDataBinding {
  protected ListItemStatisticsFilterDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Inflates the layout for the parent root; with attachToRoot false, root only supplies layout
   * params, as with LayoutInflater.
   */
  @NonNull
  public static ListItemStatisticsFilterDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ListItemStatisticsFilterDividerBinding>inflateInternal(inflater, R.layout.list_item_statistics_filter_divider, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the returned root view gets
   * no layout params from a parent.
   */
  @NonNull
  public static ListItemStatisticsFilterDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ListItemStatisticsFilterDividerBinding>inflateInternal(inflater, R.layout.list_item_statistics_filter_divider, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one; the cast
   * assumes the view came from list_item_statistics_filter_divider.
   */
  public static ListItemStatisticsFilterDividerBinding bind(@NonNull View view) {
    return (ListItemStatisticsFilterDividerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_statistics_filter_divider);
  }
}
