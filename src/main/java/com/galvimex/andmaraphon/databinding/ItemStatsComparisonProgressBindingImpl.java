/*
 * Pushes a ProgressItem into the progress comparison row. setItem records a dirty bit and
 * schedules a rebind, and executeBindings later reads four strings and the showAbs flag, sets the
 * four texts, and shows or hides both absolute texts together. mDirtyFlags is shared between the
 * setters and executeBindings and is only touched inside synchronized(this), so a change made
 * during a pass is kept for the next one. The bar images, Spaces, Guideline and title are located
 * but never written here.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.statistics.ProgressItem;

public class ItemStatsComparisonProgressBindingImpl extends ItemStatsComparisonProgressBinding  {

    /**
     * This row includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the eight views that no expression binds slots 5 to 12. Slots 0 to 4 are the root
        // FrameLayout and the four bound text views, so mapBindings needs 13 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.userProgressBg, 6);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.userProgressFg, 7);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.enemyProgressBg, 8);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.enemyProgressFg, 9);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.guideline, 10);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.userProgressSpace, 11);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.enemyProgressSpace, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    /**
     * mapBindings walks the root and returns the 13-element array that the private constructor
     * unpacks.
     */
    public ItemStatsComparisonProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the base constructor's parameter order: for example, bindings[2] is
     * enemyProgressAbs and bindings[1] is userProgressAbs. A type mismatch throws
     * ClassCastException at construction.
     */
    private ItemStatsComparisonProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Space) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Space) bindings[11]
            );
        // Clears the lookup tags on the root and the four bound texts only.
        this.enemyProgressAbs.setTag(null);
        this.enemyProgressRel.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userProgressAbs.setTag(null);
        this.userProgressRel.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the texts are set, to null if there is no item, without
        // waiting for setItem.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which still matches the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is still set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends variable id 7 to setItem and rejects any other id by returning false; this is the same
     * id that setItem passes to notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((ProgressItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns the item before marking it dirty, so the pass scheduled by requestRebind reads the
     * new item.
     */
    public void setItem(@Nullable ProgressItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Nothing is observed: the item is read once per pass, so changes inside it show only after
     * setItem or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and resets the flags in one locked step; all later work in the pass uses the
        // copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemShowAbsViewVISIBLEViewGONE = 0;
        java.lang.String itemUserProgressPercentText = null;
        java.lang.String itemUserProgressText = null;
        com.galvimex.andmaraphon.ui.statistics.ProgressItem item = mItem;
        java.lang.String itemEnemyProgressPercentText = null;
        java.lang.String itemEnemyProgressText = null;
        boolean itemShowAbs = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all four strings stay null and showAbs stays false, so both
                // absolute texts become GONE.
                if (item != null) {
                    // read item.userProgressPercentText
                    itemUserProgressPercentText = item.getUserProgressPercentText();
                    // read item.userProgressText
                    itemUserProgressText = item.getUserProgressText();
                    // read item.enemyProgressPercentText
                    itemEnemyProgressPercentText = item.getEnemyProgressPercentText();
                    // read item.enemyProgressText
                    itemEnemyProgressText = item.getEnemyProgressText();
                    // read item.showAbs
                    itemShowAbs = item.getShowAbs();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowAbs) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.showAbs ? View.VISIBLE : View.GONE
                itemShowAbsViewVISIBLEViewGONE = ((itemShowAbs) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: with userProgressText "3", userProgressPercentText "30%" and showAbs false,
        // userProgressRel shows 30% and userProgressAbs holds 3 but is GONE; the enemy side
        // follows the same flag.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enemyProgressAbs, itemEnemyProgressText);
            // One visibility value drives both absolute texts, so they are shown or hidden for
            // both sides together.
            this.enemyProgressAbs.setVisibility(itemShowAbsViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enemyProgressRel, itemEnemyProgressPercentText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProgressAbs, itemUserProgressText);
            this.userProgressAbs.setVisibility(itemShowAbsViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProgressRel, itemUserProgressPercentText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.showAbs ? View.VISIBLE : View.GONE
        flag 3 (0x8L): item.showAbs ? View.VISIBLE : View.GONE
    flag mapping end*/
}
