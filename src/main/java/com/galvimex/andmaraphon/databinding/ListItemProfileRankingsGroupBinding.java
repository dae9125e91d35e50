/*
 * Gives typed access to the four text views of the list_item_profile_rankings_group layout
 * (compare button, name, rank and result) plus one nullable ProfileRankingsGroupRankingsViewState.
 * Callers obtain an instance through inflate or bind, which give the layout id to the data binding
 * library. The library creates the concrete subclass, which implements setItem and writes the
 * item's name, rank and result into their views. The view references are fixed at construction;
 * mItem changes with each setItem call.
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
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState;

public abstract class ListItemProfileRankingsGroupBinding extends ViewDataBinding {
  /**
   * Not filled from the item; callers reach it through this reference, for example to attach a
   * click handler.
   */
  @NonNull
  public final TextView compareButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView result;

  /**
   * Holds the row state from the last setItem call, null until one is made; getItem returns it as
   * is.
   */
  @Bindable
  protected ProfileRankingsGroupRankingsViewState mItem;

  /**
   * The constructor order (compare button, name, rank, result) must match the order the concrete
   * class passes its mapped views.
   */
  protected ListItemProfileRankingsGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView compareButton, TextView name, TextView rank, TextView result) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compareButton = compareButton;
    this.name = name;
    this.rank = rank;
    this.result = result;
  }

  /**
   * The concrete class stores the state, marks it changed, announces the change and schedules a
   * binding pass.
   */
  public abstract void setItem(@Nullable ProfileRankingsGroupRankingsViewState item);

  @Nullable
  public ProfileRankingsGroupRankingsViewState getItem() {
    return mItem;
  }

  /**
   * Passes the library's default component; the overload with an explicit component is marked
   * deprecated.
   */
  @NonNull
  public static ListItemProfileRankingsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProfileRankingsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ListItemProfileRankingsGroupBinding)ViewDataBinding.<ListItemProfileRankingsGroupBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_group, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent or attachment, so the caller adds the returned view to a container.
   */
  @NonNull
  public static ListItemProfileRankingsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProfileRankingsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListItemProfileRankingsGroupBinding)ViewDataBinding.<ListItemProfileRankingsGroupBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_group, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_profile_rankings_group.
   */
  @NonNull
  public static ListItemProfileRankingsGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProfileRankingsGroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemProfileRankingsGroupBinding)bind(component, view, R.layout.list_item_profile_rankings_group);
  }
}
