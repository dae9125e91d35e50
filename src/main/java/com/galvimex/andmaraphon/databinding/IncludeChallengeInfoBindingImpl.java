/*
 * Fills the challenge info views from a ChallengeInfo. setItem stores the item, sets dirty bit 0x1
 * and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes a snapshot of the
 * flags and clears them under the lock. It then reads title, subtitle, icon URL and both gifts
 * from the item and writes them to their views whenever either bit is set. The remaining views
 * (time, status, guideline, small button and its container, sport icon) are only located through
 * the id table and get no data here.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo;

public class IncludeChallengeInfoBindingImpl extends IncludeChallengeInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no bound expressions take slots 6 to 11. Slots 1 to 5 hold the
        // bound views, which mapBindings finds by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.status, 7);
        sViewsWithIds.put(R.id.verticalGuideline, 8);
        sViewsWithIds.put(R.id.smallButtonContainer, 9);
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.sportIcon, 10);
        sViewsWithIds.put(R.id.smallButton, 11);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public IncludeChallengeInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root, five bound views and six id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private IncludeChallengeInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor's parameter list; each cast must match the
        // view type at that slot.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (com.galvimex.andmaraphon.widgets.GiftView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (com.galvimex.andmaraphon.widgets.GiftView) bindings[4]
        );
        // Every view found through a binding tag has that tag reset to null once it is held in a
        // field.
        this.description.setTag(null);
        this.finisherGift.setTag(null);
        this.icon.setTag(null);
        // The root ConstraintLayout is kept privately because the base type has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.winnerGift.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 passes the 0x3 mask in executeBindings, so every bound view is rewritten
            // even if the item has not changed.
            mDirtyFlags = 0x2L;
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
        // Id 7 is the same id setItem passes to notifyPropertyChanged. Any other id is refused
        // with false.
        if (7 == variableId) {
            setItem((ChallengeInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ChallengeInfo Item) {
        // The reference is stored as given. Later changes inside the same ChallengeInfo do not
        // trigger a rebind, because onFieldChange ignores all fields, so setItem must be called
        // again to refresh.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear of the change before the views are rebound.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String itemTitle = null;
        String itemSubtitle = null;
        com.galvimex.andmaraphon.bo.challenges.Gift itemWinnerGift = null;
        java.lang.String itemIconUrl = null;
        boolean finisherGiftVisible = false;
        com.galvimex.andmaraphon.bo.challenges.ChallengeInfo item = mItem;
        int finisherGiftVisibleViewGONE = 0;
        int winnerGiftVisibleViewGONE = 0;
        boolean winnerGiftVisible = false;
        com.galvimex.andmaraphon.bo.challenges.Gift itemFinisherGift = null;

        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setItem that arrives during the
            // view updates marks the binding for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Mask 0x3 covers the item bit and the invalidate-all bit; with neither set, the item is
        // not read and no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves every local null: title, subtitle and icon URL are passed on as
            // null, and both gifts resolve to GONE.
            if (item != null) {
                // read item.winnerGift
                itemWinnerGift = item.getWinnerGift();
                // read item.title
                itemTitle = item.getTitle();
                // read item.subtitle
                itemSubtitle = item.getSubtitle();
                // read item.iconUrl
                itemIconUrl = item.getIconUrl();
                // read item.finisherGift
                itemFinisherGift = item.getFinisherGift();
            }


            // read item.winnerGift != null
            winnerGiftVisible = itemWinnerGift != null;
            // read item.finisherGift != null
            finisherGiftVisible = itemFinisherGift != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (winnerGiftVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (finisherGiftVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read item.winnerGift != null ? View.VISIBLE : View.GONE
            winnerGiftVisibleViewGONE = ((winnerGiftVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read item.finisherGift != null ? View.VISIBLE : View.GONE
            finisherGiftVisibleViewGONE = ((finisherGiftVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All seven view writes share one condition, so a rebind caused by either bit refreshes
        // every bound view together.
        if ((dirtyFlags & 0x3L) != 0) {

            // The subtitle goes through the setHtml helper, while the title uses the stock
            // TextView adapter.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.setHtml(this.description, itemSubtitle);
            // Visibility depends only on whether the gift is null. An item with a winner gift and
            // no finisher gift shows winnerGift and sets finisherGift to GONE, which also removes
            // its space from the layout.
            this.finisherGift.setVisibility(finisherGiftVisibleViewGONE);
            // setGift still receives null when there is no gift, after the view has been hidden.
            this.finisherGift.setGift(itemFinisherGift);
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.icon, itemIconUrl);
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // avoids a needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
            this.winnerGift.setVisibility(winnerGiftVisibleViewGONE);
            this.winnerGift.setGift(itemWinnerGift);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
