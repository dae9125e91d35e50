/*
 * Concrete binding for item_sport_app_added that records in a bit mask which bound values changed.
 * On the rebind pass it pushes the SportApp's name and image URL, and the theme colours and button
 * background, into the views. Each setter stores its value, sets its bit, reports the property
 * change and requests a rebind. executeBindings then snapshots and clears the mask and updates
 * only the view groups whose inputs changed. A full-rebind bit makes every group update once, and
 * the constructor sets it so freshly bound views are filled.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.sportapps.SportApp;

public class ItemSportAppAddedBindingImpl extends ItemSportAppAddedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null, so mapBindings gets no id-to-slot table for this layout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Text view at slot 4; only its text colour is bound, to the delete-button colour pair.
   */
  @NonNull
  private final AppCompatTextView mboundView4;

  // 0x1: sportApp, 0x2: onWhiteBg, 0x4: full rebind
  private long mDirtyFlags = -1;
  public ItemSportAppAddedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, as the casts in the private constructor show: root 0, image 1, name 2, button 3
    // and the extra text view 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemSportAppAddedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        );
    // Tags are cleared on each mapped view once mapping has used them.
    this.addButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (AppCompatTextView) bindings[4];
    this.mboundView4.setTag(null);
    this.sportAppImage.setTag(null);
    this.sportAppName.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit, replacing the initial -1, so the first pass fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment, not OR: any pending bits are replaced by 0x4, which both mask checks in
        // executeBindings match (0x4 & 0x5 and 0x4 & 0x6 are both 4).
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any bit is set; executeBindings clears the mask to zero at its start.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 13 is the one setSportApp reports through notifyPropertyChanged, and id 10 is the one
    // setOnWhiteBg reports. Any other id returns false, meaning the variable is not part of this
    // layout.
    if (13 == variableId) {
      setSportApp((SportApp) variable);
    }
    else if (10 == variableId) {
      // A variable of the wrong type fails here with a ClassCastException.
      setOnWhiteBg((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSportApp(@Nullable SportApp SportApp) {
    this.mSportApp = SportApp;
    synchronized(this) {
      // Only bit 0x1 is set, so the next pass rereads the name and image. Because 0x1 & 0x6 is 0,
      // the colours are left alone.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setOnWhiteBg(@Nullable Boolean OnWhiteBg) {
    this.mOnWhiteBg = OnWhiteBg;
    synchronized(this) {
      // Bit 0x2 alone triggers only the colour and background group, since 0x2 & 0x5 is 0.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the base constructor is 0, so no observed field changes
    // arrive here and this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen under the lock. A setter that runs during the pass sets its bit
      // again and gets another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SportApp sportApp = mSportApp;
    String sportAppName = null;
    String sportAppImageUrl = null;
    Boolean onWhiteBg = mOnWhiteBg;
    int onWhiteBgColorsTextWhiteDefault = 0;
    int StravaDeleteBtnTextDefault = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxOnWhiteBg = false;
    android.graphics.drawable.Drawable addButtonAndroidDrawableBgBtnDeleteConnectedSportAppLightSportAppAddedDrawable0 = null;

    if ((dirtyFlags & 0x5L) != 0) {



                // With a null SportApp both strings stay null, and null is still passed on to the
                // views below.
                if (sportApp != null) {
                    // read sportApp.name
                    sportAppName = sportApp.getName();
                    // read sportApp.imageUrl
                    sportAppImageUrl = sportApp.getImageUrl();
                }
    }
    if ((dirtyFlags & 0x6L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(onWhiteBg)
                androidxDatabindingViewDataBindingSafeUnboxOnWhiteBg = androidx.databinding.ViewDataBinding.safeUnbox(onWhiteBg);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxOnWhiteBg) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
                // safeUnbox turns a null onWhiteBg into false. An unset flag therefore gives the
                // dark text colours and the dark button background, and true gives the light
                // variants.
                if(androidxDatabindingViewDataBindingSafeUnboxOnWhiteBg) {
                    onWhiteBgColorsTextWhiteDefault = R.color.connectSportAppsTextLightColor;
                } else {
                    onWhiteBgColorsTextWhiteDefault = R.color.connectSportAppsTextDarkColor;
                }
                if(androidxDatabindingViewDataBindingSafeUnboxOnWhiteBg) {
                    StravaDeleteBtnTextDefault = R.color.connectSportAppsDeleteBtnTextLightColor;
                } else {
                    StravaDeleteBtnTextDefault = R.color.connectSportAppsDeleteBtnTextDarkColor;
                }
                if(androidxDatabindingViewDataBindingSafeUnboxOnWhiteBg) {
                    addButtonAndroidDrawableBgBtnDeleteConnectedSportAppLightSportAppAddedDrawable0 = androidx.appcompat.content.res.AppCompatResources.getDrawable(addButton.getContext(), R.drawable.bg_btn_delete_connected_sport_app_light);
                } else {
                    addButtonAndroidDrawableBgBtnDeleteConnectedSportAppLightSportAppAddedDrawable0 = androidx.appcompat.content.res.AppCompatResources.getDrawable(addButton.getContext(), R.drawable.bg_btn_delete_connected_sport_app_dark);
                }
        }
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.addButton, addButtonAndroidDrawableBgBtnDeleteConnectedSportAppLightSportAppAddedDrawable0);
        // getColorFromResource turns the chosen colour resource id into a colour value for that
        // view.
        this.mboundView4.setTextColor(getColorFromResource(mboundView4, StravaDeleteBtnTextDefault));
        this.sportAppName.setTextColor(getColorFromResource(this.sportAppName, onWhiteBgColorsTextWhiteDefault));
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // The URL may be null when no SportApp is set; it is passed to loadImage as is.
        com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.sportAppImage, sportAppImageUrl);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sportAppName, sportAppName);
    }
  }
}
