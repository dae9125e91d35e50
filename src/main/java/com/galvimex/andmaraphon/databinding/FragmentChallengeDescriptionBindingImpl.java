/*
 * Pushes the item's winner and finisher gifts into two nested sponsor-item bindings. Setters and
 * include change callbacks set bits in mDirtyFlags under the object lock and then request a
 * rebind. executeBindings later swaps the flags to zero and re-reads the item only when the item
 * bit or the full-refresh bit is set. It then runs pending bindings on all three includes.
 * Invalidation, pending-work checks and the lifecycle owner are also forwarded to each include.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class FragmentChallengeDescriptionBindingImpl extends FragmentChallengeDescriptionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots in all. Slot 0 is the root, slots 1 to 3 hold the media include and the two
        // sponsor-item includes, and slots 4 and 5 hold the title and description text views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_challenge_details_media", "include_sponsor_item", "include_sponsor_item"},
            new int[] {1, 2, 3},
            new int[] {com.galvimex.andmaraphon.R.layout.include_challenge_details_media, com.galvimex.andmaraphon.R.layout.include_sponsor_item, com.galvimex.andmaraphon.R.layout.include_sponsor_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.descriptionTitle, 4);
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.description, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentChallengeDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentChallengeDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 3, one per observed include, matching the localFieldId cases 0
        // to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding) bindings[3]
            , (com.galvimex.andmaraphon.databinding.IncludeChallengeDetailsMediaBinding) bindings[1]
            , (com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, the full-refresh bit, which the 0x18 mask in executeBindings
                // treats like an item change, so the gifts are re-read.
                mDirtyFlags = 0x10L;
        }
        mediaInclude.invalidateAll();
        winnerGift.invalidateAll();
        finisherGift.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or any include still has work; the check
            // returns at the first true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mediaInclude.hasPendingBindings()) {
            return true;
        }
        if (winnerGift.hasPendingBindings()) {
            return true;
        }
        if (finisherGift.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted; any other id returns false and leaves the binding unchanged.
        if (com.galvimex.andmaraphon.BR.item == variableId) {
            setItem((com.galvimex.andmaraphon.bo.challenges.ChallengeDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.bo.challenges.ChallengeDetails Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x8 marks the item as changed. The field is written before the flag, so the next
            // executeBindings sees the new value.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.galvimex.andmaraphon.BR.item);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mediaInclude.setLifecycleOwner(lifecycleOwner);
        winnerGift.setLifecycleOwner(lifecycleOwner);
        finisherGift.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 2 map to finisherGift, winnerGift and mediaInclude; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeFinisherGift((com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding) object, fieldId);
            case 1 :
                return onChangeWinnerGift((com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding) object, fieldId);
            case 2 :
                return onChangeMediaInclude((com.galvimex.andmaraphon.databinding.IncludeChallengeDetailsMediaBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFinisherGift(com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding FinisherGift, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; a notice about a single property of
        // the include returns false.
        if (fieldId == com.galvimex.andmaraphon.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWinnerGift(com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding WinnerGift, int fieldId) {
        if (fieldId == com.galvimex.andmaraphon.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaInclude(com.galvimex.andmaraphon.databinding.IncludeChallengeDetailsMediaBinding MediaInclude, int fieldId) {
        if (fieldId == com.galvimex.andmaraphon.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so bits set during binding survive for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.bo.challenges.ChallengeDetails item = mItem;
        com.galvimex.andmaraphon.bo.challenges.Gift itemWinnerGift = null;
        com.galvimex.andmaraphon.bo.challenges.Gift itemFinisherGift = null;

        // Mask 0x18 covers the item bit and the full-refresh bit. The include bits 0x1 to 0x4 on
        // their own never re-read the item. With a null item both gifts stay null, and the sponsor
        // includes receive null.
        if ((dirtyFlags & 0x18L) != 0) {
            if (item != null) {
                // read item.winnerGift
                itemWinnerGift = item.getWinnerGift();
                // read item.finisherGift
                itemFinisherGift = item.getFinisherGift();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.finisherGift.setItem(itemFinisherGift);
            this.winnerGift.setItem(itemWinnerGift);
        }
        // Runs on every pass, after the gifts are handed over, whether or not this binding had
        // dirty bits.
        executeBindingsOn(mediaInclude);
        executeBindingsOn(winnerGift);
        executeBindingsOn(finisherGift);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): finisherGift
        flag 1 (0x2L): winnerGift
        flag 2 (0x4L): mediaInclude
        flag 3 (0x8L): item
        flag 4 (0x10L): null
    flag mapping end*/
}
