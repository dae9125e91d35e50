/*
 * Declares the typed views and the bindable BottomMenuItem of the item_menu layout, plus static
 * factories. Each factory ends in ViewDataBinding.inflateInternal or bind with R.layout.item_menu.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent(), and the overloads
 * that take one are deprecated. A subclass implements setMenuItem and writes the item into the
 * views.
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
import com.galvimex.andmaraphon.ui.menu.BottomMenuItem;

public abstract class ItemMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  /**
   * Written only through setMenuItem in a subclass. getMenuItem returns the last value set, null
   * included.
   */
  @Bindable
  protected BottomMenuItem mMenuItem;

  /**
   * The views arrive already located by the subclass and are stored in final fields, so they
   * cannot change after construction.
   */
  protected ItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  public abstract void setMenuItem(@Nullable BottomMenuItem menuItem);

  @Nullable
  public BottomMenuItem getMenuItem() {
    return mMenuItem;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMenuBinding>inflateInternal(inflater, R.layout.item_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is detached and gets no layout
    // params from a container.
    return ViewDataBinding.<ItemMenuBinding>inflateInternal(inflater, R.layout.item_menu, null, false, component);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_menu instead of inflating a new one.
    return (ItemMenuBinding)bind(component, view, R.layout.item_menu);
  }
}
