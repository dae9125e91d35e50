/*
 * Exposes the name TextView and the left and right count TextViews of a challenge header row.
 * inflate and bind are tied to R.layout.item_challenge_header with the default component. No data
 * variable is declared, so the caller writes all three texts.
 */
package com.galvimex.andmaraphon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.R;

/**
 * Binding for a challenge status header: its name and the count on either side.
 */
public abstract class ItemChallengeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberLeft;

  @NonNull
  public final TextView numberRight;

  /**
   * Stores the views handed in by the subclass, which reorders its binding slots into this name,
   * numberLeft, numberRight order.
   */
  protected ItemChallengeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, TextView numberLeft, TextView numberRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.numberLeft = numberLeft;
    this.numberRight = numberRight;
  }

  @NonNull
  public static ItemChallengeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemChallengeHeaderBinding>inflateInternal(inflater, R.layout.item_challenge_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChallengeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters from a container until
    // something adds it.
    return ViewDataBinding.<ItemChallengeHeaderBinding>inflateInternal(inflater, R.layout.item_challenge_header, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_challenge_header layout; the result is cast to this type.
   */
  public static ItemChallengeHeaderBinding bind(@NonNull View view) {
    return (ItemChallengeHeaderBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_challenge_header);
  }
}
