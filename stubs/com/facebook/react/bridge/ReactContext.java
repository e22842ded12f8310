// Stand-in for React Native's ReactContext (see README). Its JavaScript side has no JavaScript to
// run: it writes each event that reaches it as one log line, its name and data, under JS_LOG_TAG.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

public class ReactContext extends ContextWrapper {
  public static final String JS_LOG_TAG = "ReactNativeJS";

  public ReactContext(Context base) {
    super(base);
  }

  public <T> T getJSModule(Class<T> jsModule) {
    RCTDeviceEventEmitter emitter = (eventName, data) -> Log.i(JS_LOG_TAG, eventName + " " + data);
    // Any other module class fails this cast; React Native returns a proxy for each.
    return jsModule.cast(emitter);
  }
}
