/*
 * Holds typed references to the views of the include_challenge_info layout, together with the
 * ChallengeInfo item that drives them. The views include title, description and status text,
 * icons, two GiftView widgets and a small button with its container. The item is a bindable
 * property: setItem is abstract so the subclass can mark it dirty and schedule a rebind, while
 * getItem returns whatever was last stored. Instances come from the inflate overloads, which
 * create the layout fresh, or from bind on a view that already holds it. Overloads without a
 * component argument pass DataBindingUtil's default component to their deprecated counterparts.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo;
import com.galvimex.andmaraphon.widgets.GiftView;

public abstract class IncludeChallengeInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView description;
    @NonNull
    public final GiftView finisherGift;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView smallButton;
    @NonNull
    public final LinearLayout smallButtonContainer;
    @NonNull
    public final ImageView sportIcon;
    @NonNull
    public final TextView status;
    @NonNull
    public final ImageView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final Guideline verticalGuideline;
    @NonNull
    public final GiftView winnerGift;
    /**
     * Written only through the subclass's setItem, and null until an item is set.
     */
    @Bindable
    protected ChallengeInfo mItem;

    /**
     * The Guideline is passed in like the other views, so the layout's guide can be adjusted from
     * code.
     */
    protected IncludeChallengeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView description, GiftView finisherGift, ImageView icon,
                                          TextView smallButton, LinearLayout smallButtonContainer,
                                          ImageView sportIcon, TextView status, ImageView time,
                                          TextView title, Guideline verticalGuideline, GiftView winnerGift) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.finisherGift = finisherGift;
        this.icon = icon;
        this.smallButton = smallButton;
        this.smallButtonContainer = smallButtonContainer;
        this.sportIcon = sportIcon;
        this.status = status;
        this.time = time;
        this.title = title;
        this.verticalGuideline = verticalGuideline;
        this.winnerGift = winnerGift;
    }

    /**
     * Implementations store the item, flag it dirty and request a rebind. The views change on the
     * next binding pass, not inside this call.
     */
    public abstract void setItem(@Nullable ChallengeInfo item);

    @Nullable
    public ChallengeInfo getItem() {
        return mItem;
    }

    @NonNull
    public static IncludeChallengeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default component here, then delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeChallengeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root is used only to build layout params for the inflated view.
        return ViewDataBinding.<IncludeChallengeInfoBinding>inflateInternal(inflater, R.layout.include_challenge_info, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeChallengeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeChallengeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so layout params from the XML root are dropped until the caller
        // attaches the view.
        return ViewDataBinding.<IncludeChallengeInfoBinding>inflateInternal(inflater, R.layout.include_challenge_info, null, false, component);
    }

    public static IncludeChallengeInfoBinding bind(@NonNull View view) {
        // Wraps an existing view that holds this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeChallengeInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncludeChallengeInfoBinding) bind(component, view, R.layout.include_challenge_info);
    }
}
