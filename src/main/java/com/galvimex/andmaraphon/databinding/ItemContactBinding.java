/*
 * Declares the contact search row. The nine view fields come from the inflated item_contact
 * layout, and mFriend holds the User being shown. On each bind pass, the subclass turns that User
 * into the name, avatar, badge count text and captain badge visibility. The add button frame, the
 * add icon, the shield icon and the two Space anchors are exposed but never written from the User,
 * so callers set them. inflate and bind go through the default component.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding for a contact search row: avatar, name, badge count and captain badge from the User;
 * the add button and shield are handled by the caller.
 */
public abstract class ItemContactBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addButtonLayout;

  @NonNull
  public final ImageView addContactButton;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final CaptainBadgeView captainBadge;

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
   * Set only through setFriend. A null value is allowed and binds as a row with no name and a
   * badge count of 0.
   */
  @Bindable
  protected User mFriend;

  /**
   * The view arguments are in alphabetical order, and the subclass casts each one from its own
   * slot before calling this.
   */
  protected ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addButtonLayout, ImageView addContactButton, TextView badgesCount,
      CaptainBadgeView captainBadge, Space captainBadgeAnchor, TextView name,
      CircleImageView profileImage, Space shieldAnchor, ImageView shieldIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButtonLayout = addButtonLayout;
    this.addContactButton = addContactButton;
    this.badgesCount = badgesCount;
    this.captainBadge = captainBadge;
    this.captainBadgeAnchor = captainBadgeAnchor;
    this.name = name;
    this.profileImage = profileImage;
    this.shieldAnchor = shieldAnchor;
    this.shieldIcon = shieldIcon;
  }

  /**
   * The implementation stores the user and schedules a rebind, so the views change on the next
   * pass rather than inside this call.
   */
  public abstract void setFriend(@Nullable User friend);

  @Nullable
  public User getFriend() {
    // Returns the last user passed to setFriend, or null before any call.
    return mFriend;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemContactBinding>inflateInternal(inflater, R.layout.item_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemContactBinding>inflateInternal(inflater, R.layout.item_contact, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemContactBinding bind(@NonNull View view) {
    // The view must be the root of an item_contact layout; the result is cast to this type.
    return (ItemContactBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_contact);
  }
}
