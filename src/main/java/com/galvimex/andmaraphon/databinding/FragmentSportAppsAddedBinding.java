/*
 * Exposes the sport-apps list layout as public final fields: the add-objects button and its
 * container, the outer container and the RecyclerView. It also holds a nullable Boolean isWhiteBg
 * that picks the color scheme. The constructor only stores the views, and the subclass implements
 * setIsWhiteBg and the restyling. The static factories all inflate or bind the
 * fragment_sport_apps_added layout.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvimex.andmaraphon.R;

public abstract class FragmentSportAppsAddedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addObjectsButton;

  @NonNull
  public final FrameLayout addObjectsButtonContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView sportAppsRecycler;

  /**
   * Boxed and nullable; the subclass unboxes it with safeUnbox, so null is styled like false.
   */
  @Bindable
  protected Boolean mIsWhiteBg;

  protected FragmentSportAppsAddedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout addObjectsButton, FrameLayout addObjectsButtonContainer,
      LinearLayout container, RecyclerView sportAppsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addObjectsButton = addObjectsButton;
    this.addObjectsButtonContainer = addObjectsButtonContainer;
    this.container = container;
    this.sportAppsRecycler = sportAppsRecycler;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setIsWhiteBg(@Nullable Boolean isWhiteBg);

  @Nullable
  public Boolean getIsWhiteBg() {
    return mIsWhiteBg;
  }

  @NonNull
  public static FragmentSportAppsAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root is attached only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportAppsAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSportAppsAddedBinding>inflateInternal(inflater, R.layout.fragment_sport_apps_added, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportAppsAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportAppsAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned view stands alone until it is added to a container.
    return ViewDataBinding.<FragmentSportAppsAddedBinding>inflateInternal(inflater, R.layout.fragment_sport_apps_added, null, false, component);
  }

  public static FragmentSportAppsAddedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportAppsAddedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout and casts the result to this type.
    return (FragmentSportAppsAddedBinding)bind(component, view, R.layout.fragment_sport_apps_added);
  }
}
