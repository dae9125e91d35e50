/*
 * Declares the binding type for a training list item: the four views of item_training, a
 * UserTraining to display and a TrainingFavoriteButtonClickListener for the favorite icon. The
 * implementing subclass writes the item's data into the views and routes icon clicks to the
 * handler along with the current item. Every static factory ends in inflateInternal or bind with
 * the item_training layout. The shorter overloads use DataBindingUtil.getDefaultComponent().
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
import com.galvimex.andmaraphon.ui.trainings.TrainingFavoriteButtonClickListener;
import com.galvimex.andmaraphon.ui.trainings.UserTraining;

public abstract class ItemTrainingBinding extends ViewDataBinding {
  /**
   * Held by reference only; the implementation sets nothing on this arrow.
   */
  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView title;

  /**
   * Read when a click arrives rather than when the views are bound, so a handler set later still
   * receives the next click.
   */
  @Bindable
  protected TrainingFavoriteButtonClickListener mHandler;

  @Bindable
  protected UserTraining mItem;

  /**
   * The implementation passes 0 for the local field count, since it watches no observable fields.
   */
  protected ItemTrainingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowRight, TextView description, ImageView favoriteIcon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowRight = arrowRight;
    this.description = description;
    this.favoriteIcon = favoriteIcon;
    this.title = title;
  }

  /**
   * The implementation marks the handler dirty, notifies observers and requests a rebind.
   */
  public abstract void setHandler(@Nullable TrainingFavoriteButtonClickListener handler);

  @Nullable
  public TrainingFavoriteButtonClickListener getHandler() {
    return mHandler;
  }

  public abstract void setItem(@Nullable UserTraining item);

  @Nullable
  public UserTraining getItem() {
    return mItem;
  }

  @NonNull
  public static ItemTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<ItemTrainingBinding>inflateInternal(inflater, R.layout.item_training, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTrainingBinding>inflateInternal(inflater, R.layout.item_training, null, false, component);
  }

  public static ItemTrainingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrainingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated item_training view instead of inflating a new one.
    return (ItemTrainingBinding)bind(component, view, R.layout.item_training);
  }
}
