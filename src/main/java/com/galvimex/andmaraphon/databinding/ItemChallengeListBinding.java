/*
 * Wraps the row that contains a RecyclerView and provides inflate and bind entry points tied to
 * R.layout.item_challenge_list and the default component. Nothing here sets the list's adapter or
 * layout manager.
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
 * Binding for the row holding the list of finished challenge trophies.
 */
public abstract class ItemChallengeListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Passes the shared binding state to ViewDataBinding and keeps the single RecyclerView that the
   * subclass took from slot 1.
   */
  protected ItemChallengeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemChallengeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemChallengeListBinding>inflateInternal(inflater, R.layout.item_challenge_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChallengeListBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemChallengeListBinding>inflateInternal(inflater, R.layout.item_challenge_list, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts only the root view of an item_challenge_list layout; the binding found for it is cast
   * to this type.
   */
  public static ItemChallengeListBinding bind(@NonNull View view) {
    return (ItemChallengeListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_challenge_list);
  }
}
