/*
 * Declares the typed holder for the sport filter row, whose root view is a
 * StatisticSportFilterView. The bound value is a list of SportFilter entries kept in mItem. The
 * concrete subclass's setItem stores that list and schedules a rebind, and getItem returns the
 * stored list. The static factories inflate or bind list_item_statistics_sport_filter, and the
 * non-deprecated ones supply the default binding component.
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

public abstract class ListItemStatisticsSportFilterBinding extends ViewDataBinding {

    @Bindable
    protected java.util.List<com.galvimex.andmaraphon.ui.profile.view.SportFilter> mItem;

    @NonNull
    public final com.galvimex.andmaraphon.ui.profile.view.StatisticSportFilterView sportFilter;

    protected ListItemStatisticsSportFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.galvimex.andmaraphon.ui.profile.view.StatisticSportFilterView _sportFilter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sportFilter = _sportFilter;
    }
    /**
     * Implementations must store the list and request a rebind, and the annotation permits null.
     */
    public abstract void setItem(@Nullable java.util.List<com.galvimex.andmaraphon.ui.profile.view.SportFilter> item);
    @Nullable
    public java.util.List<com.galvimex.andmaraphon.ui.profile.view.SportFilter> getItem() {
        return mItem;
    }

    @NonNull
    public static ListItemStatisticsSportFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsSportFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the filter view is added to root at once; when it is false,
        // root only supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_sport_filter, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemStatisticsSportFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsSportFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root layout_ attributes are not resolved against a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_sport_filter, null, false, bindingComponent);
    }

    public static ListItemStatisticsSportFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemStatisticsSportFilterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for views inflated from the sport filter layout.
        return (ListItemStatisticsSportFilterBinding)bind(bindingComponent, view, R.layout.list_item_statistics_sport_filter);
    }

}
