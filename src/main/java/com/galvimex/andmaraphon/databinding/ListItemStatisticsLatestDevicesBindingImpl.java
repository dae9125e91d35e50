/*
 * Concrete tracker-row binding. setItem, or setVariable with BR.item, records the new item and
 * sets dirty bit 0x1, while invalidateAll sets 0x2. executeBindings later tests both bits, reads
 * the last-synced text and image resource id from the item, and pushes them to the TextView and to
 * the loadResource helper. The dirty flags are guarded by this object's lock, so a setter on one
 * thread and the binding pass on another do not lose updates.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ListItemStatisticsLatestDevicesBindingImpl extends ListItemStatisticsLatestDevicesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns: slot 0 is the root,
        // 1 the image and 2 the text, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.text, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemStatisticsLatestDevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemStatisticsLatestDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit in the flag map. executeBindings tests 0x3, so this
                // bit alone rewrites both views even when no item has been set.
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
        // Any other variable id returns false, so the caller learns that the layout does not
        // declare it; an object of the wrong type for BR.item fails at the cast.
        if (com.galvimex.andmaraphon.BR.item == variableId) {
            setItem((com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The field is assigned before the flag is set, so the rebind requested next always reads
        // the new item.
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
        int itemTrackerImageResId = 0;
        java.lang.String itemLastSyncedText = null;
        com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState item = mItem;

        // With a null item the defaults stay in place: the text is set to null and loadResource
        // receives 0 and not a real resource id.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.lastSyncedText
                itemLastSyncedText = item.getLastSyncedText();
                // read item.trackerImageResId
                itemTrackerImageResId = item.getTrackerImageResId();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadResource(this.image, itemTrackerImageResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, itemLastSyncedText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
