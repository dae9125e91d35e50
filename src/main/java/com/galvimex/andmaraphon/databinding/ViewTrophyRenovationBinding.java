/*
 * Declares the binding type for the trophy card layout. It holds final references to the image,
 * two container frames and two text views, plus the bindable trophy that a subclass applies
 * through setTrophy. The static inflate and bind methods create instances for
 * view_trophy_renovation; the overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.badges.Trophy;

public abstract class ViewTrophyRenovationBinding extends ViewDataBinding {

  /**
   * Read by getTrophy and written by the subclass's setTrophy.
   */
  @Bindable
  protected Trophy mTrophy;

  public final ImageView image;

  public final FrameLayout okContainer;

  public final FrameLayout shareContainer;

  public final TextView subtitle;

  public final TextView title;

  /**
   * The local field count goes to the base class to size its observed fields; the views arrive
   * already resolved.
   */
  protected ViewTrophyRenovationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, FrameLayout okContainer, FrameLayout shareContainer, TextView subtitle,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.okContainer = okContainer;
    this.shareContainer = shareContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setTrophy(@Nullable Trophy trophy);

  @Nullable
  public Trophy getTrophy() {
    return mTrophy;
  }

  @NonNull
  public static ViewTrophyRenovationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrophyRenovationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTrophyRenovationBinding>inflateInternal(inflater, R.layout.view_trophy_renovation, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTrophyRenovationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrophyRenovationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and no attaching, so the caller must place the returned view itself.
    return ViewDataBinding.<ViewTrophyRenovationBinding>inflateInternal(inflater, R.layout.view_trophy_renovation, null, false, component);
  }

  @NonNull
  public static ViewTrophyRenovationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrophyRenovationBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated; it must come from the view_trophy_renovation layout.
    return ViewTrophyRenovationBinding.<ViewTrophyRenovationBinding>bind(component, view, R.layout.view_trophy_renovation);
  }
}
