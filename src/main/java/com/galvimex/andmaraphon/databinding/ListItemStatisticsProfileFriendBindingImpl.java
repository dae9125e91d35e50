/*
 * Binds a User to the friend row. setItem stores the user and sets dirty bit 0x1, and
 * executeBindings reads the image URL, profile-public flag, badge count, name and captain flag,
 * then writes the views. Two derived choices are recorded as extra bits in the local copy of the
 * flags: 0x20 or 0x10 for a public or private profile, and 0x8 or 0x4 for captain or not. The
 * shield icon's visibility is picked from the 0x20 and 0x10 bits, while the captain badge's
 * visibility comes straight from the captain flag. Flags are read and cleared under the object
 * lock, so a setter call during a pass schedules another.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andmaraphon.R;

public class ListItemStatisticsProfileFriendBindingImpl extends ListItemStatisticsProfileFriendBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shieldAnchor, 6);
        sViewsWithIds.put(R.id.captainBadgeAnchor, 7);
        // Views found by id take slots 6 to 8, and the remaining slots come from tagged views.
        sViewsWithIds.put(R.id.compareButton, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemStatisticsProfileFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, the highest being the compare button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemStatisticsProfileFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to a fixed type, for example slot 3 to CaptainBadgeView and slot 1 to
        // CircleImageView, so layout changes must keep these in step.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (com.galvimex.andmaraphon.ui.profile.view.CaptainBadgeView) bindings[3]
            , (android.widget.Space) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.Space) bindings[6]
            , (android.widget.ImageView) bindings[2]
            );
        // Tags are cleared only on the root and on the views the binding writes to.
        this.badgesCount.setTag(null);
        this.captainBadge.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.profileImage.setTag(null);
        this.shieldIcon.setTag(null);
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
        // Only id 7 is accepted; any other id returns false and leaves state untouched.
        if (7 == variableId) {
            setItem((com.galvimex.andmaraphon.bo.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.galvimex.andmaraphon.bo.user.User Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps an earlier full-refresh bit 0x2, so both requests collapse into one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldChangeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Later setItem calls set fresh bits, so hasPendingBindings turns true again and a
            // change made during this pass is not dropped.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemImageUrl = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemIsProfilePublic = false;
        int androidxDatabindingViewDataBindingSafeUnboxItemBadgesCount = 0;
        java.lang.String itemName = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemBadgesCountJavaLangStringR = null;
        com.galvimex.andmaraphon.bo.user.User item = mItem;
        int itemIsCaptainViewVISIBLEViewGONE = 0;
        boolean itemIsCaptain = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null user every local keeps its default: no URL, not public, zero badges,
                // no name, not captain.
                if (item != null) {
                    // read item.imageUrl
                    androidxDatabindingViewDataBindingSafeUnboxItemImageUrl = item.getImageUrl();
                    // read item.isProfilePublic
                    androidxDatabindingViewDataBindingSafeUnboxItemIsProfilePublic = item.isProfilePublic();
                    // read item.badgesCount
                    androidxDatabindingViewDataBindingSafeUnboxItemBadgesCount = item.getBadgesCount();
                    // read item.name
                    itemName = item.getName();
                    // read item.isCaptain
                    itemIsCaptain = item.isCaptain();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Example: a public profile sets 0x20, so flags of 0x1 become 0x21 and the shield
                // is hidden below; a private profile sets 0x10 and the shield is shown.
                if(androidxDatabindingViewDataBindingSafeUnboxItemIsProfilePublic) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsCaptain) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read the formatted badges count text
                androidxDatabindingViewDataBindingSafeUnboxItemBadgesCountJavaLangStringR = this.badgesCount.getResources().getString(R.string.friends_badges_count_android, androidxDatabindingViewDataBindingSafeUnboxItemBadgesCount);
                // read item.isCaptain ? View.VISIBLE : View.GONE
                itemIsCaptainViewVISIBLEViewGONE = ((itemIsCaptain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Whenever a 0x3 bit was set, exactly one of 0x20 and 0x10 is set as well, so the shield
        // always gets a visibility; with a null user it falls to 0x10 and the shield shows.
        if ((dirtyFlags & 0x20L) != 0) {

            this.shieldIcon.setVisibility(android.view.View.GONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.shieldIcon.setVisibility(android.view.View.VISIBLE);
        }
        // The badges text is formatted even for a null user, so the row then shows the string for
        // a count of 0 rather than a blank, and the captain badge is GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgesCount, androidxDatabindingViewDataBindingSafeUnboxItemBadgesCountJavaLangStringR);
            this.captainBadge.setVisibility(itemIsCaptainViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
            // loadUserImg receives the default null URL when no user is bound.
            com.galvimex.andmaraphon.utils.BindingUtilsKt.loadUserImg(this.profileImage, androidxDatabindingViewDataBindingSafeUnboxItemImageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
