/*
 * Binds a User to the contact row. setFriend stores the user, ORs bit 0x1 into mDirtyFlags and
 * schedules a rebind, while invalidateAll sets bit 0x2. executeBindings copies and clears the bits
 * under the lock, reads the name, captain flag, image URL and badge count from the user once, then
 * writes all four views in one block. Both blocks use the mask 0x3, so any pending change rewrites
 * every bound view.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ItemContactBindingImpl extends ItemContactBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profileImage, 1);
        sViewsWithIds.put(R.id.shieldAnchor, 2);
        sViewsWithIds.put(R.id.shieldIcon, 3);
        sViewsWithIds.put(R.id.captainBadgeAnchor, 4);
        sViewsWithIds.put(R.id.captainBadge, 5);
        sViewsWithIds.put(R.id.name, 6);
        sViewsWithIds.put(R.id.badgesCount, 7);
        sViewsWithIds.put(R.id.addButtonLayout, 8);
        // Nine views in slots 1 to 9 plus the root give the array length of 10 used by
        // mapBindings.
        sViewsWithIds.put(R.id.addContactButton, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's alphabetical order, so slot 8 (addButtonLayout)
        // comes first and slot 3 (shieldIcon) comes last.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[5]
            , (android.widget.Space) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.Space) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-invalidation bit remains; it still matches the mask 0x3, so the
                // first pass writes every view, with a null friend if none was set.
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
        // Any id other than BR.friend is ignored and reported as not set by returning false.
        if (com.galvimex.andmaraphon.BR.friend == variableId) {
            setFriend((com.galvimex.andmaraphon.bo.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFriend(@Nullable com.galvimex.andmaraphon.bo.user.User Friend) {
        this.mFriend = Friend;
        synchronized(this) {
            // ORs in bit 0x1 so that a pending full invalidation is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the bindable friend property before the rebind is scheduled.
        notifyPropertyChanged(com.galvimex.andmaraphon.BR.friend);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.bo.user.User friend = mFriend;
        java.lang.String friendName = null;
        java.lang.String friendImageUrl = null;
        boolean friendCaptain = false;
        int friendBadgesCount = 0;

        // The defaults declared above stay in place when friend is null. Each value is read from
        // the user once per pass, even though four views use them.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null friend hides the captain badge, counts 0 badges and clears name and image.
            if (friend != null) {
                // read friend.name
                friendName = friend.getName();
                // read friend.captain
                friendCaptain = friend.isCaptain();
                // read friend.imageUrl
                friendImageUrl = friend.getImageUrl();
                // read friend.badgesCount
                friendBadgesCount = friend.getBadgesCount();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // getString formats the resource with the count. A user with badgesCount 3 produces
            // the string formatted with 3, and a null user formats 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgesCount, this.badgesCount.getResources().getString(R.string.friends_badges_count_android, friendBadgesCount));
            // GONE rather than INVISIBLE, so a non-captain row gives up the badge's space; a user
            // with captain true gets VISIBLE.
            this.captainBadge.setVisibility(friendCaptain ? android.view.View.VISIBLE : android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, friendName);
            // Passes the raw URL, which is null when friend is null. How a null URL is handled
            // depends on loadUserImg.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.profileImage, friendImageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): friend
        flag 1 (0x2L): null
    flag mapping end*/
}
