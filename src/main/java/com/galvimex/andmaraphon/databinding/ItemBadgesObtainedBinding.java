/*
 * Typed access to the TrophyRenovationView of item_badges_obtained, plus a Trophy variable.
 * setItem is abstract and getItem returns mItem, so what a set trophy does to the view depends on
 * the implementing class. inflate and bind resolve that class through the default binding
 * component for this layout id.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.badges.Trophy;
import com.galvimex.andmaraphon.ui.challenges.view.TrophyRenovationView;

/**
 * Binding for a "badge obtained" announcement row; the trophy goes to the TrophyRenovationView.
 */
public abstract class ItemBadgesObtainedBinding extends ViewDataBinding {
  @NonNull
  public final TrophyRenovationView trophyRenovation;

  @Bindable
  protected Trophy mItem;

  protected ItemBadgesObtainedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TrophyRenovationView trophyRenovation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trophyRenovation = trophyRenovation;
  }

  public abstract void setItem(@Nullable Trophy item);

  @Nullable
  public Trophy getItem() {
    return mItem;
  }

  /**
   * With attachToRoot false, the parent only supplies layout params and the view is not added to
   * it.
   */
  @NonNull
  public static ItemBadgesObtainedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemBadgesObtainedBinding>inflateInternal(inflater, R.layout.item_badges_obtained, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBadgesObtainedBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemBadgesObtainedBinding>inflateInternal(inflater, R.layout.item_badges_obtained, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from item_badges_obtained instead of inflating a new one.
   */
  public static ItemBadgesObtainedBinding bind(@NonNull View view) {
    return (ItemBadgesObtainedBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_badges_obtained);
  }
}
