/*
 * Gives typed access to the views of the item_stage layout and holds two bound values: a
 * SessionViewState item and a SessionCallbacks object from TrainingDetailsFragment. The views are
 * a colour bar, a header, a title, a description, a finished checkbox, and favourite and
 * add-to-calendar icons. Callers get an instance with an inflate overload, or with bind on an
 * already inflated item_stage view, and ViewDataBinding supplies the concrete subclass for that
 * layout. That subclass implements setItem and setCallbacks and decides how they reach the views;
 * the getters only return the last stored values.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment;
import com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState;

public abstract class ItemStageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addToCalendar;

  @NonNull
  public final CheckBox checkFinished;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View colorBar;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final TextView title;

  /**
   * Null until setItem is called.
   */
  @Bindable
  protected SessionViewState mItem;

  /**
   * Null until setCallbacks is called; the getter returns whatever was last set.
   */
  @Bindable
  protected TrainingDetailsFragment.SessionCallbacks mCallbacks;

  /**
   * Takes seven view arguments in alphabetical order of field name; each is stored once and never
   * reassigned.
   */
  protected ItemStageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addToCalendar, CheckBox checkFinished, View colorBar, TextView description,
      ImageView favoriteIcon, AppCompatTextView header, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCalendar = addToCalendar;
    this.checkFinished = checkFinished;
    this.colorBar = colorBar;
    this.description = description;
    this.favoriteIcon = favoriteIcon;
    this.header = header;
    this.title = title;
  }

  public abstract void setItem(@Nullable SessionViewState item);

  @Nullable
  public SessionViewState getItem() {
    return mItem;
  }

  public abstract void setCallbacks(@Nullable TrainingDetailsFragment.SessionCallbacks callbacks);

  @Nullable
  public TrainingDetailsFragment.SessionCallbacks getCallbacks() {
    return mCallbacks;
  }

  @NonNull
  public static ItemStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_stage and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<ItemStageBinding>inflateInternal(inflater, R.layout.item_stage, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root view is detached.
    return ViewDataBinding.<ItemStageBinding>inflateInternal(inflater, R.layout.item_stage, null, false, component);
  }

  public static ItemStageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStageBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from item_stage, cast to this type.
    return (ItemStageBinding)bind(component, view, R.layout.item_stage);
  }
}
