/*
 * Declares the typed handles for the item_guide layout's arrow, description, text box and title,
 * along with the TrainingGuide variable and the static inflate and bind entry points. setItem is
 * abstract, so the concrete binding decides how a guide reaches these views. Callers inflate or
 * bind first and then call setItem.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.trainings.TrainingGuide;

/**
 * Base binding for a guide card; ItemGuideBindingImpl binds the TrainingGuide.
 */
public abstract class ItemGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout textBox;

  @NonNull
  public final TextView title;

  /**
   * Whatever setItem last stored; getItem returns it, and it is null until the first call.
   */
  @Bindable
  protected TrainingGuide mItem;

  /**
   * Parameter order matches the fields and must match the order in which the concrete binding
   * passes its views.
   */
  protected ItemGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowRight, TextView description, FrameLayout textBox, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowRight = arrowRight;
    this.description = description;
    this.textBox = textBox;
    this.title = title;
  }

  public abstract void setItem(@Nullable TrainingGuide item);

  @Nullable
  public TrainingGuide getItem() {
    return mItem;
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemGuideBinding>inflateInternal(inflater, R.layout.item_guide, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the parent's layout params are not applied.
    return ViewDataBinding.<ItemGuideBinding>inflateInternal(inflater, R.layout.item_guide, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemGuideBinding bind(@NonNull View view) {
    // The view must be the root of an item_guide layout; the result is cast to this type.
    return (ItemGuideBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_guide);
  }
}
