/*
 * Shows one activity entry in the statistics list. setItem stores the state object, sets dirty bit
 * 0x1 and asks for a rebind. executeBindings then copies the day, month, time, distance, elevation
 * and duration strings into their text views and hands the tracker resource id to the image
 * helper. Dirty bits live in one long guarded by the instance lock, shared by setItem,
 * invalidateAll and executeBindings. Views are resolved once, in the constructor, from the
 * id-to-index table.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

/**
 * Binds one ActivityViewState: its preformatted texts and the tracker logo.
 */
public class ListItemStatisticsActivityBindingImpl extends ListItemStatisticsActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at 0, the date LinearLayout at 1, then day, month, time, distance,
        // elevation, duration and trackerLogo at 2 through 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.date, 1);
        sViewsWithIds.put(R.id.day, 2);
        sViewsWithIds.put(R.id.month, 3);
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.distance, 5);
        sViewsWithIds.put(R.id.elevation, 6);
        sViewsWithIds.put(R.id.duration, 7);
        sViewsWithIds.put(R.id.trackerLogo, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemStatisticsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemStatisticsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order, not the slot order: slot 1 first, then 2,
        // 5, 7, 6, 3, 4 and 8. Moving an id in the table means changing the matching index here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs a full bind at creation, so before any item arrives the texts are set to null and
        // the logo helper gets 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout bit. The assignment drops a pending 0x1, because the
                // full pass rebinds the item too.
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
            // The cast requires an ActivityViewState; any other non-null object throws
            // ClassCastException here.
            setItem((com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.ActivityViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.ActivityViewState Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORs in the item bit so a pending full invalidate survives. requestRebind schedules
            // the pass, so repeated calls before it run only once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.galvimex.andmaraphon.BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked. Changes to the state object after setItem show only
        // after another setItem or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setItem during the pass sets a new bit for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.ActivityViewState item = mItem;
        java.lang.String itemDay = null;
        java.lang.String itemMonth = null;
        java.lang.String itemTime = null;
        java.lang.String itemDistance = null;
        java.lang.String itemElevation = null;
        java.lang.String itemDuration = null;
        int itemTrackerImageResId = 0;

        // With mask 0x3, flags of 0x1 after setItem or 0x2 after invalidateAll both give a
        // non-zero result, so every view is rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemDay = item.getDay();
                itemMonth = item.getMonth();
                itemTime = item.getTime();
                itemDistance = item.getDistance();
                itemElevation = item.getElevation();
                itemDuration = item.getDuration();
                itemTrackerImageResId = item.getTrackerImageResId();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The strings go in as already formatted. The date LinearLayout in slot 1 is never
            // written by this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.day, itemDay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distance, itemDistance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, itemDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elevation, itemElevation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.month, itemMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, itemTime);
            // A resource id, 0 when item is null, passed to the project's loadResource helper.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadResource(this.trackerLogo, itemTrackerImageResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
