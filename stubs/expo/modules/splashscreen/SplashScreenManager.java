// Stand-in for Expo's SplashScreenManager (see README): there is no splash screen to show here, so
// registering only writes a log line.
package expo.modules.splashscreen;

import android.app.Activity;
import android.util.Log;

public class SplashScreenManager {
  public static void registerOnActivity(Activity activity) {
    Log.i("SplashScreen", "registered on " + activity.getClass().getName());
  }
}
