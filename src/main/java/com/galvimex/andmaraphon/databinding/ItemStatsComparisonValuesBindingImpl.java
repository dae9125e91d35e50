/*
 * Fills one comparison row from a single ValuesItem, putting its name, user value and enemy value
 * into the title, userValue and enemyValue text views. setItem and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes those bits and clears them under
 * the object lock, then writes the texts. The flag word starts with every bit set, and the
 * constructor's invalidateAll replaces it with the full-rebind bit 0x2.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ItemStatsComparisonValuesBindingImpl extends ItemStatsComparisonValuesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The view and line views have no binding expressions, so they are found by id and placed
        // in slots 4 and 5, after the bound views in slots 0 to 3.
        sViewsWithIds.put(R.id.view, 4);
        sViewsWithIds.put(R.id.line, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemStatsComparisonValuesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a six-slot array, and the private constructor
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemStatsComparisonValuesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        // The tags that let mapBindings locate these views are cleared once the views are held in
        // fields.
        this.enemyValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.userValue.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the row is written, with empty texts if no item is set,
        // without waiting for setItem.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending item bit is dropped. 0x2 alone
                // still passes the 0x3 test in executeBindings, so every view is rewritten.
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
        // Id 7 is the same id setItem passes to notifyPropertyChanged. Any other id returns false
        // and leaves the binding unchanged.
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.statistics.ValuesItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.ui.statistics.ValuesItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // requestRebind defers the view writes, so several setItem calls before the pass collapse
        // into one executeBindings run that uses the last item.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock the setters use means a setItem that arrives
        // during the view writes sets a fresh bit for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemUserValue = null;
        java.lang.String itemName = null;
        java.lang.String itemEnemyValue = null;
        com.galvimex.andmaraphon.ui.statistics.ValuesItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all three strings null, so every text view is set to null.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.userValue
                    itemUserValue = item.getUserValue();
                    // read item.enemyValue
                    itemEnemyValue = item.getEnemyValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enemyValue, itemEnemyValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userValue, itemUserValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound here, so a field change event never triggers a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
