/*
 * Shows one UserTraining in a card: its name goes into title, its description is parsed as HTML
 * into description, and its favorite flag sets the card's activated state. Clicks on favoriteIcon
 * go through a single OnClickListener, created in the constructor, which calls back into
 * _internalCallbackOnClick. That method hands the current item to the current handler. The setters
 * set bits in mDirtyFlags and request a rebind, and executeBindings picks what to update by mask,
 * so the click listener is attached only on a full rebind.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ItemTrainingBindingImpl extends ItemTrainingBinding implements com.galvimex.andmaraphon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The arrow has no bindings, so it is found by id and placed in slot 4 after the bound
        // views.
        sViewsWithIds.put(R.id.arrow_right, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;

    public ItemTrainingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTrainingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.description.setTag(null);
        this.favoriteIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The 1 comes back as sourceId in _internalCallbackOnClick, which does not check it
        // because this is the only callback. The listener is assigned here because the field is
        // final and the full rebind attaches it.
        mCallback3 = new com.galvimex.andmaraphon.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit 0x4 makes executeBindings attach the click listener.
                // The same bit also passes the 0x6 mask, so the texts and the activated state are
                // written too.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 7 match the ids the two setters pass to notifyPropertyChanged. An unknown id
        // returns false.
        if (4 == variableId) {
            setHandler((com.galvimex.andmaraphon.ui.trainings.TrainingFavoriteButtonClickListener) variable);
        }
        else if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.ui.trainings.UserTraining) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.galvimex.andmaraphon.ui.trainings.TrainingFavoriteButtonClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 lies outside both masks in executeBindings, since 0x1 & 0x6 = 0 and 0x1 &
            // 0x4 = 0, so a handler change alone rewrites no view. The new handler still takes
            // effect because the click callback reads mHandler at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.ui.trainings.UserTraining Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.ui.trainings.TrainingFavoriteButtonClickListener handler = mHandler;
        boolean itemIsFavorite = false;
        java.lang.String itemName = null;
        java.lang.String itemDescription = null;
        android.text.Spanned descriptionGetItemJavaLangStringHtmlFromHtml = null;
        com.galvimex.andmaraphon.ui.trainings.UserTraining item = mItem;

        // This runs for the item bit 0x2 or the full bit 0x4. For example, setItem alone gives
        // 0x2, and 0x2 & 0x6 = 2, so the texts and activated state are redone but the listener is
        // not reattached.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null item the favorite flag stays false and both strings stay null.
                if (item != null) {
                    // read item.favorite
                    itemIsFavorite = item.isFavorite();
                    // read item.name
                    itemName = item.getName();
                    // read item.description
                    itemDescription = item.getDescription();
                }


                // read Html.fromHtml(item.description)
                descriptionGetItemJavaLangStringHtmlFromHtml = android.text.Html.fromHtml(itemDescription);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionGetItemJavaLangStringHtmlFromHtml);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemName);
            // View.setActivated exists only from SDK 11, so on older builds the favorite state is
            // not shown on the card.
            if(getBuildSdkInt() >= 11) {
                this.mboundView0.setActivated(itemIsFavorite);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener object never changes, so setting it on each full rebind is enough. The
            // item and handler are read when the click happens.
            this.favoriteIcon.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.galvimex.andmaraphon.ui.trainings.TrainingFavoriteButtonClickListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // item
        com.galvimex.andmaraphon.ui.trainings.UserTraining item1 = mItem;


        // A null handler makes the click do nothing. The item is passed even when it is null.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            handler.onClick(item1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field change events are ignored.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
