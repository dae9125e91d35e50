/*
 * Declares the typed holder for the statistics "more" row, which exposes its single LinearLayout.
 * Its static factories inflate or attach the list_item_statistics_more layout and return a binding
 * instance. The overloads without a component argument fill in the default binding component and
 * forward to the deprecated overloads, which call into ViewDataBinding.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public abstract class ListItemStatisticsMoreBinding extends ViewDataBinding {

    /**
     * Set once in the constructor from the mapped views and never reassigned.
     */
    public final LinearLayout more;

    protected ListItemStatisticsMoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout _more
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.more = _more;
    }

    @NonNull
    public static ListItemStatisticsMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated row is added to root at once; when it is false,
        // root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_more, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemStatisticsMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the layout_ attributes on the row's root view are not resolved against a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_more, null, false, bindingComponent);
    }

    public static ListItemStatisticsMoreBinding bind(@NonNull View view) {
        // Uses the default binding component, so callers need not pass one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemStatisticsMoreBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from list_item_statistics_more.
        return (ListItemStatisticsMoreBinding)bind(bindingComponent, view, R.layout.list_item_statistics_more);
    }

}
