/*
 * Connects a ChallengeInfo to the challenge info view and coordinates its two included bindings.
 * Four dirty bits share one field: 0x1 and 0x2 record changes reported by challengeInfo and
 * userInfo, 0x4 a new item and 0x8 a full invalidation. Invalidation, pending checks and lifecycle
 * owners are passed on to both includes. executeBindings hands the item only to challengeInfo,
 * then runs pending bindings on both includes.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo;

public class ViewChallengeInfoBindingImpl extends ViewChallengeInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: index 0 is the root, 1 and 2 the includes, and 3 to 6 the plain views
        // mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Both include tags sit under the root at index 0 and land in slots 1 and 2, each with its
        // own layout.
        sIncludes.setIncludes(0, 
            new String[] {"include_challenge_info", "include_challenge_user_info"},
            new int[] {1, 2},
            new int[] {R.layout.include_challenge_info,
                R.layout.include_challenge_user_info});
        // Maps view ids to slot indexes, so mapBindings can drop each view it finds into the
        // matching entry of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.sportHeader, 3);
        sViewsWithIds.put(com.aso.marathonRiyad.R.id.sportHeaderIcon, 4);
        sViewsWithIds.put(R.id.buttonParticipateContainer, 5);
        sViewsWithIds.put(R.id.buttonParticipateTitle, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ViewChallengeInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewChallengeInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are declared, one per include, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (FrameLayout) bindings[5]
            , (TextView) bindings[6]
            , (IncludeChallengeInfoBinding) bindings[1]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[4]
            , (IncludeChallengeUserInfoBinding) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // The includes are invalidated too, so a full refresh also rebinds their views.
        challengeInfo.invalidateAll();
        userInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if any include still has unbound changes, not only this binding.
        if (challengeInfo.hasPendingBindings()) {
            return true;
        }
        if (userInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 7, the same id setItem announces.
        if (7 == variableId) {
            setItem((ChallengeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ChallengeInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the includes observe with the same owner as this binding.
        challengeInfo.setLifecycleOwner(lifecycleOwner);
        userInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is challengeInfo and 1 is userInfo; any other id changes nothing and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeChallengeInfo((IncludeChallengeInfoBinding) object, fieldId);
            case 1 :
                return onChangeUserInfo((IncludeChallengeUserInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChallengeInfo(IncludeChallengeInfoBinding ChallengeInfo, int fieldId) {
        // Only field id 0 of the include marks it dirty; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfo(IncludeChallengeUserInfoBinding UserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChallengeInfo item = mItem;

        // 0xc combines the item bit 0x4 and the invalidate bit 0x8. A change seen only from an
        // include, flag 0x1, gives 0x1 & 0xc = 0, so the item is not pushed again.
        if ((dirtyFlags & 0xcL) != 0) {
            this.challengeInfo.setItem(item);
        }
        // Runs after setItem, so challengeInfo binds a new item in the same pass; both calls
        // happen whatever the flags are.
        executeBindingsOn(challengeInfo);
        executeBindingsOn(userInfo);
    }
    /* flag mapping
        flag 0 (0x1L): challengeInfo
        flag 1 (0x2L): userInfo
        flag 2 (0x4L): item
        flag 3 (0x8L): null
    flag mapping end*/
}
