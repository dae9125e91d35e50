/*
 * Declares the binding type for the hexagon list item, holding one HexagonData variable and
 * offering factories that inflate the item_stats_hexagon layout or attach to an existing view.
 * Every factory ends in inflateInternal or bind with that layout id. The overloads without a
 * component fill it in from DataBindingUtil.getDefaultComponent().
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
import com.galvimex.andmaraphon.ui.statistics.HexagonView;

public abstract class ItemStatsHexagonBinding extends ViewDataBinding {
  /**
   * Protected so the implementing subclass can read it during its bind pass. getItem returns
   * whatever was last set, which is null before any call.
   */
  @Bindable
  protected HexagonView.HexagonData mItem;

  protected ItemStatsHexagonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value and schedules a rebind rather than updating the view at
   * once.
   */
  public abstract void setItem(@Nullable HexagonView.HexagonData item);

  @Nullable
  public HexagonView.HexagonData getItem() {
    return mItem;
  }

  @NonNull
  public static ItemStatsHexagonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatsHexagonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<ItemStatsHexagonBinding>inflateInternal(inflater, R.layout.item_stats_hexagon, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStatsHexagonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatsHexagonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned view.
    return ViewDataBinding.<ItemStatsHexagonBinding>inflateInternal(inflater, R.layout.item_stats_hexagon, null, false, component);
  }

  public static ItemStatsHexagonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatsHexagonBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from item_stats_hexagon instead of inflating a new one.
    return (ItemStatsHexagonBinding)bind(component, view, R.layout.item_stats_hexagon);
  }
}
