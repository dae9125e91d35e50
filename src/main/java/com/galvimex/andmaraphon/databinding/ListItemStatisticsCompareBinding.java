/*
 * Exposes the title TextView of the list_item_statistics_compare layout together with the static
 * inflate and bind entry points. There are no variables, so any text on the title comes from the
 * layout or from code using this handle.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

/**
 * Binding for the static "compare" row.
 */
public abstract class ListItemStatisticsCompareBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * The concrete binding passes the view from slot 1 as title.
   */
  protected ListItemStatisticsCompareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ListItemStatisticsCompareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ListItemStatisticsCompareBinding>inflateInternal(inflater, R.layout.list_item_statistics_compare, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStatisticsCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the parent's layout params are not
    // applied.
    return ViewDataBinding.<ListItemStatisticsCompareBinding>inflateInternal(inflater, R.layout.list_item_statistics_compare, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemStatisticsCompareBinding bind(@NonNull View view) {
    // The view must be the root of a list_item_statistics_compare layout; the result is cast to
    // this type.
    return (ListItemStatisticsCompareBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_statistics_compare);
  }
}
