// Stand-in for React Native's EventDispatcher (see README).
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
  void dispatchEvent(Event event);
}
