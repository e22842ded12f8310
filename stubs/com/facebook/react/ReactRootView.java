// Stand-in for React Native's ReactRootView (see README): the view that the JavaScript app renders
// into; here tests add plain Android views to it.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
    // Runs at once, unlike React Native, which waits for its context.
    reactInstanceManager.runApplication(moduleName);
  }
}
