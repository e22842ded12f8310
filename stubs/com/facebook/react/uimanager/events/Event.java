// Stand-in for React Native's view Event (see README).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public abstract class Event<T extends Event<T>> {
  private final int mViewTag;

  protected Event(int surfaceId, int viewTag) {
    // surfaceId is dropped here; React Native's Event keeps it.
    mViewTag = viewTag;
  }

  public final int getViewTag() {
    return mViewTag;
  }

  public abstract String getEventName();

  public boolean canCoalesce() {
    return true;
  }

  public WritableMap getEventData() {
    return null;
  }
}
