/*
 * Gives typed access to the name, rank and result text views of the
 * list_item_profile_rankings_group_member layout. It also holds one nullable
 * ProfileRankingsGroupRankingsViewState, the same state type used by the group row, but this
 * layout has no compare button. Callers obtain an instance through inflate or bind, which give the
 * layout id to the data binding library. The library supplies the concrete subclass, which
 * implements setItem. The view references are fixed when constructed, while mItem follows each
 * setItem call.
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

public abstract class ListItemProfileRankingsGroupMemberBinding extends ViewDataBinding {
  /**
   * Text view for the member's name from the item.
   */
  @NonNull
  public final TextView name;

  /**
   * Text view for the rank string from the item.
   */
  @NonNull
  public final TextView rank;

  /**
   * Text view for the result string from the item.
   */
  @NonNull
  public final TextView result;

  /**
   * Holds the state from the last setItem call, null until one is made; getItem returns it without
   * change.
   */
  @Bindable
  protected ProfileRankingsGroupRankingsViewState mItem;

  /**
   * The concrete class passes its mapped views in this exact order (name, rank, result), so the
   * two must stay aligned.
   */
  protected ListItemProfileRankingsGroupMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView name, TextView rank, TextView result) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.rank = rank;
    this.result = result;
  }

  /**
   * The concrete class stores the state, flags it as changed, announces the change and schedules a
   * binding pass.
   */
  public abstract void setItem(@Nullable ProfileRankingsGroupRankingsViewState item);

  @Nullable
  public ProfileRankingsGroupRankingsViewState getItem() {
    return mItem;
  }

  /**
   * Uses the library's default binding component; the overload taking an explicit component is
   * marked deprecated.
   */
  @NonNull
  public static ListItemProfileRankingsGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProfileRankingsGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ListItemProfileRankingsGroupMemberBinding)ViewDataBinding.<ListItemProfileRankingsGroupMemberBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_group_member, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to insert the returned view
   * into a container.
   */
  @NonNull
  public static ListItemProfileRankingsGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProfileRankingsGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListItemProfileRankingsGroupMemberBinding)ViewDataBinding.<ListItemProfileRankingsGroupMemberBinding>inflateInternal(inflater, R.layout.list_item_profile_rankings_group_member, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_profile_rankings_group_member instead of
   * inflating another.
   */
  @NonNull
  public static ListItemProfileRankingsGroupMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProfileRankingsGroupMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemProfileRankingsGroupMemberBinding)bind(component, view, R.layout.list_item_profile_rankings_group_member);
  }
}
