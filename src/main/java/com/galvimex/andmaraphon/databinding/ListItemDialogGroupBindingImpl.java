/*
 * Shows the name of an EnterpriseGroup in the one text view of list_item_dialog_group. Two bits
 * record pending work: setItem sets 0x1 and invalidateAll sets 0x2, and each of them asks the
 * library to schedule executeBindings. That method copies and clears the mask under the object
 * lock, reads the name when either bit is set and passes it to the text view. The constructor
 * invalidates at the end, so a first pass runs even if no item is ever set.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galvimex.andmaraphon.bo.rankings.EnterpriseGroup;

public class ListItemDialogGroupBindingImpl extends ListItemDialogGroupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No view is looked up by id: text1 is the root and is found by its binding tag at slot 0.
    sViewsWithIds = null;
  }

  public ListItemDialogGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ListItemDialogGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]
        );
    // Removes the binding tag so the mapped view no longer carries it.
    this.text1.setTag(null);
    setRootTag(root);
    // Turns the all-ones starting mask into 0x2 and requests the first pass.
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
    // 7 is the id this class treats as the item, matching its notifyPropertyChanged call; any
    // other id yields false and is ignored.
    if (7 == variableId) {
      setItem((EnterpriseGroup) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable EnterpriseGroup item) {
    this.mItem = item;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, so both reasons are handled in one pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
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
      // Resetting under the lock lets a setItem that arrives during the update set the mask again
      // and trigger another pass.
      mDirtyFlags = 0;
    }
    java.lang.String itemName = null;
    EnterpriseGroup item = mItem;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null item leaves the name null, and null is still passed to setText.
        if (item != null) {
          // read item.name
          itemName = item.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.text1, itemName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
