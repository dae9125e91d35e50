/*
 * Writes the name, rank and result strings of a ProfileRankingsGroupRankingsViewState into three
 * text views of list_item_profile_rankings_group. The compare button is located but never written.
 * setItem sets mask bit 0x1 and invalidateAll sets 0x2, and both ask the library to schedule
 * executeBindings. That method swaps the mask to zero under the object lock and, when either bit
 * was set, reads all three strings at once and writes them. All three views are refreshed together
 * even if only one string changed.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState;

public class ListItemProfileRankingsGroupBindingImpl extends ListItemProfileRankingsGroupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the compare button is found by its id, at slot 4; the other views are found by their
    // binding tags.
    sViewsWithIds.put(R.id.compareButton, 4);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ListItemProfileRankingsGroupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Requests five slots: 0 is the root LinearLayout, 1 rank, 2 name, 3 result and 4 compare
    // button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ListItemProfileRankingsGroupBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to match the parent constructor, so slot 4 goes first as compareButton
    // and slot 1 is passed as rank.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tags of the data-bound views; the compare button was found by id, so its
    // tag stays.
    this.name.setTag(null);
    this.rank.setTag(null);
    this.result.setTag(null);
    setRootTag(root);
    // Changes the all-ones starting mask to 0x2 and schedules the first pass.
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
    // 7 is the id this class maps to the item, the same id it announces in setItem; any other id
    // returns false.
    if (7 == variableId) {
      setItem((ProfileRankingsGroupRankingsViewState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ProfileRankingsGroupRankingsViewState item) {
    this.mItem = item;
    synchronized(this) {
      // OR keeps a pending 0x2, so setting an item right after construction gives 0x3 and one pass
      // covers both.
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
      // Clearing while holding the lock means a setItem that arrives mid-update sets the mask
      // again and gets another pass.
      mDirtyFlags = 0;
    }
    ProfileRankingsGroupRankingsViewState item = mItem;
    java.lang.String itemName = null;
    java.lang.String itemRank = null;
    java.lang.String itemResult = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item all three strings stay null, and each is still passed to setText.
        if (item != null) {
          // read item.name
          itemName = item.getName();
          // read item.rank
          itemRank = item.getRank();
          // read item.result
          itemResult = item.getResult();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.name, itemName);
      TextViewBindingAdapter.setText(this.rank, itemRank);
      TextViewBindingAdapter.setText(this.result, itemResult);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
