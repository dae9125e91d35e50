/*
 * Binds a ChallengeInfo to the ChallengeInfoView in a CardView row. setItem and invalidateAll each
 * set a bit in mDirtyFlags under the object's lock and schedule a rebind. executeBindings takes
 * and clears those bits under the same lock, then makes only the view calls the bits ask for. The
 * list-mode call depends on the full-invalidation bit and the item call on either bit, and within
 * one pass the list-mode call always comes first.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ItemChallengeBindingImpl extends ItemChallengeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.challenge, 1);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemChallengeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemChallengeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galvimex.andmaraphon.ui.challenges.view.ChallengeInfoView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 0x2 set. That bit triggers the list-mode call, and through the
                // mask 0x3 it also triggers the item call.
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
        if (com.galvimex.andmaraphon.BR.item == variableId) {
            setItem((com.galvimex.andmaraphon.bo.challenges.ChallengeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.bo.challenges.ChallengeInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORs in 0x1 so that a pending full invalidation (0x2) is kept; if both bits are set,
            // the next pass makes both view calls.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.galvimex.andmaraphon.BR.item);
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
        com.galvimex.andmaraphon.bo.challenges.ChallengeInfo item = mItem;

        // Runs only on a full invalidation, such as the first pass after construction. It never
        // runs after setItem alone, because 0x1 & 0x2 is 0.
        if ((dirtyFlags & 0x2L) != 0) {
            this.challenge.setShownInList(true);
        }
        // Runs after setShownInList in the same pass, so the view is already in list mode when it
        // receives the info. With flags 0x2 and no item set, it receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.challenge.setChallengeInfo(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
