/*
 * Declares the binding for a countdown view: a days container include, a circular progress view
 * and a time container. It also holds bindable strings for day, hour, minute and second, plus a
 * Boolean for showing days. Subclasses implement each setter, and each getter returns its stored
 * field unchanged. Static inflate and bind helpers create or attach an instance for
 * view_countdown, using the default component when none is given.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.galvimex.andmaraphon.R;

public abstract class ViewCountdownBinding extends ViewDataBinding {
  @NonNull
  public final IncludeCountdownNumberBinding daysContainer;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final LinearLayout timeContainer;

  /**
   * Each bindable field holds whatever its setter last stored, null included.
   */
  @Bindable
  protected String mDay;

  @Bindable
  protected String mHour;

  @Bindable
  protected String mMinute;

  @Bindable
  protected String mSecond;

  /**
   * Boxed Boolean, so it can be null as well as true or false; getShowDays returns it as stored.
   */
  @Bindable
  protected Boolean mShowDays;

  protected ViewCountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeCountdownNumberBinding daysContainer, CircleProgressView progressView,
      LinearLayout timeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.daysContainer = daysContainer;
    // daysContainer is the only include, so it is the only child registered as a contained
    // binding.
    setContainedBinding(this.daysContainer);
    this.progressView = progressView;
    this.timeContainer = timeContainer;
  }

  /**
   * Each setter is left to the concrete subclass.
   */
  public abstract void setDay(@Nullable String day);

  @Nullable
  public String getDay() {
    return mDay;
  }

  public abstract void setHour(@Nullable String hour);

  @Nullable
  public String getHour() {
    return mHour;
  }

  public abstract void setMinute(@Nullable String minute);

  @Nullable
  public String getMinute() {
    return mMinute;
  }

  public abstract void setSecond(@Nullable String second);

  @Nullable
  public String getSecond() {
    return mSecond;
  }

  public abstract void setShowDays(@Nullable Boolean showDays);

  @Nullable
  public Boolean getShowDays() {
    return mShowDays;
  }

  @NonNull
  public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, the default component from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @NonNull
  @Deprecated
  public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCountdownBinding>inflateInternal(inflater, R.layout.view_countdown, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @NonNull
  @Deprecated
  public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the view comes back detached.
    return ViewDataBinding.<ViewCountdownBinding>inflateInternal(inflater, R.layout.view_countdown, null, false, component);
  }

  public static ViewCountdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as an Object.
   */
  @Deprecated
  public static ViewCountdownBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view_countdown to this type.
    return (ViewCountdownBinding)bind(component, view, R.layout.view_countdown);
  }
}
