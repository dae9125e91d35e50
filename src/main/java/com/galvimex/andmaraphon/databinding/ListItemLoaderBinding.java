/*
 * Gives typed access to the list_item_loader layout and its one ContentLoadingProgressBar. No
 * bindable variable is declared, so the layout takes no data. Callers obtain an instance through
 * inflate or bind, which pass the layout id to the data binding library, and the library returns
 * the concrete subclass. The progress bar reference is set once in the constructor and never
 * changes.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

public abstract class ListItemLoaderBinding extends ViewDataBinding {
  /**
   * Progress bar inside the row; callers use this reference to show or hide it directly.
   */
  @NonNull
  public final ContentLoadingProgressBar loaderViewProgress;

  protected ListItemLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar loaderViewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderViewProgress = loaderViewProgress;
  }

  /**
   * Uses the library's default component; the overload that takes one explicitly is marked
   * deprecated.
   */
  @NonNull
  public static ListItemLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ListItemLoaderBinding)ViewDataBinding.<ListItemLoaderBinding>inflateInternal(inflater, R.layout.list_item_loader, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the returned root must be added to a container
   * by the caller.
   */
  @NonNull
  public static ListItemLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListItemLoaderBinding)ViewDataBinding.<ListItemLoaderBinding>inflateInternal(inflater, R.layout.list_item_loader, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_loader.
   */
  @NonNull
  public static ListItemLoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLoaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemLoaderBinding)bind(component, view, R.layout.list_item_loader);
  }
}
