/*
 * Concrete binding for the user info layout that resolves five views and binds no data.
 * mapBindings walks the inflated hierarchy and fills a five-slot array: slot 0 is the root
 * container, and slots 1 to 4 are the views listed in the id table. The private constructor hands
 * them to the base class in its parameter order. executeBindings only clears the dirty word, so a
 * rebind has no visible effect on the views.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class IncludeChallengeUserInfoBindingImpl extends IncludeChallengeUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indexes the private constructor reads: 1 is the text view, 2
        // and 3 are the progress images, and 4 is the progress text.
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.progressBg, 2);
        sViewsWithIds.put(R.id.progressFg, 3);
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.progress, 4);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public IncludeChallengeUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is the root plus the four entries in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private IncludeChallengeUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Only the root was found through a binding tag, so only its tag is reset.
        this.userInfoContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough with no variables; any nonzero value means a rebind is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Nothing is stored, and the method returns true for any id.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The rebind consists only of clearing the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
