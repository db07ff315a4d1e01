/*
 * Single-method callback interface, and each implementer decides what disCheckedButton does.
 */
package com.ixreno.gsense.newinLux.fragment;

public interface OnDisButtonCheckedListener {
   void disCheckedButton();
}
