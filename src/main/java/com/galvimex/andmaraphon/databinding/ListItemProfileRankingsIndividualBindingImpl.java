/*
 * Fills one individual-ranking row from a ProfileRankingsIndividualRankingsViewState: rank,
 * avatar, captain badge, name and result. The constructor gathers ten views into slots, hands them
 * to the superclass and calls invalidateAll, so the first pass writes everything. setItem and
 * invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings then reads the
 * item's five values and applies the texts, the image load and the badge visibility together. The
 * shield views and the compare button are looked up by id only and are never written here.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ListItemProfileRankingsIndividualBindingImpl extends ListItemProfileRankingsIndividualBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound value get fixed slots 6 to 9 so mapBindings can place
        // them in the array; the bound views take slots 1 to 5 and the root takes slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shieldAnchor, 6);
        sViewsWithIds.put(R.id.shieldIcon, 7);
        sViewsWithIds.put(R.id.captainBadgeAnchor, 8);
        sViewsWithIds.put(R.id.compareButton, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemProfileRankingsIndividualBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 covers slots 0 to 9: the root, five bound views and four id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemProfileRankingsIndividualBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order: slot 3 captainBadge, 8
        // captainBadgeAnchor, 9 compareButton, 4 name, 2 profileImage, 1 rank, 5 result, 6
        // shieldAnchor, 7 shieldIcon.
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
        // Tags are cleared only on views that receive bound values; the four id-only views keep
        // theirs.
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
                // Replaces any pending bits with 0x2 alone; executeBindings treats it like 0x1, so
                // every view is rewritten.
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
        // Only id 7 is accepted. Other ids return false, and a non-null object of the wrong type
        // fails at the cast.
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
            // The OR keeps a 0x2 that invalidateAll may have left pending.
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
            // Taking a snapshot and zeroing under the lock keeps the bit from a concurrent setItem
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState item = mItem;
        boolean itemIsCaptain = false;
        int itemIsCaptainViewVISIBLEViewGONE = 0;
        java.lang.String itemName = null;
        java.lang.String itemAvatarUrl = null;
        java.lang.String itemRank = null;
        java.lang.String itemResult = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, isCaptain stays false and every string stays null. The badge
                // is then GONE, the texts are cleared and loadUserImg receives a null URL.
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

            // GONE removes the badge from the layout so it takes no space; for example, isCaptain
            // true gives View.VISIBLE.
            this.captainBadge.setVisibility(itemIsCaptainViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
            // The avatar URL is passed on as read, and the image loading itself is left to
            // BindingUtilsKt.loadUserImg.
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
