/*
 * Passes a single HexagonData value straight to the HexagonView that is the layout's root. setItem
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, and it calls setData when the item bit 0x1 or the full-rebind bit 0x2
 * is set.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemStatsHexagonBindingImpl extends ItemStatsHexagonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root is the only view, so no view needs to be looked up by id.
        sViewsWithIds = null;
    }
    @NonNull
    private final com.galvimex.andmaraphon.ui.statistics.HexagonView mboundView0;

    public ItemStatsHexagonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A one-slot array is enough because slot 0 holds the root HexagonView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemStatsHexagonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (com.galvimex.andmaraphon.ui.statistics.HexagonView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces rather than ORs the flags. 0x2 alone passes the 0x3 mask, so
                // setData runs even if setItem was never called.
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
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.statistics.HexagonView.HexagonData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.ui.statistics.HexagonView.HexagonData Item) {
        this.mItem = Item;
        synchronized(this) {
            // For example, invalidateAll followed by setItem before a pass gives 0x2 | 0x1 = 0x3,
            // which still yields one setData call with the new item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.statistics.HexagonView.HexagonData item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item is passed on as is, so HexagonView.setData receives null when nothing
            // has been set.
            this.mboundView0.setData(item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is tracked.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
