/*
 * Restyles the add-objects button for a light or dark background. setIsWhiteBg stores the flag,
 * sets dirty bit 0x1 and requests a rebind. executeBindings then unboxes the flag and picks a
 * divider color, a button background drawable and a text color from resources. It applies these
 * together with an image tint. Nothing is observed, so the only triggers are setIsWhiteBg and
 * invalidateAll.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aso.marathonRiyad.R;

public class FragmentSportAppsAddedBindingImpl extends FragmentSportAppsAddedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven slots in all, of which only 5 and 6 are found by id. Slot 0 is the root container,
        // 1 the button, 2 to 4 the image, divider and text, 5 the RecyclerView and 6 the button
        // container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sportAppsRecycler, 5);
        sViewsWithIds.put(com.galvimex.andmaraphon.R.id.addObjectsButtonContainer, 6);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public FragmentSportAppsAddedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 7 slots from the inflated root before the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSportAppsAddedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.addObjectsButton.setTag(null);
        this.container.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the false scheme is applied even if setIsWhiteBg is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with just the full-refresh bit 0x2, which the 0x3 mask
                // counts as a change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending only while a flag bit is set; there are no includes to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.isWhiteBg is handled; the cast throws ClassCastException if the value is not a
        // Boolean.
        if (com.galvimex.andmaraphon.BR.isWhiteBg == variableId) {
            setIsWhiteBg((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsWhiteBg(@Nullable java.lang.Boolean IsWhiteBg) {
        this.mIsWhiteBg = IsWhiteBg;
        // Bit 0x1 records the new value, and notifyPropertyChanged then reports BR.isWhiteBg to
        // this binding's observers.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.galvimex.andmaraphon.BR.isWhiteBg);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setIsWhiteBg during binding leaves a bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isWhiteBg = mIsWhiteBg;
        // These defaults are used only when neither bit in 0x3 is set, and then the apply block,
        // which has the same mask, is skipped.
        int isWhiteBgDividerLightDark = 0;
        android.graphics.drawable.Drawable isWhiteBgAddObjectsButtonBgDark = null;
        int isWhiteBgSportAppsButtonTextTextColorLightTextColorDark = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns null into false, so an unset flag gives the dark choices.
            androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg = androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @color/connectSportAppsButtonDividerLightColor : @color/connectSportAppsButtonDividerDarkColor
                isWhiteBgDividerLightDark = androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg ? getColorFromResource(mboundView3, com.galvimex.andmaraphon.R.color.connectSportAppsButtonDividerLightColor) : getColorFromResource(mboundView3, com.galvimex.andmaraphon.R.color.connectSportAppsButtonDividerDarkColor);
                // read androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @drawable/bg_btn_connect_apps_light_drawable : @drawable/bg_btn_connect_apps_dark
                isWhiteBgAddObjectsButtonBgDark = androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg ? (android.graphics.drawable.Drawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(addObjectsButton.getContext(), com.galvimex.andmaraphon.R.drawable.bg_btn_connect_apps_light_drawable) : (android.graphics.drawable.Drawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(addObjectsButton.getContext(), com.galvimex.andmaraphon.R.drawable.bg_btn_connect_apps_dark);
                // read androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @color/connectSportAppsButtonTextLightColor : @color/connectSportAppsButtonTextDarkColor
                isWhiteBgSportAppsButtonTextTextColorLightTextColorDark = androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg ? getColorFromResource(mboundView4, com.galvimex.andmaraphon.R.color.connectSportAppsButtonTextLightColor) : getColorFromResource(mboundView4, com.galvimex.andmaraphon.R.color.connectSportAppsButtonTextDarkColor);
        }
        // Applies all four results together. For example, isWhiteBg true gives the light drawable,
        // light divider color, light text color and a tint call with true. False or null gives the
        // dark set and false.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.addObjectsButton, isWhiteBgAddObjectsButtonBgDark);
            // The image receives the unboxed boolean itself rather than a resolved resource.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.setImageTint(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxIsWhiteBg);
            // The divider is a plain View, so its color is turned into a drawable before it is set
            // as the background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, androidx.databinding.adapters.Converters.convertColorToDrawable(isWhiteBgDividerLightDark));
            this.mboundView4.setTextColor(isWhiteBgSportAppsButtonTextTextColorLightTextColorDark);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field reaches this, and it always reports no
        // change.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isWhiteBg
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @color/connectSportAppsButtonDividerLightColor : @color/connectSportAppsButtonDividerDarkColor
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @color/connectSportAppsButtonDividerLightColor : @color/connectSportAppsButtonDividerDarkColor
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @drawable/bg_btn_connect_apps_light_drawable : @drawable/bg_btn_connect_apps_dark
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @drawable/bg_btn_connect_apps_light_drawable : @drawable/bg_btn_connect_apps_dark
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @color/connectSportAppsButtonTextLightColor : @color/connectSportAppsButtonTextDarkColor
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(isWhiteBg) ? @color/connectSportAppsButtonTextLightColor : @color/connectSportAppsButtonTextDarkColor
    flag mapping end*/
}
