/*
 * Typed access to the RecyclerView inside the item_badge layout. The layout has no variables, so
 * anything shown in it must be given to autoBadgesRecycler directly. inflate builds a new view
 * tree, and bind wraps one already inflated from item_badge.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvimex.andmaraphon.R;

/**
 * Binding for the row holding the grid of automatic badges.
 */
public abstract class ItemBadgeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView autoBadgesRecycler;

  protected ItemBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView autoBadgesRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoBadgesRecycler = autoBadgesRecycler;
  }

  /**
   * This is the form to use from onCreateViewHolder, passing the parent with attachToRoot false.
   */
  @NonNull
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemBadgeBinding>inflateInternal(inflater, R.layout.item_badge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the layout params of the layout's root element are not applied.
   */
  @NonNull
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemBadgeBinding>inflateInternal(inflater, R.layout.item_badge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBadgeBinding bind(@NonNull View view) {
    return (ItemBadgeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_badge);
  }
}
