/*
 * Keeps the views of a training-session card in step with a SessionViewState item, and sends the
 * card's click and check-change events to a SessionCallbacks object. Each setter stores its value,
 * sets a dirty bit under the instance lock and asks for a rebind. executeBindings later takes and
 * clears those bits in one locked step. When the item changed or a full invalidation is pending,
 * it recomputes every view property from the item. Listeners are attached only on a full
 * invalidation and read the item and callbacks fields when an event fires, so a new callbacks
 * object needs no view update.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

/**
 * Serves as the target for both listener wrappers; each wrapper calls back into the matching
 * _internalCallback method with the id it was built with.
 */
public class ItemStageBindingImpl extends ItemStageBinding  implements com.galvimex.andmaraphon.generated.callback.OnCheckedChangeListener.Listener, com.galvimex.andmaraphon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression, placed in slots 7 and 8 of the bindings
        // array after the bound views in slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.colorBar, 8);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback2;
    private final View.OnClickListener mCallback1;

    public ItemStageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into a nine-slot array, slots 0 to 8, one per view the layout
        // exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemStageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that marked each bound view for the mapping step.
        this.addToCalendar.setTag(null);
        this.checkFinished.setTag(null);
        this.description.setTag(null);
        this.favoriteIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.galvimex.andmaraphon.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback1 = new com.galvimex.andmaraphon.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs any pending bits with 0x4, which executeBindings treats
                // as "recompute every value and reattach the listeners".
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 are the same property ids that setItem and setCallbacks report; any other id
        // returns false and the value is dropped.
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState) variable);
        }
        else if (1 == variableId) {
            setCallbacks((com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment.SessionCallbacks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState Item) {
        // The field is written outside the lock; only the dirty bit is guarded. Bit 0x1 makes the
        // next executeBindings recompute every view value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are notified right away, while the views only change when the
        // requested rebind runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setCallbacks(@Nullable com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment.SessionCallbacks Callbacks) {
        // Bit 0x2 is set, but executeBindings tests only the 0x4 and 0x5 masks. The new callbacks
        // therefore take effect only through the listeners reading mCallbacks at event time.
        this.mCallbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
            // Taking and clearing the bits together means a setter that runs during this pass
            // raises fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isEnabled = false;
        boolean itemIsFavorite = false;
        boolean itemHasCalendarEvent = false;
        java.lang.String itemSessionDescription = null;
        int colorFromResourceAddToCalendar = 0;
        boolean itemSessionIsFinished = false;
        android.graphics.drawable.Drawable addToCalendarDrawable = null;
        int favoriteIconVisibility = 0;
        java.lang.Integer itemSessionCalendarEventId = null;
        int checkFinishedVisibility = 0;
        java.lang.String itemSessionName = null;
        boolean addToCalendarHidden = false;
        int addToCalendarVisibility = 0;
        com.galvimex.andmaraphon.ui.trainings.UserTraining itemTraining = null;
        com.galvimex.andmaraphon.ui.trainings.UserTraining.Session itemSession = null;
        android.text.Spanned descriptionGetSpanned1 = null;

        com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState item = mItem;
        com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment.SessionCallbacks callbacks = mCallbacks;

        // Runs for an item change or a full rebind. With a null item every derived value keeps its
        // default: not favorite, not finished, no calendar event, and null texts.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.training
                    itemTraining = item.getTraining();
                    // read item.session
                    itemSession = item.getSession();
                }


                if (itemTraining != null) {
                    // read item.training.favorite
                    itemIsFavorite = itemTraining.isFavorite();
                }
                // These extra bits only record which side of each condition was taken, following
                // the flag mapping at the end of the class. They go to the local copy, not to
                // mDirtyFlags.
                if ((dirtyFlags & 0x5L) != 0) {
                    if(itemIsFavorite) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                if (itemSession != null) {
                    // read item.session.description
                    itemSessionDescription = itemSession.getDescription();
                    // read item.session.calendarEventId
                    itemSessionCalendarEventId = itemSession.getCalendarEventId();
                    // read item.session.isFinished
                    itemSessionIsFinished = itemSession.isFinished();
                    // read item.session.name
                    itemSessionName = itemSession.getName();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(itemSessionIsFinished) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read item.training.favorite ? android.view.View.VISIBLE : android.view.View.GONE
                checkFinishedVisibility = ((itemIsFavorite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read !item.training.favorite
                isEnabled = !itemIsFavorite;
                // read Html.fromHtml(item.session.description)
                descriptionGetSpanned1 = android.text.Html.fromHtml(itemSessionDescription);
                // read item.session.calendarEventId != null
                itemHasCalendarEvent = (itemSessionCalendarEventId) != (null);
                // read item.session.isFinished ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                favoriteIconVisibility = ((itemSessionIsFinished) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

                // At this point the checkbox is VISIBLE only for a favorite training and GONE
                // otherwise. The favorite icon is VISIBLE for a finished session and INVISIBLE
                // otherwise, so it still takes up space. isEnabled is the negation of the favorite
                // flag.
                if((dirtyFlags & 0x5L) != 0) {
                    if(isEnabled) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // Any non-null calendarEventId counts as an event and gives the active color with
                // the check drawable. A null id gives the inactive color with the add drawable.
                if((dirtyFlags & 0x5L) != 0) {
                    if(itemHasCalendarEvent) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }


                // read (item.session.calendarEventId != null) ? (R.color.colorStageCalendar) : (R.color.colorStageCalendarInactivated)
                colorFromResourceAddToCalendar = getColorFromResource(this.addToCalendar, itemHasCalendarEvent ? R.color.colorStageCalendar : R.color.colorStageCalendarInactivated);
                // read (item.session.calendarEventId != null) ? (R.drawable.ic_calendar_check) : (R.drawable.ic_calendar_add)
                addToCalendarDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.addToCalendar.getContext(), itemHasCalendarEvent ? R.drawable.ic_calendar_check : R.drawable.ic_calendar_add);
        }
        // The calendar button is hidden unless the training is favorite and the session is
        // unfinished. Example: favorite true and finished false give hidden false, so the button
        // is VISIBLE; favorite false gives hidden true, so it is GONE whatever the session state.
        if ((dirtyFlags & 0x5L) != 0) {

                // read (!item.training.favorite) ? (true) : (item.session.isFinished)
                addToCalendarHidden = ((isEnabled) ? (true) : (itemSessionIsFinished));
                if((dirtyFlags & 0x5L) != 0) {
                    if(addToCalendarHidden) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read (((!item.training.favorite) ? (true) : (item.session.isFinished)) ? (android.view.View.GONE) : (android.view.View.VISIBLE))
                addToCalendarVisibility = ((addToCalendarHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Listeners are set only on a full rebind, normally once after construction; item changes
        // leave them in place. The null inverse listener means the checkbox state is not written
        // back into the item.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addToCalendar.setOnClickListener(mCallback1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkFinished, mCallback2, (androidx.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.addToCalendar, addToCalendarDrawable);
            this.addToCalendar.setVisibility(addToCalendarVisibility);
            // If the box's current state differs from isFinished, changing it goes through
            // CompoundButton's checked-change listener. So onSessionFinishedClicked can run during
            // a bind, not only on a user tap.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkFinished, itemSessionIsFinished);
            this.checkFinished.setVisibility(checkFinishedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionGetSpanned1);
            this.favoriteIcon.setVisibility(favoriteIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemSessionName);
            // Image tint needs API 21 and setActivated needs API 11; below those levels the tint
            // and the activated state are skipped. The card and its inner layout are activated
            // exactly when the session is finished.
            if (getBuildSdkInt() >= 21) {

                this.addToCalendar.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorFromResourceAddToCalendar));
            }
            if (getBuildSdkInt() >= 11) {

                this.mboundView0.setActivated(itemSessionIsFinished);
                this.mboundView1.setActivated(itemSessionIsFinished);
            }
        }
    }
    /**
     * Copies both fields into locals so that a setter on another thread cannot null callbacks
     * between the check and the call. The item is passed even when null, and the new checked state
     * is forwarded rather than the stored isFinished.
     */
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState item = mItem;
        com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment.SessionCallbacks callbacks = mCallbacks;
        // callbacks != null
        boolean callbacksJavaLangObjectNull = false;

        callbacksJavaLangObjectNull = (callbacks) != (null);
        if (callbacksJavaLangObjectNull) {

            callbacks.onSessionFinishedClicked(item, callbackArg_1);
        }
    }
    /**
     * Same pattern for the calendar button; the clicked view and sourceId are not used.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState item = mItem;
        com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment.SessionCallbacks callbacks = mCallbacks;
        // callbacks != null
        boolean callbacksJavaLangObjectNull = false;

        callbacksJavaLangObjectNull = (callbacks) != (null);
        if (callbacksJavaLangObjectNull) {

            callbacks.calendarClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): callbacks
        flag 2 (0x4L): null
        flag 3 (0x8L): item.session.isFinished ? ... : ...
        flag 4 (0x10L): item.session.isFinished ? ... : ...
        flag 5 (0x20L): item.training.favorite ? android.view.View.VISIBLE : android.view.View.GONE
        flag 6 (0x40L): item.training.favorite ? android.view.View.VISIBLE : android.view.View.GONE
        flag 7 (0x80L): item.session.calendarEventId != null ? ... : ...
        flag 8 (0x100L): item.session.calendarEventId != null ? ... : ...
        flag 9 (0x200L): (!item.training.favorite) ? (true) : (item.session.isFinished)
        flag 10 (0x400L): (!item.training.favorite) ? (true) : (item.session.isFinished)
        flag 11 (0x800L): item.session.calendarEventId != null ? ... : ...
        flag 12 (0x1000L): item.session.calendarEventId != null ? ... : ...
        flag 13 (0x2000L): ((!item.training.favorite) ? (true) : (item.session.isFinished)) ? android.view.View.GONE : android.view.View.VISIBLE
        flag 14 (0x4000L): ((!item.training.favorite) ? (true) : (item.session.isFinished)) ? android.view.View.GONE : android.view.View.VISIBLE
    flag mapping end*/
}
