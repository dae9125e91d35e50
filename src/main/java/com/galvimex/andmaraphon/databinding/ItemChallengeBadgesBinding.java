/*
 * Holds the image, title and description views of the finished trophy row. Every inflate and bind
 * entry point uses the default binding component and R.layout.item_challenge_badges. The concrete
 * subclass maps the views out of the inflated tree and runs bind passes that carry no data.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

/**
 * Binding for a finished challenge trophy row; the caller fills image, title and description.
 */
public abstract class ItemChallengeBadgesBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the subclass
   * passes 0. The three views arrive already located and are kept for the life of the binding.
   */
  protected ItemChallengeBadgesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static ItemChallengeBadgesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the parent is used only for layout parameters, as with
    // LayoutInflater, and the row is not added to it.
    return ViewDataBinding.<ItemChallengeBadgesBinding>inflateInternal(inflater, R.layout.item_challenge_badges, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChallengeBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemChallengeBadgesBinding>inflateInternal(inflater, R.layout.item_challenge_badges, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated item_challenge_badges layout, because that layout id
   * is passed to the lookup and the result is cast to this type.
   */
  public static ItemChallengeBadgesBinding bind(@NonNull View view) {
    return (ItemChallengeBadgesBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_challenge_badges);
  }
}
