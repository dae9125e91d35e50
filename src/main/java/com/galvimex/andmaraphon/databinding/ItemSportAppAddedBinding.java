/*
 * Gives typed access to the views of the item_sport_app_added layout and holds the two values
 * bound into it: a SportApp and an on-white-background flag. Callers get an instance from one of
 * the inflate overloads, or from bind on a view already inflated from this layout. In each case
 * ViewDataBinding picks the concrete subclass for the layout id. Values are set through the
 * abstract setters, whose subclass schedules a rebind; the getters only read the stored fields.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.sportapps.SportApp;

public abstract class ItemSportAppAddedBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addButton;

  @NonNull
  public final AppCompatImageView sportAppImage;

  @NonNull
  public final AppCompatTextView sportAppName;

  /**
   * Last value passed to setSportApp; null until set, and the getter returns it unchanged.
   */
  @Bindable
  protected SportApp mSportApp;

  /**
   * Kept as a boxed Boolean so it can be null; the subclass treats null like false when it picks
   * colours.
   */
  @Bindable
  protected Boolean mOnWhiteBg;

  /**
   * The views arrive already located in the inflated tree and are fixed for the life of this
   * binding.
   */
  protected ItemSportAppAddedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addButton, AppCompatImageView sportAppImage, AppCompatTextView sportAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.sportAppImage = sportAppImage;
    this.sportAppName = sportAppName;
  }

  public abstract void setSportApp(@Nullable SportApp sportApp);

  @Nullable
  public SportApp getSportApp() {
    return mSportApp;
  }

  public abstract void setOnWhiteBg(@Nullable Boolean onWhiteBg);

  @Nullable
  public Boolean getOnWhiteBg() {
    return mOnWhiteBg;
  }

  @NonNull
  public static ItemSportAppAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportAppAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_sport_app_added and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<ItemSportAppAddedBinding>inflateInternal(inflater, R.layout.item_sport_app_added, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportAppAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportAppAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the returned root view is detached.
    return ViewDataBinding.<ItemSportAppAddedBinding>inflateInternal(inflater, R.layout.item_sport_app_added, null, false, component);
  }

  public static ItemSportAppAddedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportAppAddedBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from item_sport_app_added instead of inflating a new one.
    return (ItemSportAppAddedBinding)bind(component, view, R.layout.item_sport_app_added);
  }
}
