/*
 * Typed access to the one title TextView of the item_badge_header layout. There are no bound
 * variables, so callers write the section name into name directly. inflate builds a new view tree
 * for this layout id, and bind wraps a view already inflated from it.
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
 * Binding for a badges section title.
 */
public abstract class ItemBadgeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  /**
   * _localFieldCount is passed through unchanged; the implementation passes 0.
   */
  protected ItemBadgeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
  }

  @NonNull
  public static ItemBadgeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemBadgeHeaderBinding>inflateInternal(inflater, R.layout.item_badge_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use this when no parent is at hand; the root element's layout params are then ignored.
   */
  @NonNull
  public static ItemBadgeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemBadgeHeaderBinding>inflateInternal(inflater, R.layout.item_badge_header, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBadgeHeaderBinding bind(@NonNull View view) {
    return (ItemBadgeHeaderBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_badge_header);
  }
}
