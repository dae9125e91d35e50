/*
 * Abstract binding for a tracker row that holds a LinearLayout named more next to its image and
 * text. It keeps the three views and the bound item. The subclass supplies setItem and the binding
 * pass, and callers get an instance through inflate or bind.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState;

/**
 * Base binding for a tracker row with a "more" link; the Impl binds image and text.
 */
public abstract class ListItemStatisticsLatestDevicesWithMoreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Only the constructor assigns this view; nothing in this class binds item data to it.
   */
  @NonNull
  public final LinearLayout more;

  @NonNull
  public final TextView text;

  /**
   * getItem returns this field as it is, so it is null until a subclass assigns it.
   */
  @Bindable
  protected TrackerLastSyncedDateViewState mItem;

  protected ListItemStatisticsLatestDevicesWithMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, LinearLayout more, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.more = more;
    this.text = text;
  }

  /**
   * Abstract here; the field it fills is the one getItem reads, so reads before any call return
   * null.
   */
  public abstract void setItem(@Nullable TrackerLastSyncedDateViewState item);

  @Nullable
  public TrackerLastSyncedDateViewState getItem() {
    return mItem;
  }

  /**
   * Inflates list_item_statistics_latest_devices_with_more with the default binding component;
   * attachToRoot behaves as in LayoutInflater.
   */
  @NonNull
  public static ListItemStatisticsLatestDevicesWithMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ListItemStatisticsLatestDevicesWithMoreBinding>inflateInternal(inflater, R.layout.list_item_statistics_latest_devices_with_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStatisticsLatestDevicesWithMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ListItemStatisticsLatestDevicesWithMoreBinding>inflateInternal(inflater, R.layout.list_item_statistics_latest_devices_with_more, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemStatisticsLatestDevicesWithMoreBinding bind(@NonNull View view) {
    return (ListItemStatisticsLatestDevicesWithMoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_statistics_latest_devices_with_more);
  }
}
