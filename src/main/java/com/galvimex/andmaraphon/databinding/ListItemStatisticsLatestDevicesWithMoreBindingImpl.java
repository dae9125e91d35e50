/*
 * Binds a TrackerLastSyncedDateViewState to a list row that holds an image, a text and a "more"
 * container. setItem stores the state and sets a dirty bit, and requestRebind schedules
 * executeBindings. executeBindings reads the state's last-synced text and image resource id and
 * pushes them into the views. The dirty-flag field is the shared state: setters and invalidateAll
 * set bits under the object lock, and executeBindings takes and clears them in one locked step
 * before it touches any view.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ListItemStatisticsLatestDevicesWithMoreBindingImpl extends ListItemStatisticsLatestDevicesWithMoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the "more" container is found by id, and it lands in slot 3 of the bindings array,
        // while slots 0 to 2 come from tagged views.
        sViewsWithIds.put(R.id.more, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemStatisticsLatestDevicesWithMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 4 is the highest slot used, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemStatisticsLatestDevicesWithMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed: slot 2 is cast to ImageView, slot 3 to LinearLayout and slot 1 to
        // TextView, so a layout change that alters these view types fails with ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.image.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Forces a first full pass, and replaces the all-ones initial flag value with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and the 0x3 mask in executeBindings treats it the
                // same as an item change.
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
        // Any other id is ignored and reported as not set by returning false.
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending full refresh: for example, flags of 0x2 become 0x3, and since 0x3
            // & 0x3 is non-zero the views are updated once.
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
            // Because the flags are cleared inside the lock, a setItem that arrives while the
            // views are updated sets a new bit and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxItemTrackerImageResId = 0;
        java.lang.String itemLastSyncedText = null;
        com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the text stays null and the resource id stays 0, and both are
                // still pushed to the views.
                if (item != null) {
                    // read item.lastSyncedText
                    itemLastSyncedText = item.getLastSyncedText();
                    // read item.trackerImageResId
                    androidxDatabindingViewDataBindingSafeUnboxItemTrackerImageResId = item.getTrackerImageResId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadResource(this.image, androidxDatabindingViewDataBindingSafeUnboxItemTrackerImageResId);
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
