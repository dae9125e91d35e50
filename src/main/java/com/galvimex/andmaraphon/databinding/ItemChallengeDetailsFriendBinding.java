/*
 * Exposes the views of a friend row in the challenge details: the avatar, the shield icon and
 * captain badge with their Space anchors, the name, the progress text and the compare button.
 * Nothing is bound from data. inflate and bind attach the binding to
 * R.layout.item_challenge_details_friend through the default component, and the subclass maps each
 * field out of the inflated tree.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for a friend row of the challenge details; the caller fills every view.
 */
public abstract class ItemChallengeDetailsFriendBinding extends ViewDataBinding {
  @NonNull
  public final CaptainBadgeView captainBadge;

  /**
   * A Space, which takes up layout room but draws nothing; it is exposed like the other views so
   * callers can reach it.
   */
  @NonNull
  public final Space captainBadgeAnchor;

  @NonNull
  public final TextView compareButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView progress;

  @NonNull
  public final Space shieldAnchor;

  @NonNull
  public final ImageView shieldIcon;

  /**
   * The arguments are in alphabetical field order, and the subclass picks each one from its slot
   * in the bindings array, for example captainBadge from slot 5.
   */
  protected ItemChallengeDetailsFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CaptainBadgeView captainBadge, Space captainBadgeAnchor, TextView compareButton,
      TextView name, CircleImageView profileImage, TextView progress, Space shieldAnchor,
      ImageView shieldIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captainBadge = captainBadge;
    this.captainBadgeAnchor = captainBadgeAnchor;
    this.compareButton = compareButton;
    this.name = name;
    this.profileImage = profileImage;
    this.progress = progress;
    this.shieldAnchor = shieldAnchor;
    this.shieldIcon = shieldIcon;
  }

  @NonNull
  public static ItemChallengeDetailsFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the parent is used only for layout parameters, as with
    // LayoutInflater.
    return ViewDataBinding.<ItemChallengeDetailsFriendBinding>inflateInternal(inflater, R.layout.item_challenge_details_friend, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChallengeDetailsFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemChallengeDetailsFriendBinding>inflateInternal(inflater, R.layout.item_challenge_details_friend, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChallengeDetailsFriendBinding bind(@NonNull View view) {
    // The view must be the root of an item_challenge_details_friend layout, since that layout id
    // drives the lookup and the result is cast to this type.
    return (ItemChallengeDetailsFriendBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_challenge_details_friend);
  }
}
