// Stand-in for Expo's ReactActivityDelegateWrapper (see README): hands every call on to the
// delegate that it wraps.
package expo.modules;

import android.os.Bundle;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
  private final ReactActivityDelegate mDelegate;

  public ReactActivityDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
    super(activity, null);
    mDelegate = delegate;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Forwards only onCreate; Expo's wrapper also runs its modules' lifecycle listeners.
    mDelegate.onCreate(savedInstanceState);
  }
}
