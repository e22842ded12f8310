package com.ralledor.anime

import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun startLoadsMainIntoReactRootView() {
    val context = RuntimeEnvironment.getApplication()
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    assertEquals(MainActivity::class.java.name, launch.component!!.className)
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    assertTrue(activity.application is MainApplication)
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
    assertTrue(content.getChildAt(0) is ReactRootView)
    assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").any { it.msg == "Running \"main\"" })
    assertNotNull((activity.application as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext)
  }
}
