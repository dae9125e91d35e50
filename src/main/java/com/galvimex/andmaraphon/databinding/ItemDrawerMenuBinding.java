/*
 * Declares the typed view handles and the item variable for the item_drawer_menu layout, plus the
 * static entry points that inflate or wrap that layout. The concrete subclass implements setItem
 * and does the view updates. Callers inflate or bind first, then call setItem, and the subclass
 * schedules a rebind.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.menu.DrawerMenuItem;

/**
 * Binding for a drawer row: the label and, above zero, the pending count.
 */
public abstract class ItemDrawerMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView notificationsNumber;

  @NonNull
  public final TextView text;

  /**
   * Holds whatever setItem last stored; getItem returns it as is, and it is null until the first
   * call.
   */
  @Bindable
  protected DrawerMenuItem mItem;

  protected ItemDrawerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView notificationsNumber, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationsNumber = notificationsNumber;
    this.text = text;
  }

  /**
   * Implemented by the concrete binding, which stores the item, marks it dirty and schedules a
   * rebind.
   */
  public abstract void setItem(@Nullable DrawerMenuItem item);

  @Nullable
  public DrawerMenuItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemDrawerMenuBinding>inflateInternal(inflater, R.layout.item_drawer_menu, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent, so the row is not attached and the parent's layout params are not applied to
   * it.
   */
  @NonNull
  public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemDrawerMenuBinding>inflateInternal(inflater, R.layout.item_drawer_menu, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_drawer_menu layout; the result is cast to this type.
   */
  public static ItemDrawerMenuBinding bind(@NonNull View view) {
    return (ItemDrawerMenuBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_drawer_menu);
  }
}
