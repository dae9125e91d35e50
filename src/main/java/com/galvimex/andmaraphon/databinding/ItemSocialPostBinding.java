/*
 * Declares the typed views and the bindable SocialFeed of the item_social_post layout, with static
 * inflate and bind factories. All factories reach ViewDataBinding.inflateInternal or bind using
 * R.layout.item_social_post. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and the component overloads are deprecated. setItem is
 * left to a subclass, which writes the feed into these views.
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
import com.galvimex.andmaraphon.bo.social.SocialFeed;

public abstract class ItemSocialPostBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView contentPhoto;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageView;

  /**
   * Changed only through setItem. getItem returns it as stored, null included.
   */
  @Bindable
  protected SocialFeed mItem;

  /**
   * The parameters are alphabetical by field name, so each view must come from its matching slot.
   * Two ImageViews or TextViews swapped here would still compile but bind the wrong view.
   */
  protected ItemSocialPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorName, ImageView btnPlay, TextView content, ImageView contentPhoto,
      TextView date, ImageView icon, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.btnPlay = btnPlay;
    this.content = content;
    this.contentPhoto = contentPhoto;
    this.date = date;
    this.icon = icon;
    this.imageView = imageView;
  }

  public abstract void setItem(@Nullable SocialFeed item);

  @Nullable
  public SocialFeed getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSocialPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSocialPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSocialPostBinding>inflateInternal(inflater, R.layout.item_social_post, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSocialPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSocialPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no container layout params and is not
    // attached.
    return ViewDataBinding.<ItemSocialPostBinding>inflateInternal(inflater, R.layout.item_social_post, null, false, component);
  }

  @NonNull
  public static ItemSocialPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSocialPostBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_social_post instead of inflating again.
    return (ItemSocialPostBinding)bind(component, view, R.layout.item_social_post);
  }
}
