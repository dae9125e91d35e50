/*
 * Declares the binding for the statistics time-filter list item: one StatisticTimeFilterView and a
 * bindable TimeFilter. Subclasses supply setItem. The static inflate and bind helpers create or
 * attach an instance for the list_item_statistics_time_filter layout, falling back to the default
 * DataBindingComponent when none is given.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter;
import com.galvimex.andmaraphon.ui.profile.view.StatisticTimeFilterView;

public abstract class ListItemStatisticsTimeFilterBinding extends ViewDataBinding {
  @NonNull
  public final StatisticTimeFilterView filter;

  @Bindable
  protected TimeFilter mItem;

  protected ListItemStatisticsTimeFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StatisticTimeFilterView filter) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view is handed in by the concrete subclass after the layout is mapped, and stays fixed
    // for the life of the binding.
    this.filter = filter;
  }

  public abstract void setItem(@Nullable TimeFilter item);

  @Nullable
  public TimeFilter getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemStatisticsTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, the default component from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @NonNull
  @Deprecated
  public static ListItemStatisticsTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemStatisticsTimeFilterBinding>inflateInternal(inflater, R.layout.list_item_statistics_time_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemStatisticsTimeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @NonNull
  @Deprecated
  public static ListItemStatisticsTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated view comes back detached.
    return ViewDataBinding.<ListItemStatisticsTimeFilterBinding>inflateInternal(inflater, R.layout.list_item_statistics_time_filter, null, false, component);
  }

  public static ListItemStatisticsTimeFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @Deprecated
  public static ListItemStatisticsTimeFilterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id and casts it to this type.
    return (ListItemStatisticsTimeFilterBinding)bind(component, view, R.layout.list_item_statistics_time_filter);
  }
}
