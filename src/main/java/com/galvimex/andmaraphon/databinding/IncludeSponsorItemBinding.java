/*
 * Typed holder for the include_sponsor_item layout. inflate and bind resolve an implementing
 * subclass for this layout id through the default binding component. That subclass's setItem
 * stores the Gift and schedules the pass that fills the three views. getItem returns whatever was
 * last stored, possibly null.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.Gift;

/**
 * Binding for one sponsor gift block: its image, name and winners text come from the Gift.
 */
public abstract class IncludeSponsorItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sponsorItemImage;

  @NonNull
  public final TextView sponsorItemName;

  @NonNull
  public final TextView sponsorItemWinners;

  /**
   * Kept on the abstract type so getItem works without the implementing class; setItem in the
   * implementation writes it.
   */
  @Bindable
  protected Gift mItem;

  /**
   * The implementation passes 0 for _localFieldCount because no observable fields are tracked.
   */
  protected IncludeSponsorItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sponsorItemImage, TextView sponsorItemName, TextView sponsorItemWinners) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sponsorItemImage = sponsorItemImage;
    this.sponsorItemName = sponsorItemName;
    this.sponsorItemWinners = sponsorItemWinners;
  }

  public abstract void setItem(@Nullable Gift item);

  @Nullable
  public Gift getItem() {
    return mItem;
  }

  /**
   * For adapter rows, pass the parent with attachToRoot false: the parent then supplies layout
   * params without the view being added to it.
   */
  @NonNull
  public static IncludeSponsorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<IncludeSponsorItemBinding>inflateInternal(inflater, R.layout.include_sponsor_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeSponsorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<IncludeSponsorItemBinding>inflateInternal(inflater, R.layout.include_sponsor_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from include_sponsor_item instead of inflating a new one.
   */
  public static IncludeSponsorItemBinding bind(@NonNull View view) {
    return (IncludeSponsorItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_sponsor_item);
  }
}
