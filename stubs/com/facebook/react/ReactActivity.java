// Stand-in for React Native's ReactActivity: React Native's Android library cannot load on a JVM
// (see README). It creates its delegate in onCreate, which loads the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The delegate is not kept, so later lifecycle calls never reach it, unlike React Native's.
    createReactActivityDelegate().onCreate(savedInstanceState);
  }

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  /** No JavaScript back handler runs here, so a back press always reaches the default. */
  @Override
  public void onBackPressed() {
    invokeDefaultOnBackPressed();
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
