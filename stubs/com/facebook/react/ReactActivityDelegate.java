// Stand-in for React Native's ReactActivityDelegate (see README): loads the named component into a
// ReactRootView set as the activity's content view.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = new ReactRootView(mActivity);
    ReactNativeHost host = ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    // Runs with a null name too; React Native's delegate loads only a named component.
    rootView.startReactApplication(host.getReactInstanceManager(), mMainComponentName);
    mActivity.setContentView(rootView);
  }
}
