/*
 * Gives typed access to the views of the item_sport_app layout (a button container, an image and a
 * name) and holds the one SportApp bound into it. An instance comes from an inflate overload, or
 * from bind on a view already inflated from that layout, and ViewDataBinding chooses the concrete
 * subclass. That subclass implements setSportApp and schedules the rebind; getSportApp just
 * returns the stored field.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;
import com.galvimex.andmaraphon.bo.sportapps.SportApp;

public abstract class ItemSportAppBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addButton;

  @NonNull
  public final ImageView sportAppImage;

  @NonNull
  public final TextView sportAppName;

  /**
   * Null until setSportApp is called.
   */
  @Bindable
  protected SportApp mSportApp;

  /**
   * The view references are fixed here once and never reassigned.
   */
  protected ItemSportAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addButton, ImageView sportAppImage, TextView sportAppName) {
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
  public static ItemSportAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The overloads taking an explicit binding component are marked deprecated; the shorter ones
    // pass DataBindingUtil's default component.
    return ViewDataBinding.<ItemSportAppBinding>inflateInternal(inflater, R.layout.item_sport_app, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSportAppBinding>inflateInternal(inflater, R.layout.item_sport_app, null, false, component);
  }

  public static ItemSportAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportAppBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from item_sport_app and casts the result to this type.
    return (ItemSportAppBinding)bind(component, view, R.layout.item_sport_app);
  }
}
