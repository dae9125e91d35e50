/*
 * Fills two side-by-side profiles, user and enemy, from the fields of a ProfileItem: names,
 * badge-count texts, photos and captain badges. setItem sets bit 0x1 and invalidateAll sets bit
 * 0x2. executeBindings snapshots and clears the bits under the lock and, if either is set, reads
 * every item field once, derives the visibilities and writes all eight bound views in one block.
 * No listeners and no observable fields are involved, so setting a new item is the only way the
 * views change.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ItemStatsComparisonNamesBindingImpl extends ItemStatsComparisonNamesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 9 to 11 hold the cross and the two anchors, which have ids but no bound
        // expressions; slots 0 to 8 are the root and the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cross, 9);
        sViewsWithIds.put(R.id.userCaptainBadgeAnchor, 10);
        sViewsWithIds.put(R.id.enemyCaptainBadgeAnchor, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemStatsComparisonNamesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemStatsComparisonNamesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example, cross is
        // slot 9 and userName is slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[4]
            , (android.widget.Space) bindings[11]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[2]
            , (android.widget.Space) bindings[10]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Only views found for binding have tags to clear, so the cross and the anchors are left
        // alone.
        this.enemyBadgesCount.setTag(null);
        this.enemyCaptainBadge.setTag(null);
        this.enemyImage.setTag(null);
        this.enemyName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userBadgesCount.setTag(null);
        this.userCaptainBadge.setTag(null);
        this.userImage.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, the full-rebind bit, so the constructor
                // leaves exactly one bind pending.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 matches notifyPropertyChanged in setItem; any other id returns false and the value
        // is dropped.
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.statistics.ProfileItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.ui.statistics.ProfileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            // Taking and clearing the bits together means a setItem during binding schedules
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsEnemyCaptain = false;
        java.lang.String itemEnemyPhotoUrl = null;
        java.lang.String itemUserName = null;
        java.lang.String itemEnemyBadgesCount = null;
        boolean itemIsUserCaptain = false;
        boolean itemEnemyBadgesCountNotNull = false;
        java.lang.String itemUserPhotoUrl = null;
        boolean itemUserBadgesCountNotNull = false;
        int itemEnemyBadgesCountNotNullAndroidVisibilityVisibleAndroidVisibilityGone = 0;
        java.lang.String itemUserBadgesCount = null;
        int itemIsUserCaptainAndroidVisibilityVisibleAndroidVisibilityGone = 0;
        int itemIsEnemyCaptainAndroidVisibilityVisibleAndroidVisibilityGone = 0;
        int itemIsUserBadgesCountNotNullAndroidVisibilityVisibleAndroidVisibilityGone = 0;
        com.galvimex.andmaraphon.ui.statistics.ProfileItem item = mItem;
        java.lang.String itemEnemyName = null;
        // The block still runs with a null item. Every string then stays null and both captain
        // flags stay false, so both badge counts and both captain badges end up GONE and the name
        // texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {


            if (item != null) {
                // read item.enemyPhotoUrl
                itemEnemyPhotoUrl = item.getEnemyPhotoUrl();
                // read item.userName
                itemUserName = item.getUserName();
                // read item.enemyBadgesCount
                itemEnemyBadgesCount = item.getEnemyBadgesCount();
                // read item.isUserCaptain
                itemIsUserCaptain = item.isUserCaptain();
                // read item.userPhotoUrl
                itemUserPhotoUrl = item.getUserPhotoUrl();
                // read item.userBadgesCount
                itemUserBadgesCount = item.getUserBadgesCount();
                // read item.isEnemyCaptain
                itemIsEnemyCaptain = item.isEnemyCaptain();
                // read item.enemyName
                itemEnemyName = item.getEnemyName();
            }
            // These bits only note which branch each condition took, per the flag mapping; they
            // are set on the local copy and never reach mDirtyFlags.
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemIsUserCaptain) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // The enemy captain badge follows the same rule as the user's: VISIBLE when
            // isEnemyCaptain is true, otherwise GONE.
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemIsEnemyCaptain) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read item.enemyBadgesCount != null
                itemEnemyBadgesCountNotNull = (itemEnemyBadgesCount) != (null);
                // read item.isUserCaptain ? android.view.View.VISIBLE : android.view.View.GONE
                itemIsUserCaptainAndroidVisibilityVisibleAndroidVisibilityGone = ((itemIsUserCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.userBadgesCount != null
                itemUserBadgesCountNotNull = (itemUserBadgesCount) != (null);
                // read item.isEnemyCaptain ? android.view.View.VISIBLE : android.view.View.GONE
                itemIsEnemyCaptainAndroidVisibilityVisibleAndroidVisibilityGone = ((itemIsEnemyCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Badge counts are strings, so their visibility depends only on null. Example: a
            // userBadgesCount of "3" gives VISIBLE, while null gives GONE and the view takes no
            // space.
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemEnemyBadgesCountNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemUserBadgesCountNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (itemEnemyBadgesCount != null) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                itemEnemyBadgesCountNotNullAndroidVisibilityVisibleAndroidVisibilityGone = ((itemEnemyBadgesCountNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (itemUserBadgesCount != null) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                itemIsUserBadgesCountNotNullAndroidVisibilityVisibleAndroidVisibilityGone = ((itemUserBadgesCountNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All eight bound views are written on every pass, whichever bit caused it. Photos go
        // through loadUserImg with the URL exactly as read from the item, null included.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enemyBadgesCount, itemEnemyBadgesCount);
            this.enemyBadgesCount.setVisibility(itemEnemyBadgesCountNotNullAndroidVisibilityVisibleAndroidVisibilityGone);
            this.enemyCaptainBadge.setVisibility(itemIsEnemyCaptainAndroidVisibilityVisibleAndroidVisibilityGone);
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.enemyImage, itemEnemyPhotoUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enemyName, itemEnemyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userBadgesCount, itemUserBadgesCount);
            this.userBadgesCount.setVisibility(itemIsUserBadgesCountNotNullAndroidVisibilityVisibleAndroidVisibilityGone);
            this.userCaptainBadge.setVisibility(itemIsUserCaptainAndroidVisibilityVisibleAndroidVisibilityGone);
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.userImage, itemUserPhotoUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, itemUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isUserCaptain ? android.view.View.VISIBLE : android.view.View.GONE
        flag 3 (0x8L): item.isUserCaptain ? android.view.View.VISIBLE : android.view.View.GONE
        flag 4 (0x10L): item.enemyBadgesCount != null ? android.view.View.VISIBLE : android.view.View.GONE
        flag 5 (0x20L): item.enemyBadgesCount != null ? android.view.View.VISIBLE : android.view.View.GONE
        flag 6 (0x40L): item.userBadgesCount != null ? android.view.View.VISIBLE : android.view.View.GONE
        flag 7 (0x80L): item.userBadgesCount != null ? android.view.View.VISIBLE : android.view.View.GONE
        flag 8 (0x100L): item.isEnemyCaptain ? android.view.View.VISIBLE : android.view.View.GONE
        flag 9 (0x200L): item.isEnemyCaptain ? android.view.View.VISIBLE : android.view.View.GONE
    flag mapping end*/
}
