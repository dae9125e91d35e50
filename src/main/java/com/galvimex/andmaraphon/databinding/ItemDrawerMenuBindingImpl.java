/*
 * Writes a DrawerMenuItem into the row's two text views. setItem stores the item, sets a dirty bit
 * and asks for a rebind; executeBindings later reads the item and updates the label, the count
 * text and the count's visibility. A long bitmask guarded by the instance lock is the only shared
 * state: setItem and invalidateAll set it, and executeBindings snapshots and clears it. Views are
 * found once, in the constructor, through the id-to-index table.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ItemDrawerMenuBindingImpl extends ItemDrawerMenuBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array, with slot 0 reserved for the root. That is
        // why mapBindings asks for 3 slots: root, text at 1 and notificationsNumber at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.notificationsNumber, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemDrawerMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDrawerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the base constructor's parameters: notificationsNumber comes from
        // slot 2 and text from slot 1. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full bind even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout flag. It is assigned rather than ORed in, because a full
                // rebind covers the item bit too.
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
            setItem((com.galvimex.andmaraphon.ui.menu.DrawerMenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.ui.menu.DrawerMenuItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORs in 0x1 so a pending full invalidate is kept. requestRebind schedules the pass
            // instead of running it here, so several setItem calls before it end in one
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.galvimex.andmaraphon.BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched. Changing a DrawerMenuItem after setItem does not
        // update the row until setItem or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setItem arriving during this pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.menu.DrawerMenuItem item = mItem;
        int itemText = 0;
        int itemNotificationsNumber = 0;

        // Mask 0x3 covers both flags. After setItem the flags are 0x1, and 0x1 & 0x3 = 1; after
        // invalidateAll, 0x2 & 0x3 = 2. Either one rebinds every view.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.text
                itemText = item.getText();
                // read item.notificationsNumber
                itemNotificationsNumber = item.getNotificationsNumber();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // A count of 3 shows the text 3 and passes true to the visibility helper. A count of 0
            // shows 0 and passes false, since the helper receives count > 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationsNumber, (itemNotificationsNumber) + (""));
            com.galvimex.andmaraphon.utils.BindingUtilsKt.setVisibility(this.notificationsNumber, itemNotificationsNumber > 0);
            // getText() returns an int, so this calls TextView.setText(int), which looks the value
            // up as a string resource id.
            this.text.setText(itemText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
