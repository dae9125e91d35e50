/*
 * Declares the typed holder for the statistics card row, whose only exposed view is a
 * StatisticsViewLayout. It keeps the bound StatisticsViewState in mItem, which getItem returns and
 * a subclass's setItem writes. Static factories inflate or bind list_item_statistics_stats_card,
 * and the non-deprecated ones fill in the default binding component before forwarding to the
 * deprecated overloads.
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
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.StatisticsViewState;

public abstract class ListItemStatisticsStatsCardBinding extends ViewDataBinding {

    @Bindable
    protected com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.StatisticsViewState mItem;

    @NonNull
    public final com.galvimex.andmaraphon.ui.profile.view.StatisticsViewLayout statsLayout;

    protected ListItemStatisticsStatsCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.galvimex.andmaraphon.ui.profile.view.StatisticsViewLayout _statsLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statsLayout = _statsLayout;
    }
    /**
     * Abstract, so a subclass decides how the state is stored and pushed into statsLayout; the
     * annotation allows null.
     */
    public abstract void setItem(@Nullable StatisticsViewState item);
    @Nullable
    public StatisticsViewState getItem() {
        return mItem;
    }

    @NonNull
    public static ListItemStatisticsStatsCardBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsStatsCardBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the card is added to root at once; when it is false, root only
        // supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_stats_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemStatisticsStatsCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemStatisticsStatsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the card's root layout_ attributes are not resolved against a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_statistics_stats_card, null, false, bindingComponent);
    }

    public static ListItemStatisticsStatsCardBinding bind(@NonNull View view) {
        // Uses the default binding component, so callers need not pass one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemStatisticsStatsCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for views inflated from the stats card layout.
        return (ListItemStatisticsStatsCardBinding)bind(bindingComponent, view, R.layout.list_item_statistics_stats_card);
    }

}
