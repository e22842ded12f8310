// Stand-in for React Native's DefaultNewArchitectureEntryPoint (see README): the New Architecture
// is never loaded here.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static final boolean fabricEnabled = false;
}
