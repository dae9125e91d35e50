/*
 * Declares the binding type for an unconfirmed-friend list item, with references to the seven
 * named views of item_unconfirmed_friend and one User variable. The implementation fills the name,
 * badge count text, profile image and captain badge visibility from that User. The two Space
 * anchors and the shield icon are held but not bound. The static factories all end in
 * inflateInternal or bind with the item_unconfirmed_friend layout, and the short overloads take
 * DataBindingUtil.getDefaultComponent().
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public abstract class ItemUnconfirmedFriendBinding extends ViewDataBinding {
  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final CaptainBadgeView captainBadge;

  /**
   * Kept as a field for callers; no binding writes to this Space or to shieldAnchor.
   */
  @NonNull
  public final Space captainBadgeAnchor;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final Space shieldAnchor;

  @NonNull
  public final ImageView shieldIcon;

  /**
   * Null until setFriend is called. Until then executeBindings treats the friend as missing and
   * writes empty or default values.
   */
  @Bindable
  protected User mFriend;

  /**
   * The view parameters follow the alphabetical order of the fields, not the order of the views.
   * The implementation maps each one from its own slot in the bindings array.
   */
  protected ItemUnconfirmedFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badgesCount, CaptainBadgeView captainBadge, Space captainBadgeAnchor,
      TextView name, CircleImageView profileImage, Space shieldAnchor, ImageView shieldIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgesCount = badgesCount;
    this.captainBadge = captainBadge;
    this.captainBadgeAnchor = captainBadgeAnchor;
    this.name = name;
    this.profileImage = profileImage;
    this.shieldAnchor = shieldAnchor;
    this.shieldIcon = shieldIcon;
  }

  /**
   * The implementation stores the user, notifies observers and schedules a rebind.
   */
  public abstract void setFriend(@Nullable User friend);

  @Nullable
  public User getFriend() {
    return mFriend;
  }

  @NonNull
  public static ItemUnconfirmedFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUnconfirmedFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<ItemUnconfirmedFriendBinding>inflateInternal(inflater, R.layout.item_unconfirmed_friend, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUnconfirmedFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUnconfirmedFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container.
    return ViewDataBinding.<ItemUnconfirmedFriendBinding>inflateInternal(inflater, R.layout.item_unconfirmed_friend, null, false, component);
  }

  public static ItemUnconfirmedFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUnconfirmedFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches this binding type to a view that was already inflated from item_unconfirmed_friend.
    return (ItemUnconfirmedFriendBinding)bind(component, view, R.layout.item_unconfirmed_friend);
  }
}
