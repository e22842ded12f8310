// Stand-in for React Native's generated resource ids (see README): keys that View.setTag accepts.
package com.facebook.react;

public final class R {
  public static final class id {
    public static final int react_test_id = 0x7f0b0001;
    public static final int view_tag_native_id = 0x7f0b0002;
  }
}
