/*
 * Binds a TrainingGuide to a card, writing its name into the title and its short description into
 * the description, which is hidden when that text is empty. setItem stores the guide and sets
 * dirty bit 0x1, and invalidateAll sets bit 0x2; both schedule executeBindings through
 * requestRebind. executeBindings takes and clears the shared mDirtyFlags under the object lock,
 * then writes all three view properties when either bit is set. The constructor calls
 * invalidateAll once, so the first bind happens even if no item is ever set.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ItemGuideBindingImpl extends ItemGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no bound expression go to slots 3 and 4 of the bindings array. Slots 0
     * to 2 hold the root card, the title and the description.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow_right, 3);
        sViewsWithIds.put(R.id.textBox, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields matches onFieldChange always returning false. Edits made
        // inside a TrainingGuide after setItem stay invisible until setItem or invalidateAll runs
        // again.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.description.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with 0x2 and schedules the first bind, so
        // hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setItem((com.galvimex.andmaraphon.bo.trainings.TrainingGuide) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned before bit 0x1 is set, so the scheduled bind reads the new guide. A
     * null guide is accepted and later clears both texts.
     */
    public void setItem(@Nullable com.galvimex.andmaraphon.bo.trainings.TrainingGuide Item) {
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
            // Reading and zeroing the flags in one locked block means a setItem that lands during
            // this bind sets 0x1 again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        com.galvimex.andmaraphon.bo.trainings.TrainingGuide item = mItem;
        boolean itemIsNullShortDescription = false;
        java.lang.String itemShortDescription = null;
        int androidxDatabindingViewDataBindingSafeUnboxDescriptionAndroidViewViewGONEAndroidViewViewVISIBLE = 0;

        // The mask 0x3 covers the item bit and the invalidate bit, so either one re-reads
        // everything. For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, name and shortDescription stay null. TextUtils.isEmpty(null)
                // is true, so the description becomes GONE.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.shortDescription
                    itemShortDescription = item.getShortDescription();
                }


                // read TextUtils.isEmpty(item.shortDescription)
                itemIsNullShortDescription = android.text.TextUtils.isEmpty(itemShortDescription);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsNullShortDescription) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(item.shortDescription) ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxDescriptionAndroidViewViewGONEAndroidViewViewVISIBLE = ((itemIsNullShortDescription) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Text and visibility are written together. A short description of "" gives GONE, and
            // "Run" gives VISIBLE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, itemShortDescription);
            this.description.setVisibility(androidxDatabindingViewDataBindingSafeUnboxDescriptionAndroidViewViewGONEAndroidViewViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(item.shortDescription) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): TextUtils.isEmpty(item.shortDescription) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
