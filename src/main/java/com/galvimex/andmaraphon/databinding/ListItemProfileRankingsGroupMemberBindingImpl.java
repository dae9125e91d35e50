/*
 * Fills one group-ranking row, a LinearLayout with name, rank and result text views, from a
 * ProfileRankingsGroupRankingsViewState. The constructor finds the views through mapBindings and
 * then calls invalidateAll, so the first pass writes every view. setItem and invalidateAll only
 * raise bits in mDirtyFlags (0x1 and 0x2) and ask for a rebind. executeBindings later takes those
 * bits under the lock and, if either is set, copies the three strings onto the views. No
 * observable fields are watched, so changes inside the item appear only after setItem or
 * invalidateAll runs again.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemProfileRankingsGroupMemberBindingImpl extends ListItemProfileRankingsGroupMemberBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemProfileRankingsGroupMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: slot 0 holds the root LinearLayout and slots 1 to 3 hold the three
        // text views that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemProfileRankingsGroupMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.rank.setTag(null);
        this.result.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests a rebind, so a new row is written once even if
        // setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops any pending 0x1; that does no harm
                // because executeBindings treats 0x1 and 0x2 alike.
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
        // Only id 7 is accepted. Any other id leaves the binding unchanged and returns false, and
        // a non-null object of another type throws ClassCastException at the cast.
        boolean variableSet = true;
        // 7 is the id of the "item" variable
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState Item) {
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means a setItem that lands during this pass sets
            // a fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState item = mItem;
        java.lang.String itemResult = null;
        java.lang.String itemRank = null;
        java.lang.String itemName = null;

        // 0x3 tests both bits. For example, after only setItem the flags are 0x1, and 0x1 & 0x3 =
        // 0x1, so all three texts are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all three strings null, which clears the texts.
                if (item != null) {
                    // read item.result
                    itemResult = item.getResult();
                    // read item.rank
                    itemRank = item.getRank();
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rank, itemRank);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.result, itemResult);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
