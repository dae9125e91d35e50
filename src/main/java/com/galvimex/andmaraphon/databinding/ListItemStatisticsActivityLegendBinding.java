/*
 * Declares a binding for the list_item_statistics_activity_legend layout. It has no view handles
 * and no variables, only the static inflate and bind entry points, and the concrete subclass does
 * the setup.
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
 * Binding for the static legend row above the activities.
 */
public abstract class ListItemStatisticsActivityLegendBinding extends ViewDataBinding {
  /**
   * Forwards the local observable field count to the base; the concrete binding passes 0.
   */
  protected ListItemStatisticsActivityLegendBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemStatisticsActivityLegendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ListItemStatisticsActivityLegendBinding>inflateInternal(inflater, R.layout.list_item_statistics_activity_legend, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStatisticsActivityLegendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and the parent's layout params are not
    // applied.
    return ViewDataBinding.<ListItemStatisticsActivityLegendBinding>inflateInternal(inflater, R.layout.list_item_statistics_activity_legend, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemStatisticsActivityLegendBinding bind(@NonNull View view) {
    // The view must be the root of this legend layout; the result is cast to this type.
    return (ListItemStatisticsActivityLegendBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_statistics_activity_legend);
  }
}
