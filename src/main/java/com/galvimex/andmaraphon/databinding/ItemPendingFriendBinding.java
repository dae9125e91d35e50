/*
 * Holds the typed views of the item_pending_friend layout and the bindable User shown in it, with
 * static inflate and bind factories. Every factory resolves to ViewDataBinding.inflateInternal or
 * bind with R.layout.item_pending_friend. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(), and the overloads that take one are deprecated. A
 * subclass implements setFriend and writes the friend's data into these views. The buttons,
 * anchors, shield icon and button layout are public, so callers can use them directly.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.user.User;
import com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemPendingFriendBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addFriendButton;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CaptainBadgeView captainBadge;

  @NonNull
  public final Space captainBadgeAnchor;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final ImageView rejectFriendButton;

  @NonNull
  public final Space shieldAnchor;

  @NonNull
  public final ImageView shieldIcon;

  /**
   * Set only through setFriend in a subclass. getFriend returns the last value, which may be null.
   */
  @Bindable
  protected User mFriend;

  /**
   * The parameters follow the fields in alphabetical order, not layout order. Swapping two
   * same-typed arguments would compile and silently bind the wrong view.
   */
  protected ItemPendingFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addFriendButton, TextView badgesCount, LinearLayout buttonLayout,
      CaptainBadgeView captainBadge, Space captainBadgeAnchor, TextView name,
      CircleImageView profileImage, ImageView rejectFriendButton, Space shieldAnchor,
      ImageView shieldIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFriendButton = addFriendButton;
    this.badgesCount = badgesCount;
    this.buttonLayout = buttonLayout;
    this.captainBadge = captainBadge;
    this.captainBadgeAnchor = captainBadgeAnchor;
    this.name = name;
    this.profileImage = profileImage;
    this.rejectFriendButton = rejectFriendButton;
    this.shieldAnchor = shieldAnchor;
    this.shieldIcon = shieldIcon;
  }

  public abstract void setFriend(@Nullable User friend);

  @Nullable
  public User getFriend() {
    return mFriend;
  }

  @NonNull
  public static ItemPendingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null parent with attachToRoot false supplies layout params to the root while leaving
    // attachment to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPendingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPendingFriendBinding>inflateInternal(inflater, R.layout.item_pending_friend, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPendingFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPendingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return ViewDataBinding.<ItemPendingFriendBinding>inflateInternal(inflater, R.layout.item_pending_friend, null, false, component);
  }

  @NonNull
  public static ItemPendingFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPendingFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view already inflated from item_pending_friend instead of inflating
    // a new one.
    return (ItemPendingFriendBinding)bind(component, view, R.layout.item_pending_friend);
  }
}
