/*
 * Gives typed access to the single text view of the list_item_dialog_group layout, together with
 * one nullable EnterpriseGroup shown in it. Callers obtain an instance through inflate or bind,
 * which hand the layout id to the data binding library. The library returns the concrete subclass,
 * which implements setItem and writes the item into text1. The text view reference is fixed at
 * construction, while mItem changes with each setItem call.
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
import com.galvimex.andmaraphon.bo.rankings.EnterpriseGroup;

public abstract class ListItemDialogGroupBinding extends ViewDataBinding {
  @NonNull
  public final TextView text1;

  /**
   * Holds the group from the last setItem call, null until then; getItem returns it unchanged.
   */
  @Bindable
  protected EnterpriseGroup mItem;

  protected ListItemDialogGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text1 = text1;
  }

  /**
   * The concrete class stores the group, marks it changed, announces the change and schedules a
   * binding pass.
   */
  public abstract void setItem(@Nullable EnterpriseGroup item);

  @Nullable
  public EnterpriseGroup getItem() {
    return mItem;
  }

  /**
   * Passes the library's default component; the variant with an explicit component is marked
   * deprecated.
   */
  @NonNull
  public static ListItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ListItemDialogGroupBinding)ViewDataBinding.<ListItemDialogGroupBinding>inflateInternal(inflater, R.layout.list_item_dialog_group, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so the caller must place the returned view into a container
   * itself.
   */
  @NonNull
  public static ListItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListItemDialogGroupBinding)ViewDataBinding.<ListItemDialogGroupBinding>inflateInternal(inflater, R.layout.list_item_dialog_group, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_dialog_group rather than creating one.
   */
  @NonNull
  public static ListItemDialogGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDialogGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDialogGroupBinding)bind(component, view, R.layout.list_item_dialog_group);
  }
}
