// Stand-in for React Native's WritableMap (see README): a plain map, printed as {key=value, ...}.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * A class here; React Native's WritableMap is an interface.
 */
public class WritableMap {
  private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

  public void putInt(String key, int value) {
    mValues.put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    mValues.put(key, value);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
