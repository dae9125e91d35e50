/*
 * Concrete binding for list_item_loader, a layout that has no variables, so no view is ever
 * written from data. It keeps a single dirty bit, 0x1, which invalidateAll sets before requesting
 * a pass. executeBindings only clears that bit under the lock. After the first pass,
 * hasPendingBindings reports false until invalidateAll runs again.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ListItemLoaderBindingImpl extends ListItemLoaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The progress bar is found by its id at slot 1; the root FrameLayout is found by its binding
    // tag at slot 0.
    sViewsWithIds.put(R.id.loaderViewProgress, 1);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public ListItemLoaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Requests two slots, the root and the progress bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ListItemLoaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ContentLoadingProgressBar) bindings[1]
        );
    // The root is kept here because the abstract class exposes only the progress bar.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, so this mask alone marks a pass as due.
        mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

    /**
     * Executes pending data bindings
     */
  @Override
  protected void executeBindings() {
    // Only clears the mask under the lock; no view is touched.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
