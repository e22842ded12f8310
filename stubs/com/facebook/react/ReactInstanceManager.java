// Stand-in for React Native's ReactInstanceManager (see README): its React context becomes current
// once an application is run.
package com.facebook.react;

import android.content.Context;
import android.util.Log;
import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
  private final Context mApplicationContext;
  private ReactContext mCurrentReactContext;

  ReactInstanceManager(Context applicationContext) {
    mApplicationContext = applicationContext;
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  void runApplication(String moduleName) {
    if (mCurrentReactContext == null) {
      // Created at once on first run; React Native builds its context in the background.
      mCurrentReactContext = new ReactContext(mApplicationContext);
    }
    Log.i(ReactContext.JS_LOG_TAG, "Running \"" + moduleName + "\"");
  }
}
