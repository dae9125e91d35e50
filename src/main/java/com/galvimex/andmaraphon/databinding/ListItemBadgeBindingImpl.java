/*
 * Fills a list_item_badge row from a Trophy by loading its icon URL into the badge image with the
 * app's loadImage helper; the title view is located but never written here. A bit mask records why
 * a refresh is due: setTrophy sets 0x1 and invalidateAll sets 0x2. Each of them then asks the
 * library to schedule executeBindings. That method takes and clears the mask under the object lock
 * and reloads the image when either bit is set.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.badges.Trophy;
import com.galvimex.andmaraphon.utils.BindingUtilsKt;

public class ListItemBadgeBindingImpl extends ListItemBadgeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only the title is found by its id, at slot 2; the root and image are found by their binding
    // tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 2);
  }

  public ListItemBadgeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for three slots: 0 is the root ConstraintLayout, 1 the badge image and 2 the title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemBadgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        );
    // Clears the binding tags used to find these two views; the title was found by id, so its tag
    // stays.
    this.badgeImage.setTag(null);
    this.frameLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting mask with 0x2 and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // 15 is the id this class treats as the trophy, the same id it passes to
    // notifyPropertyChanged; any other id returns false so the caller knows the value was not
    // taken.
    if (15 == variableId) {
      setTrophy((Trophy) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTrophy(@Nullable Trophy trophy) {
    this.mTrophy = trophy;
    synchronized(this) {
      // OR keeps any pending 0x2, so a trophy set right after construction leaves 0x3 and one pass
      // serves both.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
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
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock means a setter called while the views update marks the mask again
      // and gets its own pass instead of being lost.
      mDirtyFlags = 0;
    }
    java.lang.String trophyIconUrl = null;
    Trophy trophy = mTrophy;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null trophy the URL stays null, and loadImage is still called with null.
        if (trophy != null) {
          // read trophy.iconUrl
          trophyIconUrl = trophy.getIconUrl();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      BindingUtilsKt.loadImage(this.badgeImage, trophyIconUrl);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): trophy
      flag 1 (0x2L): null
    flag mapping end*/
}
