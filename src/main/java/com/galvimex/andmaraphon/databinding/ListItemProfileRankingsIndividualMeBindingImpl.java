/*
 * Fills the list_item_profile_rankings_individual_me row from a
 * ProfileRankingsIndividualRankingsViewState, using the same slot layout and flag logic as the
 * individual row binding. Construction collects ten views, passes nine of them to the superclass,
 * clears tags on the bound ones and calls invalidateAll. setItem sets bit 0x1 and invalidateAll
 * sets 0x2, and each then requests a rebind. executeBindings consumes the bits and, when either is
 * set, writes the rank, name and result texts, loads the avatar and shows or hides the captain
 * badge. Views in slots 6 to 9 are never written.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ListItemProfileRankingsIndividualMeBindingImpl extends ListItemProfileRankingsIndividualMeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These are the id-only views: shieldAnchor in slot 6, shieldIcon 7, captainBadgeAnchor 8
        // and compareButton 9. mapBindings uses this table to place them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shieldAnchor, 6);
        sViewsWithIds.put(R.id.shieldIcon, 7);
        sViewsWithIds.put(R.id.captainBadgeAnchor, 8);
        sViewsWithIds.put(R.id.compareButton, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemProfileRankingsIndividualMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 spans indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemProfileRankingsIndividualMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the superclass constructor: badge from slot 3, name 4, avatar 2, rank
        // 1 and result 5. The anchors, the compare button and the shield icon come from slots 6 to
        // 9.
        super(bindingComponent, root, 0
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[3]
            , (android.widget.Space) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Space) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // Tags are cleared on the root and the five bound views only.
        this.captainBadge.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.profileImage.setTag(null);
        this.rank.setTag(null);
        this.result.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2. Since executeBindings tests 0x3, either
                // bit forces a full write.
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
        // Returns true only for id 7; any other id is ignored and leaves mItem as it was.
        boolean variableSet = true;
        // 7 is the id of the "item" variable
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR preserves a 0x2 that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged(7) informs registered callbacks of the item change before the
        // rebind is requested.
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a bit set after this point waits for the next
            // pass instead of vanishing.
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState item = mItem;
        boolean itemIsCaptain = false;
        int itemIsCaptainViewVISIBLEViewGONE = 0;
        java.lang.String itemName = null;
        java.lang.String itemAvatarUrl = null;
        java.lang.String itemRank = null;
        java.lang.String itemResult = null;

        // For example, a fresh row after invalidateAll has 0x2, and 0x2 & 0x3 is nonzero, so the
        // item is read and the views are written.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, isCaptain is false and the strings are null, so the badge is
                // GONE, the texts are empty and loadUserImg is called with null.
                if (item != null) {
                    // read item.rank
                    itemRank = item.getRank();
                    // read item.avatarUrl
                    itemAvatarUrl = item.getAvatarUrl();
                    // read item.result
                    itemResult = item.getResult();
                    // read item.name
                    itemName = item.getName();
                    // read item.isCaptain
                    itemIsCaptain = item.isCaptain();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsCaptain) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read item.isCaptain ? View.VISIBLE : View.GONE
                itemIsCaptainViewVISIBLEViewGONE = itemIsCaptain ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // VISIBLE for a captain and GONE otherwise, so a non-captain row reserves no space for
            // the badge.
            this.captainBadge.setVisibility(itemIsCaptainViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
            // The URL goes to BindingUtilsKt.loadUserImg unchanged, null included.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.profileImage, itemAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rank, itemRank);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.result, itemResult);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isCaptain ? View.VISIBLE : View.GONE
        flag 3 (0x8L): item.isCaptain ? View.VISIBLE : View.GONE
    flag mapping end*/
}
