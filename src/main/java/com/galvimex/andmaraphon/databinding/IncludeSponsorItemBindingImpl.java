/*
 * Binds a Gift to the sponsor views through a dirty-flag mask. setItem and invalidateAll mark bits
 * and request a rebind. executeBindings later takes and clears the mask under a lock, then copies
 * the image url, name and winners into the views. mboundView0 is held only to clear its tag.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class IncludeSponsorItemBindingImpl extends IncludeSponsorItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id'd view gets its slot in the bindings array, and the root takes slot 0, so
        // mapBindings is asked for 4 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sponsorItemImage, 1);
        sViewsWithIds.put(R.id.sponsorItemName, 2);
        sViewsWithIds.put(R.id.sponsorItemWinners, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public IncludeSponsorItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludeSponsorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields: only the plain item variable is read, so onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // requestRebind defers the work, so a setItem made before the pending pass runs is folded
        // into that same pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a full refresh replaces any pending bits, and 0x2 alone
                // still passes the 0x3 test in executeBindings.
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
        // Only the item variable is accepted; any other id returns false, telling the caller that
        // nothing was set.
        if (com.galvimex.andmaraphon.BR.item == variableId) {
            setItem((com.galvimex.andmaraphon.bo.challenges.Gift) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.bo.challenges.Gift Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORed so that a pending full refresh from invalidateAll is kept.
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
            // Taking and clearing the mask under the lock means a mark made during this pass
            // schedules a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.bo.challenges.Gift item = mItem;
        java.lang.String itemImageUrl = null;
        java.lang.String itemName = null;
        java.lang.String itemWinners = null;

        // Example: after setItem alone, dirtyFlags is 0x1 and 0x1 & 0x3 = 1, so the views update;
        // with 0, every write is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all three values null, and those nulls are still written to the
            // views.
            if (item != null) {
                // read item.imageUrl
                itemImageUrl = item.getImageUrl();
                // read item.name
                itemName = item.getName();
                // read item.winners
                itemWinners = item.getWinners();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.sponsorItemImage, itemImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sponsorItemName, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sponsorItemWinners, itemWinners);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
