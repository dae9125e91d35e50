/*
 * Typed access to the two text views of the item_announcement layout. inflate creates the layout
 * and bind wraps an existing view, both resolving the implementation through the default binding
 * component. There are no variables, so title and description are written directly on the views.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

/**
 * Binding for the announcement card; the text views are filled by the caller.
 */
public abstract class ItemAnnouncementBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * The parameter order is description, then title, and implementations must pass the views in
   * that order.
   */
  protected ItemAnnouncementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.title = title;
  }

  /**
   * For adapter rows, pass the parent with attachToRoot false so the layout params match the
   * parent's type.
   */
  @NonNull
  public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemAnnouncementBinding>inflateInternal(inflater, R.layout.item_announcement, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemAnnouncementBinding>inflateInternal(inflater, R.layout.item_announcement, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAnnouncementBinding bind(@NonNull View view) {
    return (ItemAnnouncementBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_announcement);
  }
}
