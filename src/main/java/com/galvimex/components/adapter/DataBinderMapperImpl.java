/*
 * Reports no layouts: both getDataBinder overloads return null and getLayoutId returns 0. Only the
 * id-to-name lookup has content.
 */
package com.galvimex.components.adapter;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style mapper of this library module: it has no data-bound layouts of its own, only
 * its BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than the two known ones gives null.
    return localId == BR._all ? "_all" : localId == BR.item ? "item" : null;
  }
}
