/*
 * Holds typed handles for every id'd view of the item_friend layout plus the friend variable, and
 * offers the static inflate and bind entry points for it. A concrete subclass implements setFriend
 * and fills the views. The anchor and shield views are exposed as public final handles alongside
 * the bound ones.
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

/**
 * Binding for a friend row: avatar, name, badge count and captain badge from the User; the
 * shield is handled by the caller.
 */
public abstract class ItemFriendBinding extends ViewDataBinding {
  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final CaptainBadgeView captainBadge;

  /**
   * Space is an empty placeholder view, and nothing in the binding logic writes to it.
   */
  @NonNull
  public final Space captainBadgeAnchor;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  /**
   * Like captainBadgeAnchor, this is a Space placeholder that the binding never updates.
   * shieldIcon below is also left as the layout defines it.
   */
  @NonNull
  public final Space shieldAnchor;

  @NonNull
  public final ImageView shieldIcon;

  /**
   * Last User passed to setFriend; it is null until the first call.
   */
  @Bindable
  protected User mFriend;

  /**
   * Parameters follow the field order, and the subclass passes views from its bindings array in
   * exactly this order.
   */
  protected ItemFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badgesCount, CaptainBadgeView captainBadge, Space captainBadgeAnchor, TextView name,
      CircleImageView profileImage, Space shieldAnchor, ImageView shieldIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgesCount = badgesCount;
    this.captainBadge = captainBadge;
    this.captainBadgeAnchor = captainBadgeAnchor;
    this.name = name;
    this.profileImage = profileImage;
    this.shieldAnchor = shieldAnchor;
    this.shieldIcon = shieldIcon;
  }

  public abstract void setFriend(@Nullable User friend);

  @Nullable
  public User getFriend() {
    return mFriend;
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemFriendBinding>inflateInternal(inflater, R.layout.item_friend, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and the parent's layout params are not
    // applied.
    return ViewDataBinding.<ItemFriendBinding>inflateInternal(inflater, R.layout.item_friend, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemFriendBinding bind(@NonNull View view) {
    // The view must be the root of an item_friend layout; the result is cast to this type.
    return (ItemFriendBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_friend);
  }
}
