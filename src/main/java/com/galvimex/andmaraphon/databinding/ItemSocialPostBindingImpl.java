/*
 * Renders a SocialFeed post into a card: author name, post text, photo, date, profile image, an
 * icon, and a play button shown only for video posts. setItem stores the feed and sets dirty bit
 * 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the shared flags under the
 * lock, then rewrites all seven views when either bit is set. Most values go through
 * BindingUtilsKt helpers: content, date and icon get the whole item, while the photo and profile
 * loaders get URL strings.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSocialPostBindingImpl extends ItemSocialPostBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // There are no id-only views. Slots 0 to 7 are the root card followed by imageView,
    // authorName, date, icon, content, contentPhoto and btnPlay.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public ItemSocialPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemSocialPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Zero observed fields, matching onFieldChange returning false. Mutating a SocialFeed in place
    // shows nothing until setItem or invalidateAll runs again.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        );
    this.authorName.setTag(null);
    this.btnPlay.setTag(null);
    this.content.setTag(null);
    this.contentPhoto.setTag(null);
    this.date.setTag(null);
    this.icon.setTag(null);
    this.imageView.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 0x2 and schedules the first bind, so hasPendingBindings reports true until
    // that bind runs.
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
    // Only id 7 is accepted. Any other id returns false without touching the item.
    if (7 == variableId) {
      setItem((com.galvimex.andmaraphon.bo.social.SocialFeed) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable com.galvimex.andmaraphon.bo.social.SocialFeed Item) {
    this.mItem = Item;
    synchronized(this) {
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
      mDirtyFlags = 0;
    }
    com.galvimex.andmaraphon.bo.social.SocialFeed item = mItem;
    boolean itemVideo = false;
    java.lang.String itemAuthorName = null;
    java.lang.String itemUserPhoto = null;
    java.lang.String itemImageContent = null;
    int androidxDatabindingViewDataBindingSafeUnboxItemVideoAndroidViewViewVISIBLEAndroidViewViewGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {



      // A null item leaves video false and all strings null. The play button is then GONE, and
      // null URLs reach the loaders.
      if (item != null) {
        // read item.video
        itemVideo = item.isVideo();
        // read item.authorName
        itemAuthorName = item.getAuthorName();
        // read item.userPhoto
        itemUserPhoto = item.getUserPhoto();
        // read item.imageContent
        itemImageContent = item.getImageContent();
      }
      // For example, a video post makes btnPlay VISIBLE, and a post that is not a video makes it
      // GONE.
      if((dirtyFlags & 0x3L) != 0) {
        if(itemVideo) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }


      // read item.video ? View.VISIBLE : View.GONE
      androidxDatabindingViewDataBindingSafeUnboxItemVideoAndroidViewViewVISIBLEAndroidViewViewGONE = ((itemVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, itemAuthorName);
      this.btnPlay.setVisibility(androidxDatabindingViewDataBindingSafeUnboxItemVideoAndroidViewViewVISIBLEAndroidViewViewGONE);
      // These helpers receive the whole item, even when it is null, rather than a single property.
      // What they read from it is decided inside BindingUtilsKt.
      com.galvimex.andmaraphon.utils.BindingUtilsKt.setSocialText(this.content, item);
      com.galvimex.andmaraphon.utils.BindingUtilsKt.loadSocial(this.contentPhoto, itemImageContent);
      com.galvimex.andmaraphon.utils.BindingUtilsKt.setSocialDate(this.date, item);
      com.galvimex.andmaraphon.utils.BindingUtilsKt.setSocialDate(this.icon, item);
      com.galvimex.andmaraphon.utils.BindingUtilsKt.loadProfile(this.imageView, itemUserPhoto);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): item.video ? View.VISIBLE : View.GONE
      flag 3 (0x8L): item.video ? View.VISIBLE : View.GONE
    flag mapping end*/
}
