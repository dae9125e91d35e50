/*
 * Declares the typed holder for a friend row in the statistics screen: profile image, shield icon,
 * captain badge, name, badges count, a compare button and two Space views. It keeps the bound User
 * in mItem; getItem returns it, and the subclass's setItem writes it before scheduling a rebind.
 * The static inflate and bind factories mirror one another, and the non-deprecated ones supply the
 * default binding component.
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

public abstract class ListItemStatisticsProfileFriendBinding extends ViewDataBinding {

    @Bindable
    protected User mItem;

    public final TextView badgesCount;

    @NonNull
    public final com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView captainBadge;

    /**
     * The friend-row binding never writes to this Space; it is held only so that code can reach it
     * directly.
     */
    public final Space captainBadgeAnchor;

    /**
     * The binding sets no text, visibility or listener on this button, so any click handling must
     * be attached by the code that holds the binding.
     */
    public final TextView compareButton;

    public final TextView name;

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profileImage;

    @NonNull
    public final Space shieldAnchor;

    @NonNull
    public final ImageView shieldIcon;

    /**
     * The order of the view parameters must match the casts in the subclass constructor, which
     * takes each view from a fixed slot of the mapped array.
     */
    protected ListItemStatisticsProfileFriendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView _badgesCount
        , com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView _captainBadge
        , Space _captainBadgeAnchor
        , TextView _compareButton
        , TextView _name
        , de.hdodenhof.circleimageview.CircleImageView _profileImage
        , Space _shieldAnchor
        , ImageView _shieldIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgesCount = _badgesCount;
        this.captainBadge = _captainBadge;
        this.captainBadgeAnchor = _captainBadgeAnchor;
        this.compareButton = _compareButton;
        this.name = _name;
        this.profileImage = _profileImage;
        this.shieldAnchor = _shieldAnchor;
        this.shieldIcon = _shieldIcon;
    }
    /**
     * Implementations store the user and request a rebind, so the views catch up on the next pass.
     */
    public abstract void setItem(@Nullable User item);
    @Nullable
    public User getItem() {
        return mItem;
    }

    @NonNull
    public static ListItemStatisticsProfileFriendBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsProfileFriendBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Forwards to ViewDataBinding.inflateInternal with the friend-row layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_profile_friend, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemStatisticsProfileFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsProfileFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the inflated row is detached and its root layout_ attributes are not
        // resolved against a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_profile_friend, null, false, bindingComponent);
    }

    public static ListItemStatisticsProfileFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemStatisticsProfileFriendBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view comes from list_item_statistics_profile_friend.
        return (ListItemStatisticsProfileFriendBinding)bind(bindingComponent, view, R.layout.list_item_statistics_profile_friend);
    }

}
