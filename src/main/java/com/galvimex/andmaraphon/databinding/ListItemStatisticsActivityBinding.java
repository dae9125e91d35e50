/*
 * Declares the binding for a statistics activity row. It holds a date LinearLayout, day, month,
 * distance, duration, elevation and time text views, a tracker logo image and a bindable
 * ActivityViewState item. The static inflate and bind overloads all resolve to
 * R.layout.list_item_statistics_activity through ViewDataBinding.inflateInternal or the base bind,
 * and the non-deprecated ones use DataBindingUtil.getDefaultComponent(). setItem is abstract, and
 * getItem returns mItem as stored.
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
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.ActivityViewState;

public abstract class ListItemStatisticsActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView elevation;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView trackerLogo;

  /**
   * Null until a subclass's setItem stores a value; getItem passes it back unchanged, so callers
   * must allow for null.
   */
  @Bindable
  protected ActivityViewState mItem;

  protected ListItemStatisticsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout date, TextView day, TextView distance, TextView duration,
      TextView elevation, TextView month, TextView time, ImageView trackerLogo) {
    // _localFieldCount is passed straight to ViewDataBinding as the number of observable fields to
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.day = day;
    this.distance = distance;
    this.duration = duration;
    this.elevation = elevation;
    this.month = month;
    this.time = time;
    this.trackerLogo = trackerLogo;
  }

  /**
   * Declared without a body; the concrete binding decides how the item is stored and applied to
   * the views.
   */
  public abstract void setItem(@Nullable ActivityViewState item);

  @Nullable
  public ActivityViewState getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemStatisticsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
       */
  @Deprecated
  @NonNull
  public static ListItemStatisticsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemStatisticsActivityBinding>inflateInternal(inflater, R.layout.list_item_statistics_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemStatisticsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #inflate(LayoutInflater)} instead
       */
  @Deprecated
  @NonNull
  public static ListItemStatisticsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the row is returned detached and its root layout parameters are not applied.
    return ViewDataBinding.<ListItemStatisticsActivityBinding>inflateInternal(inflater, R.layout.list_item_statistics_activity, null, false, component);
  }

  public static ListItemStatisticsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated  Use {@link #bind(View)} instead
       */
  @Deprecated
  public static ListItemStatisticsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base bind result, so the view must have been inflated from
    // list_item_statistics_activity.
    return (ListItemStatisticsActivityBinding)bind(component, view, R.layout.list_item_statistics_activity);
  }
}
