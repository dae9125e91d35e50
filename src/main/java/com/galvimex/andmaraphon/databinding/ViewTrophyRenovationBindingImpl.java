/*
 * Fills the trophy card from a Trophy. setTrophy stores it, sets bit 0x1 and requests a rebind,
 * and executeBindings then loads the icon URL into the image and passes the description to setHtml
 * for the subtitle. With a local field count of 0, no observable fields are registered and
 * onFieldChange always returns false.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewTrophyRenovationBindingImpl extends ViewTrophyRenovationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes. The title and the two containers are found by id into slots 3 to
        // 5, while the image and subtitle (slots 1 and 2) carry binding expressions.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.title, 3);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.okContainer, 4);
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.shareContainer, 5);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ViewTrophyRenovationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root card plus the five child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewTrophyRenovationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the layout tag on each view found by its binding expression once it sits in its
        // slot.
        this.image.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all-bits flag; the 0x3 mask in executeBindings includes it, so this
                // forces a full pass.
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
        // Id 15 is the trophy; any other id returns false and changes nothing.
        if (15 == variableId) {
            setTrophy((com.galvimex.andmaraphon.bo.badges.Trophy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrophy(@Nullable com.galvimex.andmaraphon.bo.badges.Trophy Trophy) {
        this.mTrophy = Trophy;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setTrophy running during this pass
        // triggers a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvimex.andmaraphon.bo.badges.Trophy trophy = mTrophy;
        java.lang.String trophyDescription = null;
        java.lang.String trophyIconUrl = null;

        // Example: setTrophy(t) leaves 0x1, and 0x1 & 0x3 is non-zero, so both views are
        // refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null trophy leaves both strings null, and those nulls are still passed to
                // loadImage and setHtml.
                if (trophy != null) {
                    // read trophy.description
                    trophyDescription = trophy.getDescription();
                    // read trophy.iconUrl
                    trophyIconUrl = trophy.getIconUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.image, trophyIconUrl);
            com.galvimex.andmaraphon.utils.BindingUtilsKt.setHtml(this.subtitle, trophyDescription);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trophy
        flag 1 (0x2L): null
    flag mapping end*/
}
