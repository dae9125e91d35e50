/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.galvimex.andmaraphon;

public class DataBindingInfo {
}
