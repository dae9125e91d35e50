/*
 * Exposes typed references to the three views of the include_challenge_details_media layout: an
 * image, a play icon and the FrameLayout that contains them. Callers get an instance in one of two
 * ways. The static inflate overloads build a new view tree from the layout, and bind wraps a view
 * that already holds it. Every overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout resource, so the data binding runtime picks the
 * concrete subclass.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public abstract class IncludeChallengeDetailsMediaBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final ImageView play;

    /**
     * Receives views the subclass has already located. The fields are final and set once, so they
     * stay fixed for the life of the binding.
     */
    protected IncludeChallengeDetailsMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  ImageView image, FrameLayout mediaContainer, ImageView play) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.mediaContainer = mediaContainer;
        this.play = play;
    }

    @NonNull
    public static IncludeChallengeDetailsMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes on whatever default component DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeChallengeDetailsMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params for the inflated view, and the
        // caller adds the view to a parent itself.
        return ViewDataBinding.<IncludeChallengeDetailsMediaBinding>inflateInternal(inflater, R.layout.include_challenge_details_media, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeChallengeDetailsMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same default-component fallback, for inflation without any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeChallengeDetailsMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and no attach return a detached root, so layout params declared for it in
        // the XML are not applied until it is added somewhere.
        return ViewDataBinding.<IncludeChallengeDetailsMediaBinding>inflateInternal(inflater, R.layout.include_challenge_details_media, null, false, component);
    }

    public static IncludeChallengeDetailsMediaBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeChallengeDetailsMediaBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncludeChallengeDetailsMediaBinding) bind(component, view, R.layout.include_challenge_details_media);
    }
}
