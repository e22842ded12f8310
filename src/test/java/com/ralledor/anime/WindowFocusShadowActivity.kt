/*
 * When this shadow is in use, Activity.getCurrentFocus gives the focused view of the activity's
 * window, or null when there is no window or nothing is focused.
 */
package com.ralledor.anime

import android.app.Activity
import android.view.View
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/** Robolectric's Activity.getCurrentFocus returns only what a test set; Android reads the window. */
@Implements(Activity::class)
class WindowFocusShadowActivity : ShadowActivity() {
  @Implementation
  override fun getCurrentFocus(): View? = realActivity.window?.currentFocus
}
