/*
 * Binds one StatisticsViewState onto the single StatisticsViewLayout that makes up a statistics
 * card list item. setItem stores the state and sets dirty bit 0x1, invalidateAll sets bit 0x2, and
 * both ask for a rebind. executeBindings later takes the flags under the lock and clears them;
 * when either bit is set, it copies the statistics, speed measurement and metric into the layout.
 * The dirty-flag field is the only state these calls share, guarded by synchronizing on the
 * binding.
 */
package com.galvimex.andmaraphon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.bo.statistic.Statistic;
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.StatisticsViewState;
import com.galvimex.andmaraphon.ui.profile.view.StatisticsViewLayout;
import com.galvimex.andmaraphon.utils.Metric;
import com.galvimex.andmaraphon.utils.SpeedMeasurement;

public class ListItemStatisticsStatsCardBindingImpl extends ListItemStatisticsStatsCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so the binding counts as pending from the start; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ListItemStatisticsStatsCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds one bound view, so mapBindings gets a count of 1 and no include or id
        // tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemStatisticsStatsCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (StatisticsViewLayout) bindings[0]
            );
        // Clears the tag the layout view carried for binding lookup; setRootTag then stores this
        // binding on the root.
        this.statsLayout.setTag(null);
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
        // Only variable id 7, the same id setItem announces through notifyPropertyChanged, is
        // accepted; any other id returns false and changes nothing.
        if (7 == variableId) {
            setItem((StatisticsViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable StatisticsViewState Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
        SpeedMeasurement itemSpeedMeasurement = null;
        Statistic itemStatistics = null;
        StatisticsViewState item = mItem;
        Metric itemMetric = null;

        // Mask 0x3 covers both the item bit and the invalidate bit: after only invalidateAll the
        // flags are 0x2, and 0x2 & 0x3 is nonzero, so the layout is rebound.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all three locals null, so the layout is then given null data,
            // measurement and metric.
            if (item != null) {
                // read item.statistics
                itemStatistics = item.getStatistics();
                // read item.speedMeasurement
                itemSpeedMeasurement = item.getSpeedMeasurement();
                // read item.metric
                itemMetric = item.getMetric();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.statsLayout.setData(itemStatistics);
            this.statsLayout.setMeasurement(itemSpeedMeasurement);
            this.statsLayout.setMetric(itemMetric);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
