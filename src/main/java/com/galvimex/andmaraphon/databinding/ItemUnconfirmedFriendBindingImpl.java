/*
 * Shows one User as an unconfirmed-friend row. It sets the name text, formats the badge count
 * through a string resource, loads the profile image with loadUserImg, and shows or hides the
 * captain badge by the captain flag. setFriend and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under the lock, and when the
 * friend bit 0x1 or the full bit 0x2 is set it reads the user once and writes all four views.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ItemUnconfirmedFriendBindingImpl extends ItemUnconfirmedFriendBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views carry no expressions, so they are found by id and placed in slots 5 to
        // 7, after the bound views in slots 0 to 4.
        sViewsWithIds.put(R.id.shieldAnchor, 5);
        sViewsWithIds.put(R.id.shieldIcon, 6);
        sViewsWithIds.put(R.id.captainBadgeAnchor, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemUnconfirmedFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots hold the root, the four bound views and the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemUnconfirmedFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[2]
            , (android.widget.Space) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.Space) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        // Only the views this class writes to have their tags cleared; the id-only views are left
        // alone.
        this.badgesCount.setTag(null);
        this.captainBadge.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.profileImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 alone satisfies the 0x3 mask, so the first
                // pass writes all views even before setFriend.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the id setFriend passes to notifyPropertyChanged. Any other id is rejected with
        // false.
        if (3 == variableId) {
            setFriend((com.galvimex.andmaraphon.bo.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFriend(@Nullable com.galvimex.andmaraphon.bo.user.User Friend) {
        this.mFriend = Friend;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean friendIsCaptain = false;
        int badgesCountAndroidInviteFriendsBadgesCountFriendBadgesCount = 0;
        android.content.res.Resources badgesCountResources = null;
        java.lang.String badgesCountAndroidInviteFriendsBadgesCountFriendBadgesCount1 = null;
        java.lang.String friendName = null;
        int friendIsCaptainViewVISIBLEViewGONE = 0;
        java.lang.String friendImageUrl = null;
        com.galvimex.andmaraphon.bo.user.User friend = mFriend;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null friend the name and image URL stay null, the count stays 0 and the
                // captain flag stays false.
                if (friend != null) {
                    // read friend.name
                    friendName = friend.getName();
                    // read friend.captain
                    friendIsCaptain = friend.isCaptain();
                    // read friend.imageUrl
                    friendImageUrl = friend.getImageUrl();
                    // read friend.badgesCount
                    badgesCountAndroidInviteFriendsBadgesCountFriendBadgesCount = friend.getBadgesCount();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(friendIsCaptain) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read friend.isCaptain() ? View.VISIBLE : View.GONE
                friendIsCaptainViewVISIBLEViewGONE = ((friendIsCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read badgesCount.getResources()
                badgesCountResources = this.badgesCount.getResources();


                // read @string/friends_badges_count_android
                badgesCountAndroidInviteFriendsBadgesCountFriendBadgesCount1 = badgesCountResources.getString(R.string.friends_badges_count_android, badgesCountAndroidInviteFriendsBadgesCountFriendBadgesCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgesCount, badgesCountAndroidInviteFriendsBadgesCountFriendBadgesCount1);
            this.captainBadge.setVisibility(friendIsCaptainViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, friendName);
            // Image loading is left to loadUserImg, which receives null when the user has no image
            // URL or no friend is set.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.profileImage, friendImageUrl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): friend
        flag 1 (0x2L): null
    flag mapping end*/
}
