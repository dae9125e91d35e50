/*
 * Pushes a BottomMenuItem into a menu row: an icon resource and its tint on the image, a
 * notification count shown only when positive, and a text resource with its colour. setMenuItem
 * sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears these shared
 * flags under the lock, then rewrites every view when either bit is set. Tint, count visibility
 * and text colour go through BindingUtilsKt helpers, which receive the whole menuItem or a
 * computed boolean.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMenuBindingImpl extends ItemMenuBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No id-only views exist here. The four slots are the root, the image, the count text and the
   * label, in index order 0 to 3.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  @NonNull
  private final android.widget.TextView mboundView2;

  public ItemMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields, and onFieldChange always returns false. Changing a BottomMenuItem in
    // place shows nothing until setMenuItem or invalidateAll runs again.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.image.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.text.setTag(null);
    setRootTag(root);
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
    // Only variable id 8 is accepted. Any other id returns false, so a caller can tell the
    // variable does not belong to this layout.
    if (8 == variableId) {
      setMenuItem((com.galvimex.andmaraphon.ui.menu.BottomMenuItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMenuItem(@Nullable com.galvimex.andmaraphon.ui.menu.BottomMenuItem MenuItem) {
    this.mMenuItem = MenuItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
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
      mDirtyFlags = 0;
    }
    com.galvimex.andmaraphon.ui.menu.BottomMenuItem menuItem = mMenuItem;
    int menuItemNotificationNumber = 0;
    int menuItemIcon = 0;
    java.lang.String menuItemNotificationNumberMenuItemNotificationNumberInt0 = null;
    int MenuItemText = 0;
    boolean menuItemNotificationNumberMenuItemNotificationNumberInt0Boolean0 = false;

    // For example, notificationNumber 3 gives the string "3" and true, so the count shows "3". A
    // value of 0 gives "0" and false, so the count is hidden.
    if ((dirtyFlags & 0x3L) != 0) {



      // A null menuItem leaves count, icon and text all at 0.
      if (menuItem != null) {
        // read menuItem.notificationNumber
        menuItemNotificationNumber = menuItem.getNotificationNumber();
        // read menuItem.icon
        menuItemIcon = menuItem.getIcon();
        // read menuItem.text
        MenuItemText = menuItem.getText();
      }


      // read (menuItem.notificationNumber)+("")
      menuItemNotificationNumberMenuItemNotificationNumberInt0 = (menuItemNotificationNumber)+("");

      // read menuItem.notificationNumber > 0
      menuItemNotificationNumberMenuItemNotificationNumberInt0Boolean0 = menuItemNotificationNumber > 0;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      this.image.setImageResource(menuItemIcon);
      com.galvimex.andmaraphon.utils.BindingUtilsKt.setImageColor(this.image, menuItem);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, menuItemNotificationNumberMenuItemNotificationNumberInt0);
      // The count text is always written, even when the boolean is false. Visibility alone decides
      // whether it appears.
      com.galvimex.andmaraphon.utils.BindingUtilsKt.setVisibility(this.mboundView2, menuItemNotificationNumberMenuItemNotificationNumberInt0Boolean0);
      this.text.setText(MenuItemText);
      com.galvimex.andmaraphon.utils.BindingUtilsKt.setTextColor(this.text, menuItem);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): menuItem
      flag 1 (0x2L): null
    flag mapping end*/
}
