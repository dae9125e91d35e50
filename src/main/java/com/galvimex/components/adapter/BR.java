/*
 * Maps this module's bindable ids onto the app's ids, so a binding set through either class
 * targets the same variable.
 */
package com.galvimex.components.adapter;

/**
 * Bindable variable ids of this library module, as the app's data binding generates them: the
 * values equal the app's com.galvimex.andmaraphon.BR ids of the same names.
 */
public class BR {
  public static final int _all = com.galvimex.andmaraphon.BR._all;

  public static final int item = com.galvimex.andmaraphon.BR.item;
}
