/*
 * Turns a PhotosItem into the photos row. setItem sets a dirty bit and asks ViewDataBinding to
 * rebind, and executeBindings later reads the item's two photo URLs and two captain flags and
 * pushes them into the two CircleImageViews and the two badges. mDirtyFlags is the only state the
 * setters and the binding pass share, and it is read and cleared under the instance lock so that a
 * change made from another thread between the read and the reset is not lost. The constructor ends
 * with invalidateAll, so the first pass binds even if setItem is never called.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.statistics.PhotosItem;

public class ItemStatsComparisonPhotosBindingImpl extends ItemStatsComparisonPhotosBinding  {

    /**
     * This row includes no other layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the three views that no expression binds fixed slots 5 to 7. Slots 0 to 4 hold the
        // root and the four bound views, which is why mapBindings is asked for 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userCaptainBadgeAnchor, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.enemyCaptainBadgeAnchor, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the root once and returns the 8-slot array: 0 is the ConstraintLayout
     * root, 1 to 4 are the bound images and badges, and 5 to 7 are the ids listed in
     * sViewsWithIds.
     */
    public ItemStatsComparisonPhotosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base constructor expects; if a view at a slot had another
     * type, construction would fail with ClassCastException.
     */
    private ItemStatsComparisonPhotosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[4]
            , (android.widget.Space) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[2]
            , (android.widget.Space) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.view.View) bindings[6]
            );
        // Bound views are located through tags set in the layout; once mapped, those tags are
        // cleared on the root and the four bound views.
        this.enemyCaptainBadge.setTag(null);
        this.enemyImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userCaptainBadge.setTag(null);
        this.userImage.setTag(null);
        // Links the root back to this binding so that a later lookup on the same root finds this
        // instance.
        setRootTag(root);
        // Marks the row dirty so the first pass fills the views even with a null item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them: 0x2 on its own still passes the
                // 0x3 test in executeBindings, so it forces a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from a setItem or invalidateAll call until executeBindings clears the flags.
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
     * Lets callers that only know a variable id set the item: 7 goes to setItem, and any other id
     * returns false and changes nothing. A non-null value for id 7 that is not a PhotosItem throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((PhotosItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item first, then sets bit 0x1, notifies listeners with id 7 and schedules a
     * rebind; the views change later in executeBindings, not during this call.
     */
    public void setItem(@Nullable PhotosItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Returns false because nothing is observed; the base constructor gets 0 as the local field
     * count, so changes inside the item show only after setItem or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock, then works from the copy; a setItem that
     * arrives meanwhile sets a fresh bit and leads to another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsEnemyCaptain = false;
        int itemIsEnemyCaptainViewVISIBLEViewGONE = 0;
        int itemIsUserCaptainViewVISIBLEViewGONE = 0;
        java.lang.String itemEnemyPhotoUrl = null;
        boolean itemIsUserCaptain = false;
        java.lang.String itemUserPhotoUrl = null;
        com.galvimex.andmaraphon.ui.statistics.PhotosItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item both URLs stay null and both flags stay false, so both badges
                // end up GONE.
                if (item != null) {
                    // read item.enemyPhotoUrl
                    itemEnemyPhotoUrl = item.getEnemyPhotoUrl();
                    // read item.userPhotoUrl
                    itemUserPhotoUrl = item.getUserPhotoUrl();
                    // read item.isEnemyCaptain
                    itemIsEnemyCaptain = item.isEnemyCaptain();
                    // read item.isUserCaptain
                    itemIsUserCaptain = item.isUserCaptain();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsEnemyCaptain) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsUserCaptain) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read itemIsEnemyCaptain ? View.VISIBLE : View.GONE
                itemIsEnemyCaptainViewVISIBLEViewGONE = ((itemIsEnemyCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read itemIsUserCaptain ? View.VISIBLE : View.GONE
                itemIsUserCaptainViewVISIBLEViewGONE = ((itemIsUserCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: isEnemyCaptain true and isUserCaptain false make enemyCaptainBadge VISIBLE and
        // userCaptainBadge GONE, and both images load from their URLs with the profile
        // placeholder.
        if ((dirtyFlags & 0x3L) != 0) {

            this.enemyCaptainBadge.setVisibility(itemIsEnemyCaptainViewVISIBLEViewGONE);
            // The placeholder is fetched from each image's own context on every pass and handed to
            // loadImage together with the URL.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.enemyImage, itemEnemyPhotoUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.enemyImage.getContext(), R.drawable.placeholder_profile));
            this.userCaptainBadge.setVisibility(itemIsUserCaptainViewVISIBLEViewGONE);
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.userImage, itemUserPhotoUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.userImage.getContext(), R.drawable.placeholder_profile));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): itemIsUserCaptain ? View.VISIBLE : View.GONE
        flag 3 (0x8L): itemIsUserCaptain ? View.VISIBLE : View.GONE
        flag 4 (0x10L): itemIsEnemyCaptain ? View.VISIBLE : View.GONE
        flag 5 (0x20L): itemIsEnemyCaptain ? View.VISIBLE : View.GONE
    flag mapping end*/
}
