// Stand-in for React Native's UIManagerHelper (see README). There is no Fabric surface here (-1, as
// outside Fabric), and view events reach the stand-in's JavaScript side as device events do.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.events.EventDispatcher;

public class UIManagerHelper {
  public static int getSurfaceId(ReactContext context) {
    return -1;
  }

  public static EventDispatcher getEventDispatcherForReactTag(ReactContext context, int reactTag) {
    // Sends each event at once, never coalescing; React Native batches and may coalesce them.
    return event -> context.getJSModule(RCTDeviceEventEmitter.class)
        .emit(event.getEventName(), event.getEventData());
  }
}
