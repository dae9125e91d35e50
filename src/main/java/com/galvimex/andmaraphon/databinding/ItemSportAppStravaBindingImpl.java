/*
 * Concrete binding for item_sport_app_strava that fills the image and name views from a SportApp.
 * A setter call stores the value, sets bit 0x1, reports property 13 and requests a rebind.
 * executeBindings then takes and clears the dirty bits and, when either bit is set, loads the
 * image URL and sets the name text. The LinearLayout add button is located by id only and receives
 * no bound values.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.sportapps.SportApp;

public class ItemSportAppStravaBindingImpl extends ItemSportAppStravaBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // addButton has no bound value, so mapBindings finds it through this id entry and stores it at
    // slot 3.
    sViewsWithIds.put(R.id.addButton, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 marks a sportApp change and 0x2 a full rebind; the initial -1 is replaced by
   * invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1;
  public ItemSportAppStravaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemSportAppStravaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.sportAppImage.setTag(null);
    this.sportAppName.setTag(null);
    setRootTag(root);
    // Schedules the first pass so both views get values even if setSportApp is never called; with
    // no SportApp those values are null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with the full-rebind bit, which the 0x3 mask in
        // executeBindings matches.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 13 is accepted; a value of the wrong type fails at the cast.
    if (13 == variableId) {
      setSportApp((SportApp) variable);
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
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field changes reach here to request a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The bits are read and cleared together under the lock, so a setter's bit set during the
      // pass is not wiped out.
      mDirtyFlags = 0;
    }
    SportApp sportApp = mSportApp;
    String sportAppImageUrl = null;
    String sportAppName = null;

    if ((dirtyFlags & 0x3L) != 0) {



                // Both strings stay null when no SportApp is set, and null is still passed to
                // loadImage and setText.
                if (sportApp != null) {
                    // read sportApp.imageUrl
                    sportAppImageUrl = sportApp.getImageUrl();
                    // read sportApp.name
                    sportAppName = sportApp.getName();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        com.galvimex.andmaraphon.utils.BindingUtilsKt.loadImage(this.sportAppImage, sportAppImageUrl);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sportAppName, sportAppName);
    }
  }
}
