/*
 * Abstract binding for a tracker row that shows an image and one line of text. It keeps the two
 * views found by id and the bound view-state item. The concrete subclass implements setItem and
 * writes the item's values into the views on rebind. Callers create it with inflate or bind, then
 * hand it a TrackerLastSyncedDateViewState through setItem.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState;

/**
 * Binding for a tracker row: its image and last-synced text.
 */
public abstract class ListItemStatisticsLatestDevicesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  /**
   * Read by the subclass during its binding pass; it stays null until setItem is called, and in
   * that case the text is cleared and the image gets resource id 0.
   */
  @Bindable
  protected TrackerLastSyncedDateViewState mItem;

  protected ListItemStatisticsLatestDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  /**
   * The implementation stores the item, marks it dirty and requests a rebind, so the views change
   * on the next binding pass and not during this call.
   */
  public abstract void setItem(@Nullable TrackerLastSyncedDateViewState item);

  @Nullable
  public TrackerLastSyncedDateViewState getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemStatisticsLatestDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ListItemStatisticsLatestDevicesBinding>inflateInternal(inflater, R.layout.list_item_statistics_latest_devices, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStatisticsLatestDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ListItemStatisticsLatestDevicesBinding>inflateInternal(inflater, R.layout.list_item_statistics_latest_devices, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemStatisticsLatestDevicesBinding bind(@NonNull View view) {
    return (ListItemStatisticsLatestDevicesBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_statistics_latest_devices);
  }
}
