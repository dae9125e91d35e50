/*
 * Concrete binding for item_sport_app that copies a SportApp's image URL and name into the image
 * and text views. setSportApp stores the value, sets a dirty bit, reports the change and requests
 * a rebind. executeBindings later snapshots and clears the bits and, if any are set, updates both
 * views together. The add button is only located, never bound, so it keeps the attributes its
 * layout gives it.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.sportapps.SportApp;

public class ItemSportAppBindingImpl extends ItemSportAppBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // addButton carries no bound value, so it is found by its id and placed in slot 3 of the
    // bindings array.
    sViewsWithIds.put(R.id.addButton, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 is sportApp and 0x2 is full rebind. The mask starts with all bits set until the
   * constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1;
  public ItemSportAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: root 0, image 1, name 2, button 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemSportAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.sportAppImage.setTag(null);
    this.sportAppName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only two bits exist, so the 0x3 mask in executeBindings matches both a full rebind and a
        // sportApp change, and the two cases do the same work.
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
    // 13 is the id setSportApp passes to notifyPropertyChanged; any other id is reported as not
    // set.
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
    // No observable fields are registered, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock lets a setter called mid-pass set its bit again and trigger
      // another pass.
      mDirtyFlags = 0;
    }
    SportApp sportApp = mSportApp;
    String sportAppImageUrl = null;
    String sportAppName = null;

    if ((dirtyFlags & 0x3L) != 0) {



                // A null SportApp leaves both values null, and the null URL and text are still
                // passed on.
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
