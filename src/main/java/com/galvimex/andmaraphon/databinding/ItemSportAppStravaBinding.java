/*
 * Gives typed access to the item_sport_app_strava layout's views and holds the SportApp bound into
 * it. It mirrors the item_sport_app binding, except that addButton is a LinearLayout here, so code
 * touching addButton directly gets a different view type. Instances come from the inflate
 * overloads or from bind on a view already inflated from that layout. The concrete subclass chosen
 * by ViewDataBinding implements setSportApp and schedules the rebind.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.sportapps.SportApp;

public abstract class ItemSportAppStravaBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addButton;

  @NonNull
  public final ImageView sportAppImage;

  @NonNull
  public final TextView sportAppName;

  /**
   * Null until set; getSportApp returns this field as stored.
   */
  @Bindable
  protected SportApp mSportApp;

  /**
   * The view references are set once here from views already located in the tree.
   */
  protected ItemSportAppStravaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addButton, ImageView sportAppImage, TextView sportAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.sportAppImage = sportAppImage;
    this.sportAppName = sportAppName;
  }

  public abstract void setSportApp(@Nullable SportApp sportApp);

  @Nullable
  public SportApp getSportApp() {
    return mSportApp;
  }

  @NonNull
  public static ItemSportAppStravaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportAppStravaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_sport_app_strava and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<ItemSportAppStravaBinding>inflateInternal(inflater, R.layout.item_sport_app_strava, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportAppStravaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportAppStravaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root view is detached.
    return ViewDataBinding.<ItemSportAppStravaBinding>inflateInternal(inflater, R.layout.item_sport_app_strava, null, false, component);
  }

  public static ItemSportAppStravaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportAppStravaBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout instead of inflating a new one.
    return (ItemSportAppStravaBinding)bind(component, view, R.layout.item_sport_app_strava);
  }
}
