/*
 * Fills a pending-friend row from a User: the name text, a badge count formatted through a string
 * resource, the captain badge's visibility and a profile image through BindingUtilsKt.loadUserImg.
 * setFriend stores the user and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings
 * swaps the shared mDirtyFlags for zero under the lock and rewrites those four views when either
 * bit is set. The shield, anchors, button layout and friend buttons are only located here and
 * never written.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public class ItemPendingFriendBindingImpl extends ItemPendingFriendBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 5 to 10 hold views found by id that carry no expression. Slots 0 to 4 are the root, the
   * profile image, the captain badge, the name and the badge count.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.shieldAnchor, 5);
    sViewsWithIds.put(R.id.shieldIcon, 6);
    sViewsWithIds.put(R.id.captainBadgeAnchor, 7);
    sViewsWithIds.put(R.id.buttonLayout, 8);
    sViewsWithIds.put(R.id.rejectFriendButton, 9);
    sViewsWithIds.put(R.id.addFriendButton, 10);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ItemPendingFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ItemPendingFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the superclass's alphabetical parameter order, which is why the indices
    // jump around. Zero local fields matches onFieldChange returning false, so edits inside a User
    // are not observed.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[8]
        , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[2]
        , (android.widget.Space) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.Space) bindings[5]
        , (android.widget.ImageView) bindings[6]
        );
    this.badgesCount.setTag(null);
    this.captainBadge.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.name.setTag(null);
    this.profileImage.setTag(null);
    setRootTag(root);
    // Overrides the all-ones initial flags with 0x2 and schedules the first bind, so a row shows
    // default values even if setFriend is never called.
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
    // Variable id 3 is the only one accepted. Any other id returns false and leaves mFriend
    // unchanged.
    if (3 == variableId) {
      setFriend((com.galvimex.andmaraphon.bo.user.User) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFriend(@Nullable com.galvimex.andmaraphon.bo.user.User Friend) {
    this.mFriend = Friend;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
    com.galvimex.andmaraphon.bo.user.User friend = mFriend;
    java.lang.String friendName = null;
    java.lang.String friendImageUrl = null;
    boolean friendCaptain = false;
    int androidxDatabindingViewDataBindingSafeUnboxCaptainBadgeAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
    int friendBadgesCount = 0;
    java.lang.String badgesCountAndroidStringFriendsBadgesCountAndroidFriendBadgesCount = null;

    if ((dirtyFlags & 0x3L) != 0) {



      // With a null friend, the name and image URL stay null, captain stays false and the count
      // stays 0. The badge is then hidden and the count string is formatted with 0.
      if (friend != null) {
        // read friend.name
        friendName = friend.getName();
        // read friend.captain
        friendCaptain = friend.isCaptain();
        // read friend.imageUrl
        friendImageUrl = friend.getImageUrl();
        // read friend.badgesCount
        friendBadgesCount = friend.getBadgesCount();
      }
      // For example, a captain with 12 badges gives VISIBLE and
      // getString(friends_badges_count_android, 12). A non-captain gives GONE.
      if((dirtyFlags & 0x3L) != 0) {
        if(friendCaptain) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }


      // read friend.captain ? View.VISIBLE : View.GONE
      androidxDatabindingViewDataBindingSafeUnboxCaptainBadgeAndroidViewViewVISIBLEAndroidViewViewGONE = ((friendCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read @string/friends_badges_count_android
      badgesCountAndroidStringFriendsBadgesCountAndroidFriendBadgesCount = this.badgesCount.getResources().getString(R.string.friends_badges_count_android, friendBadgesCount);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgesCount, badgesCountAndroidStringFriendsBadgesCountAndroidFriendBadgesCount);
      this.captainBadge.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCaptainBadgeAndroidViewViewVISIBLEAndroidViewViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, friendName);
      // The image URL is passed exactly as read, so loadUserImg receives null when there is no
      // friend or no URL.
      com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.profileImage, friendImageUrl);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): friend
      flag 1 (0x2L): null
      flag 2 (0x4L): friend.captain ? View.VISIBLE : View.GONE
      flag 3 (0x8L): friend.captain ? View.VISIBLE : View.GONE
    flag mapping end*/
}
