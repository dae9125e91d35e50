/*
 * Concrete binding for the sport filter row. setItem stores the list and sets dirty bit 0x1, and
 * executeBindings hands that list to the filter view's setSports. invalidateAll sets 0x2, so a
 * full refresh passes the current list to setSports again even when the list has not changed.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemStatisticsSportFilterBindingImpl extends ListItemStatisticsSportFilterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view needs an id lookup, because the only mapped view is the root.
        sViewsWithIds = null;
    }

    public ListItemStatisticsSportFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, index 0, holding the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemStatisticsSportFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galvimex.andmaraphon.ui.profile.view.StatisticSportFilterView) bindings[0]
            );
        // Clears the mapping tag on the root, which is also the filter view.
        this.sportFilter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules the pass that sends the list to the filter view.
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
            // A value that is not a List fails here with ClassCastException.
            setItem((java.util.List<com.galvimex.andmaraphon.ui.profile.view.SportFilter>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable java.util.List<com.galvimex.andmaraphon.ui.profile.view.SportFilter> Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending 0x2: for example, 0x2 becomes 0x3, and one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldChangeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock lets a setItem made during setSports
            // schedule another pass.
            mDirtyFlags = 0;
        }
        java.util.List<com.galvimex.andmaraphon.ui.profile.view.SportFilter> item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null list is passed straight through, and setSports alone decides how to handle
            // it.
            this.sportFilter.setSports(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
