/*
 * Gives typed access to the views of the include_challenge_user_info layout: a ConstraintLayout
 * container holding a progress text, background and foreground progress images, and another text
 * view. It declares no bindable variables, so its job is to locate views; whatever they show has
 * to be set from outside through these fields. The inflate overloads create the layout fresh,
 * either under a given parent or detached, and the bind overloads wrap a view that already holds
 * it. Every variant resolves through the same layout resource id.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public abstract class IncludeChallengeUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView progress;
    @NonNull
    public final ImageView progressBg;
    @NonNull
    public final ImageView progressFg;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ConstraintLayout userInfoContainer;

    /**
     * Each field is assigned once from the views the subclass looked up, and the NonNull
     * annotations promise none is null.
     */
    protected IncludeChallengeUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              TextView progress, ImageView progressBg, ImageView progressFg,
                                              TextView textView, ConstraintLayout userInfoContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progress = progress;
        this.progressBg = progressBg;
        this.progressFg = progressFg;
        this.textView = textView;
        this.userInfoContainer = userInfoContainer;
    }

    @NonNull
    public static IncludeChallengeUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default component, then delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeChallengeUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params; the caller adds the returned
        // root to a parent itself.
        return ViewDataBinding.<IncludeChallengeUserInfoBinding>inflateInternal(inflater, R.layout.include_challenge_user_info, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeChallengeUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeChallengeUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and no attach return a detached root.
        return ViewDataBinding.<IncludeChallengeUserInfoBinding>inflateInternal(inflater, R.layout.include_challenge_user_info, null, false, component);
    }

    public static IncludeChallengeUserInfoBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeChallengeUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncludeChallengeUserInfoBinding) bind(component, view, R.layout.include_challenge_user_info);
    }
}
