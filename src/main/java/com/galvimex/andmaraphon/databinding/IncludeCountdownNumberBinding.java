/*
 * Declares a binding for the include_countdown_number layout that carries two bindable strings, a
 * value and a title, and exposes no view fields. The setters are abstract so the subclass can
 * store each string, flag it dirty and schedule a rebind. The getters return the stored strings,
 * which are null until set. New view trees come from the inflate overloads and existing ones from
 * bind, and all of them resolve to the same layout resource.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public abstract class IncludeCountdownNumberBinding extends ViewDataBinding {
    /**
     * Both fields are written only by the subclass setters and read back by the getters.
     */
    @Bindable
    protected String mValue;
    @Bindable
    protected String mTitle;

    /**
     * Takes no view arguments, because the views that show the strings are kept privately in the
     * subclass.
     */
    protected IncludeCountdownNumberBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations flag the change and request a rebind rather than updating views directly.
     */
    public abstract void setTitle(@Nullable String Title);

    public abstract void setValue(@Nullable String Value);

    @Nullable
    public String getValue() {
        return mValue;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @NonNull
    public static IncludeCountdownNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default component, then delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeCountdownNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params for the inflated view.
        return ViewDataBinding.<IncludeCountdownNumberBinding>inflateInternal(inflater, R.layout.include_countdown_number, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeCountdownNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeCountdownNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and no attach return a detached root.
        return ViewDataBinding.<IncludeCountdownNumberBinding>inflateInternal(inflater, R.layout.include_countdown_number, null, false, component);
    }

    public static IncludeCountdownNumberBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeCountdownNumberBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncludeCountdownNumberBinding) bind(component, view, R.layout.include_countdown_number);
    }
}
