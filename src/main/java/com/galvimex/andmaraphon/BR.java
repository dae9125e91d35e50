/*
 * Gives each bindable variable name a distinct integer id, in alphabetical order from zero. The
 * binding classes compare these ids in setVariable and pass them to notifyPropertyChanged, and
 * their include handlers treat _all as a whole-object change.
 */
package com.galvimex.andmaraphon;

public class BR {
  public static final int _all = 0;

  public static final int callbacks = 1;

  public static final int day = 2;

  public static final int friend = 3;

  public static final int handler = 4;

  public static final int hour = 5;

  public static final int isWhiteBg = 6;

  public static final int item = 7;

  public static final int menuItem = 8;

  public static final int minute = 9;

  public static final int onWhiteBg = 10;

  public static final int second = 11;

  public static final int showDays = 12;

  public static final int sportApp = 13;

  public static final int title = 14;

  public static final int trophy = 15;

  public static final int value = 16;
}
