/*
 * Binds a countdown layout made of one included number block for days, three included number
 * blocks for hours, minutes and seconds inside a row container, and a circular progress view. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under the lock and pushes only the affected values into the included
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each also act on all four
 * included bindings, so the children stay in step with this parent.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ViewCountdownBindingImpl extends ViewCountdownBinding  {

    /**
     * Records which slots hold included layouts: the root (slot 0) includes one number block into
     * slot 2, and the row container (slot 1) includes three into slots 3, 4 and 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by id rather than through binding expressions; here only the progress view,
     * stored in slot 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_countdown_number"},
            new int[] {2},
            new int[] {com.galvimex.andmaraphon.R.layout.include_countdown_number});
        sIncludes.setIncludes(1, 
            new String[] {"include_countdown_number", "include_countdown_number", "include_countdown_number"},
            new int[] {3, 4, 5},
            new int[] {com.galvimex.andmaraphon.R.layout.include_countdown_number, com.galvimex.andmaraphon.R.layout.include_countdown_number, com.galvimex.andmaraphon.R.layout.include_countdown_number});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.progressView, 6);
    }
    /**
     * Root layout from slot 0, kept only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Hours block from slot 3, as the titles set in executeBindings show; mboundView11 (slot 4) is
     * minutes and mboundView12 (slot 5) is seconds.
     */
    @NonNull
    private final com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding mboundView1;
    @NonNull
    private final com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding mboundView11;
    @NonNull
    private final com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding mboundView12;

    public ViewCountdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills a 7-element array indexed by slot,
        // which the private constructor then splits into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewCountdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0 for daysContainer, the only field
        // onFieldChange handles; slot 2 is the days block, slot 6 the progress view and slot 1 the
        // row container.
        super(bindingComponent, root, 1
            , (com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding) bindings[2]
            , (at.grabner.circleprogress.CircleProgressView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag from the view once it has been matched to its slot.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding) bindings[3];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding) bindings[5];
        setContainedBinding(this.mboundView12);
        this.timeContainer.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets all titles and values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the all-bits flag and is part of every mask tested in executeBindings,
                // so this single bit forces a full pass. Plain assignment drops any earlier bits,
                // which 0x40 covers anyway.
                mDirtyFlags = 0x40L;
        }
        daysContainer.invalidateAll();
        mboundView1.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first; after that, the first child with pending
            // work ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (daysContainer.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps variable ids to setters; for example, setVariable(12, Boolean.TRUE) calls
        // setShowDays. An unknown id returns false and changes nothing, while a value of the wrong
        // type fails at the cast.
        boolean variableSet = true;
        if (9 == variableId) {
            setMinute((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setShowDays((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setDay((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setSecond((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setHour((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMinute(@Nullable java.lang.String Minute) {
        // The value is stored before its bit is set. Each setter owns one bit: minute 0x2,
        // showDays 0x4, day 0x8, second 0x10, hour 0x20.
        this.mMinute = Minute;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setShowDays(@Nullable java.lang.Boolean ShowDays) {
        this.mShowDays = ShowDays;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setDay(@Nullable java.lang.String Day) {
        this.mDay = Day;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSecond(@Nullable java.lang.String Second) {
        this.mSecond = Second;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHour(@Nullable java.lang.String Hour) {
        this.mHour = Hour;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on to every included binding so their observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        daysContainer.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the days block, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDaysContainer((com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDaysContainer(com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBinding daysContainer, int fieldId) {
        // Field id 0 of the days block records bit 0x1 and returns true; every other field id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock, so a setter running during this pass sets its bit in
            // the fresh mDirtyFlags and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String minute = mMinute;
        java.lang.Boolean showDays = mShowDays;
        java.lang.String day = mDay;
        int androidxDatabindingViewDataBindingSafeUnboxShowDays = 0;
        java.lang.String second = mSecond;
        java.lang.String hour = mHour;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowDays1 = false;

        // 0x44 means showDays changed or a full pass is due.
        if ((dirtyFlags & 0x44L) != 0) {



                // A null showDays leaves the flag false, so the days block gets GONE; Boolean.TRUE
                // gives VISIBLE.
                if (showDays != null) {
                    // read showDays
                    androidxDatabindingViewDataBindingSafeUnboxShowDays1 = androidx.databinding.ViewDataBinding.safeUnbox(showDays);
                }
            if((dirtyFlags & 0x44L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowDays1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showDays)
                androidxDatabindingViewDataBindingSafeUnboxShowDays = ((androidxDatabindingViewDataBindingSafeUnboxShowDays1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.daysContainer.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowDays);
        }
        // Only 0x40 triggers the titles and no setter sets it, so the four labels are read from
        // resources only after invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            this.daysContainer.setTitle(getRoot().getResources().getString(R.string.live_countdown_date_days));
            this.mboundView1.setTitle(getRoot().getResources().getString(R.string.live_countdown_date_hours));
            this.mboundView11.setTitle(getRoot().getResources().getString(R.string.live_countdown_date_minutes));
            this.mboundView12.setTitle(getRoot().getResources().getString(R.string.live_countdown_date_seconds));
        }
        // Example: setHour("05") leaves dirtyFlags at 0x20. The 0x44, 0x40 and 0x48 tests all
        // fail, 0x60 matches, so only the hours block receives "05".
        if ((dirtyFlags & 0x48L) != 0) {

            this.daysContainer.setValue(day);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView1.setValue(hour);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.mboundView11.setValue(minute);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.mboundView12.setValue(second);
        }
        // Runs each child's pending bindings now, so the values just set appear in this same pass.
        executeBindingsOn(daysContainer);
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): daysContainer
        flag 1 (0x2L): minute
        flag 2 (0x4L): showDays
        flag 3 (0x8L): day
        flag 4 (0x10L): second
        flag 5 (0x20L): hour
        flag 6 (0x40L): null
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(showDays) ? android.view.View.VISIBLE : android.view.View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(showDays) ? android.view.View.VISIBLE : android.view.View.GONE
    flag mapping end*/
}
