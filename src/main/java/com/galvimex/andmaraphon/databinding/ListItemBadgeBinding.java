/*
 * Gives typed access to the views of the list_item_badge layout (badge image, root
 * ConstraintLayout and title) and to one nullable Trophy that the layout displays. Callers get an
 * instance through inflate or bind, which pass the layout id to the data binding library. The
 * library builds the concrete subclass, which implements setTrophy and pushes the trophy into the
 * views. The three view references are fixed once in the constructor, while mTrophy changes on
 * each setTrophy call.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.badges.Trophy;

public abstract class ListItemBadgeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final TextView title;

  /**
   * Holds the value from the last setTrophy call, null until one is made; getTrophy returns it as
   * is.
   */
  @Bindable
  protected Trophy mTrophy;

  /**
   * The view arguments arrive in the order the concrete class pulls them from its mapped view
   * array, so that order must match.
   */
  protected ListItemBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeImage, ConstraintLayout frameLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeImage = badgeImage;
    this.frameLayout = frameLayout;
    this.title = title;
  }

  /**
   * The concrete class stores the trophy, marks it changed, announces the change and schedules a
   * binding pass.
   */
  public abstract void setTrophy(@Nullable Trophy trophy);

  @Nullable
  public Trophy getTrophy() {
    return mTrophy;
  }

  /**
   * Uses the library's default binding component; the overload that takes an explicit component is
   * marked deprecated.
   */
  @NonNull
  public static ListItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ListItemBadgeBinding)ViewDataBinding.<ListItemBadgeBinding>inflateInternal(inflater, R.layout.list_item_badge, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ListItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListItemBadgeBinding)ViewDataBinding.<ListItemBadgeBinding>inflateInternal(inflater, R.layout.list_item_badge, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_badge instead of inflating a new one.
   */
  @NonNull
  public static ListItemBadgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBadgeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemBadgeBinding)bind(component, view, R.layout.list_item_badge);
  }
}
