/*
 * Robolectric tests that launch MainActivity from the launcher intent and check its remote-control
 * handling: TV detection, focus recovery, the focus ring, D-pad navigation and scrolling, key
 * throttling and forwarding, OK clicks and back. Each test places plain Android views into the
 * ReactRootView at fixed positions. It then drives keys either straight to the activity (key) or
 * through the window's view root (press), and advances the main looper (idle, settle). After that
 * it checks focus, scroll offsets, or the lines that the stub ReactContext logs under
 * ReactNativeJS (js). SDK_INT is changed only where a version branch matters and is put back to 35
 * after each test.
 */
package com.ralledor.anime

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import com.facebook.react.R
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private lateinit var activity: MainActivity
  /**
   * The content view's first child is the ReactRootView that the delegate sets in onCreate; tests
   * add their views to it, so it is only valid after launch.
   */
  private val root get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
  private val focus get() = activity.currentFocus

  /** A background such as React Native's, which reports its border radius. */
  class RadiusDrawable(private val radius: Float) : ColorDrawable(Color.DKGRAY) {
    fun getFullBorderRadius() = radius
  }

  /**
   * Several tests lower SDK_INT partway through with setSdk; this puts it back to 35 after every
   * test.
   */
  @After
  fun restoreSdk() = setSdk(35)

  /** Starts MainActivity from the manifest's launcher intent; the window then gains focus. */
  private fun launch(): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true).get()
    return activity
  }

  /**
   * Advances the paused main looper's clock by ms and runs every task due by then; with 0 it runs
   * only what is already due, such as posted layout or focus work.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
  /**
   * Lists, in order, the events that reached the stub ReactContext, each as one "name {data}"
   * line; ShadowLog.clear() empties it so a check sees only later events.
   */
  private fun js() = ShadowLog.getLogsForTag("ReactNativeJS").map { it.msg }
  private fun setSdk(sdk: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

  /** Hands a key to MainActivity and tells whether it consumed it. */
  private fun key(code: Int, action: Int = KeyEvent.ACTION_DOWN, repeat: Int = 0): Boolean {
    val now = SystemClock.uptimeMillis()
    // dispatchKeyEvent on the activity skips the view root, so an unconsumed key moves no focus;
    // the result tells only whether MainActivity kept it.
    return activity.dispatchKeyEvent(KeyEvent(now, now, action, code, repeat))
  }

  /** Presses and releases a key through the window, as the remote does, platform navigation included. */
  private fun press(code: Int) {
    val now = SystemClock.uptimeMillis()
    for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
      // Through ViewRootImpl a key that MainActivity does not consume still moves focus the
      // platform's way.
      activity.window.decorView.viewRootImpl.dispatchInputEvent(KeyEvent(now, now, action, code, 0))
    }
    idle()
  }

  private fun <T : View> T.at(x: Int, y: Int, w: Int = 100, h: Int = 40, parent: ViewGroup = root): T {
    // Margins place the view at x, y; every parent used here is a FrameLayout, scroll views
    // included, so they apply.
    parent.addView(this, FrameLayout.LayoutParams(w, h).apply { leftMargin = x; topMargin = y })
    // Runs layout so the view has bounds before a test focuses it or searches around it.
    idle()
    return this
  }

  /**
   * The id shows up as the target in focus events (target=1 for button 1); the tag carries the
   * nova-tv markers.
   */
  private fun button(id: Int, tag: String? = null) = Button(activity).also { it.id = id; it.tag = tag }

  /** Scroll views size their content by its children alone; this content is 1000 px high. */
  private fun tall() = FrameLayout(activity).apply { minimumHeight = 1000 }

  private fun leanback(on: Boolean = true) =
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.software.leanback", on)

  /**
   * The ring is a LayerDrawable foreground; a view's own ColorDrawable, or no foreground, gives
   * null.
   */
  private fun ring(v: View) = v.foreground as? LayerDrawable

  private fun settle(scroll: View) {
    // Lets timed scroll work finish; computeScroll then applies the scroller's position, so
    // scrollY shows where the scroll ended.
    idle(300)
    scroll.computeScroll()
  }

  @Test
  fun startLoadsMainIntoReactRootView() {
    launch()
    assertTrue(activity.application is MainApplication)
    // The splash-screen stub logs under SplashScreen when it is registered.
    assertTrue(ShadowLog.getLogsForTag("SplashScreen").isNotEmpty())
    assertTrue(root is ReactRootView)
    assertTrue("Running \"main\"" in js())
    // The stub creates this context on the first run, so events can reach js() from here on.
    assertNotNull((activity.application as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext)
  }

  @Test
  fun systemBarsAreHiddenOnPhonesOnly() {
    val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    for (tv in listOf(false, true)) {
      leanback(tv)
      launch()
      val controller = activity.window.insetsController!!
      // Phones get bars shown transiently by swipe; TV does not, and keeps its status bar visible.
      assertEquals(!tv, controller.systemBarsBehavior == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
      assertEquals(tv, activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
      setSdk(29)
      // Regaining focus at SDK 29 takes the flag-based path: phones set all three flags, TV none.
      activity.onWindowFocusChanged(true)
      assertEquals(if (tv) 0 else flags, activity.window.decorView.systemUiVisibility and flags)
      setSdk(35)
    }
  }

  @Test
  fun tvStartsInRemoteModeAndRecoversFocus() {
    leanback()
    launch()
    val first = button(1).at(0, 0)
    val preferred = button(2, "nova-tv-preferred-focus").at(0, 100)
    // After 400 ms detection has been sent and focus sits on the preferred view, though the first
    // button lies above it.
    idle(400)
    assertTrue("novaTvDetected {isTv=true}" in js())
    assertSame(preferred, focus)
    activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 400f, 0))
    first.requestFocus()
    assertNotNull(ring(first))
  }

  @Test
  fun tvIsDetectedByUiModeFeatureOrName() {
    fun detected(): Boolean {
      // Cleared so the check sees only this launch's detection event.
      ShadowLog.clear()
      launch()
      idle(400)
      return "novaTvDetected {isTv=true}" in js()
    }
    assertFalse(detected())
    ShadowBuild.setModel("MIBOX4")
    assertTrue(detected())
    // Model reset so this check rests on the television feature alone; the feature is then cleared
    // so the last rests on the television UI-mode qualifier.
    ShadowBuild.setModel("Pixel")
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packages.setSystemFeature("android.hardware.type.television", true)
    assertTrue(detected())
    packages.setSystemFeature("android.hardware.type.television", false)
    RuntimeEnvironment.setQualifiers("+television")
    assertTrue(detected())
  }

  @Test
  fun phoneRemoteModeStartsWithRemoteKeyAndEndsWithTouch() {
    launch()
    val a = button(1).at(0, 0)
    val b = button(2).at(0, 100)
    a.requestFocus()
    assertNull(ring(a))
    // The first D-pad key switches the phone to remote mode, reported to JS as isTv=true, and
    // still moves focus.
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertTrue("novaTvDetected {isTv=true}" in js())
    assertSame(b, focus)
    assertNotNull(ring(b))
    // A touch leaves remote mode, so focusing a again draws no ring.
    activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 400f, 0))
    a.requestFocus()
    assertNull(ring(a))
  }

  @Test
  fun focusRingMovesWithFocusInRemoteMode() {
    launch()
    // A media key enters remote mode without moving focus, so later requestFocus calls draw rings.
    key(KeyEvent.KEYCODE_MEDIA_PLAY)
    val own = ColorDrawable(Color.RED)
    val a = button(1).apply { foreground = own }.at(0, 0, 200, 40)
    val b = button(2).at(0, 100, 200, 100)
    val scroll = ScrollView(activity).at(0, 250, 200, 100)
    a.requestFocus()
    // The ring has two GradientDrawable layers: outer stroke at index 0, inner at index 1.
    val outer = shadowOf(ring(a)!!.getDrawable(0) as GradientDrawable)
    val inner = shadowOf(ring(a)!!.getDrawable(1) as GradientDrawable)
    assertEquals(Color.parseColor("#0F172A"), outer.strokeColor)
    assertEquals(Color.parseColor("#FACC15"), inner.strokeColor)
    // a's inner layer is filled with its stroke colour at alpha 26 of 255, and a is lifted by
    // translationZ 6.
    assertEquals(Color.argb(26, 250, 204, 21), inner.lastSetColor)
    assertEquals(6f, a.translationZ)
    b.requestFocus()
    // Losing focus gives a back its own foreground and its elevation.
    assertSame(own, a.foreground)
    assertEquals(0f, a.translationZ)
    // b, at 200x100, gets an inner layer with a transparent fill instead.
    assertEquals(Color.TRANSPARENT, shadowOf(ring(b)!!.getDrawable(1) as GradientDrawable).lastSetColor)
    scroll.requestFocus()
    // b's ring goes when focus leaves, and a focused ScrollView gets no ring.
    assertNull(b.foreground)
    assertNull(scroll.foreground)
  }

  @Test
  fun ringRadiusComesFromBackgroundOrFallbackRules() {
    launch()
    key(KeyEvent.KEYCODE_MEDIA_PLAY)
    fun radius(v: View): Float {
      v.requestFocus()
      return (ring(v)!!.getDrawable(0) as GradientDrawable).cornerRadius
    }
    fun view(bg: android.graphics.drawable.Drawable?) = View(activity).apply { isFocusable = true; background = bg }
    // A background reporting 50 on a 40-px-high view gives 20, half the height.
    assertEquals(20f, radius(view(RadiusDrawable(50f)).at(0, 0, 300, 40)))
    val layered = LayerDrawable(arrayOf(RadiusDrawable(0f), RadiusDrawable(8f)))
    // From a LayerDrawable the test expects the second layer's 8, not the first layer's 0.
    assertEquals(8f, radius(view(layered).at(0, 50, 300, 40)))
    val group = FrameLayout(activity).apply { isFocusable = true }.at(0, 100, 200, 100)
    View(activity).apply { background = RadiusDrawable(9f) }.at(0, 0, 50, 50, group)
    // A focused group with no background takes 9 from its child's background.
    assertEquals(9f, radius(group))
    // With no background at all the value depends on size: 12 for this 300x40 view, 11 for the
    // 100x100 one below.
    assertEquals(12f, radius(view(null).at(0, 210, 300, 40)))
    assertEquals(11f, radius(view(null).at(0, 260, 100, 100)))
  }

  @Test
  fun focusMovesAreSentToJs() {
    launch()
    key(KeyEvent.KEYCODE_MEDIA_PLAY)
    val a = button(1).at(0, 0)
    val b = button(2).at(0, 100)
    a.requestFocus()
    ShadowLog.clear()
    b.requestFocus()
    // One move sends blur of the old view, the focus change with the new tag, then focus of the
    // new view, in that order.
    assertEquals(listOf("topBlur {target=1}", "novaTvFocusChanged {viewTag=2}", "topFocus {target=2}"), js())
    ShadowLog.clear()
    // With a unfocusable, removing the focused b leaves nothing to focus: only b's blur and
    // viewTag -1 are sent, and b's ring is dropped.
    a.isFocusable = false
    root.removeView(b)
    assertEquals(listOf("topBlur {target=2}", "novaTvFocusChanged {viewTag=-1}"), js())
    assertNull(b.foreground)
  }

  @Test
  fun focusStuckOnScanExitMovesToPreferred() {
    leanback()
    launch()
    val preferred = button(1, "nova-tv-preferred-focus").at(0, 0)
    val exit = button(2, "nova-tv-scan-exit").at(0, 100)
    idle(400)
    // Focus may land on the scan-exit view at first; 100 ms later it is moved to the preferred
    // view.
    exit.requestFocus()
    assertSame(exit, focus)
    idle(100)
    assertSame(preferred, focus)
  }

  @Test
  fun remoteKeyOnLostFocusIsSpentOnRecoveryByTagPrecedence() {
    launch()
    FrameLayout(activity).apply { tag = "nova-tv-modal-root" }.at(0, 300, 100, 100)
    // Marked preferred only through its React test id.
    button(1, "other").apply { setTag(R.id.react_test_id, "nova-tv-preferred-focus") }.at(0, 0)
    val native = button(2).apply {
      setTag(R.id.react_test_id, "")
      setTag(R.id.view_tag_native_id, "nova-tv-preferred-focus")
    }.at(0, 100)
    // With nothing focused the key is consumed by recovery, which picks the nativeID-marked button
    // over the test-id one.
    assertTrue(key(KeyEvent.KEYCODE_DPAD_UP))
    assertSame(native, focus)
  }

  @Test
  fun recoveryFallsBackToFirstFocusableClickableView() {
    launch()
    TextView(activity).apply { isFocusable = true }.at(0, 0)
    button(1).apply { isEnabled = false }.at(0, 50)
    button(2).apply { visibility = View.INVISIBLE }.at(0, 100)
    val scroll = ScrollView(activity).at(0, 150)
    val target = button(3).at(0, 200)
    // Focus on the empty ScrollView counts as lost; recovery skips the non-clickable TextView, the
    // disabled and invisible buttons and the ScrollView, landing on button 3.
    scroll.requestFocus()
    assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
    assertSame(target, focus)
  }

  @Test
  fun modalTrapsFocusAndVerticalSearch() {
    launch()
    val outside = button(1).at(0, 420)
    val modal = FrameLayout(activity).apply { tag = "nova-tv-modal-root" }.at(0, 0, 320, 400)
    val scroll = ScrollView(activity).at(0, 0, 320, 400, modal)
    val list = FrameLayout(activity).at(0, 0, 320, 400, scroll)
    button(2).at(0, 0, parent = list)
    val last = button(3).at(0, 300, parent = list)
    outside.requestFocus()
    // The first down from outside lands on the modal's last button; a second down stays there,
    // never leaving the modal for the button at 420.
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertSame(last, focus)
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertSame(last, focus)
  }

  @Test
  fun downInScrollViewLeavesTheRowAndScrollsWithMargin() {
    launch()
    val scroll = ScrollView(activity).at(0, 0, 320, 200)
    val content = tall().at(0, 0, 320, 1000, scroll)
    val row = HorizontalScrollView(activity).at(0, 0, 320, 100, content)
    val cells = FrameLayout(activity).at(0, 0, 600, 100, row)
    val cell = button(1).at(0, 0, parent = cells)
    // A second cell sits lower in the same row; down must leave the row for next instead.
    button(2).at(110, 50, parent = cells)
    val next = button(3).at(0, 300, parent = content)
    cell.requestFocus()
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertSame(next, focus)
    settle(scroll)
    // next spans y 300 to 340; scrolling ends 48 px past its bottom: 340 - 200 viewport + 48 =
    // 188.
    assertEquals(340 - 200 + 48, scroll.scrollY)
  }

  @Test
  fun scrollViewPagesThenLeavesAtTheEnd() {
    launch()
    val scroll = ScrollView(activity).at(0, 0, 320, 300)
    val content = tall().at(0, 0, 320, 1000, scroll)
    val top = button(1).at(0, 0, parent = content)
    val below = button(2).at(0, 320)
    top.requestFocus()
    // With nothing else focusable inside, the first down pages by 156 and top keeps focus.
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    settle(scroll)
    assertEquals(156, scroll.scrollY)
    assertSame(top, focus)
    repeat(4) { press(KeyEvent.KEYCODE_DPAD_DOWN); settle(scroll) }
    // Five pages would reach 5 x 156 = 780; scrolling stops at 1000 content - 300 viewport = 700.
    assertEquals(700, scroll.scrollY)
    // Only at the end does down leave the scroll view for below.
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertSame(below, focus)
  }

  @Test
  fun downOutsideScrollViewFallsBackAndHeaderGoesToPreferred() {
    launch()
    val header = button(1, "nova-tv-header-action").at(0, 0)
    button(2).at(0, 60)
    val preferred = button(3, "nova-tv-preferred-focus").at(0, 200)
    val current = button(4).at(0, 300, 100, 50)
    val tall = button(5).at(150, 300, 100, 150)
    header.requestFocus()
    // Down from a header action skips button 2 and goes to the preferred view.
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertSame(preferred, focus)
    current.requestFocus()
    // current (x 0 to 100, y 300 to 350) has nothing below it; the test expects tall beside it,
    // which reaches y 450.
    press(KeyEvent.KEYCODE_DPAD_DOWN)
    assertSame(tall, focus)
  }

  @Test
  fun focusedViewIsScrolledIntoViewWithMargin() {
    launch()
    key(KeyEvent.KEYCODE_MEDIA_PLAY)
    val row = HorizontalScrollView(activity).at(0, 0, 300, 50)
    val cells = FrameLayout(activity).apply { minimumWidth = 1000 }.at(0, 0, 1000, 50, row)
    val far = button(1).at(500, 0, parent = cells)
    val scroll = ScrollView(activity).at(0, 100, 300, 200)
    val content = tall().at(0, 0, 300, 1000, scroll)
    val low = button(2).at(0, 400, parent = content)
    far.requestFocus()
    settle(row)
    // far starts at x 500 in a 300-px row; settled, it lies at least 28 px inside both edges, and
    // low below at least 40 px inside the 200-px viewport.
    assertTrue(far.left - row.scrollX >= 28 && far.right - row.scrollX <= 300 - 28)
    low.requestFocus()
    settle(scroll)
    assertTrue(low.top - scroll.scrollY >= 40 && low.bottom - scroll.scrollY <= 200 - 40)
  }

  @Test
  fun heldArrowRepeatsCloserThan110msAreSwallowed() {
    launch()
    val buttons = (1..4).map { button(it).at(0, it * 60) }
    buttons[0].requestFocus()
    assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN))
    idle(109)
    // A repeat 109 ms after the press is swallowed; one at 110 ms passes.
    assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN, repeat = 1))
    idle(1)
    assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN, repeat = 2))
    // A fresh press passes right after, and repeats of non-arrow keys are not throttled.
    assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN))
    assertFalse(key(KeyEvent.KEYCODE_MEDIA_REWIND, repeat = 1))
  }

  @Test
  fun okClicksNearestClickableAncestorAndSwallowsRepeatAndRelease() {
    launch()
    var clicks = 0
    val card = FrameLayout(activity).apply { setOnClickListener { clicks++ } }.at(0, 0, 200, 100)
    val label = TextView(activity).apply { isFocusable = true }.at(0, 0, 100, 40, card)
    label.requestFocus()
    // OK on the non-clickable label clicks card, its nearest clickable ancestor.
    assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER))
    // The repeat and the release are consumed but add no click.
    assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER, repeat = 1))
    assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP))
    assertEquals(1, clicks)
    EditText(activity).at(0, 50, 100, 40, card).requestFocus()
    // ENTER on an EditText does not click card.
    key(KeyEvent.KEYCODE_ENTER)
    assertEquals(1, clicks)
  }

  @Test
  fun leftRightStayOnPlayerControls() {
    launch()
    // This contentDescription marks the player; left and right keep focus on it.
    val player = button(1).apply { contentDescription = "مشغل الفيديو النشط" }.at(110, 0)
    button(2).at(0, 0)
    button(3).at(220, 0)
    player.requestFocus()
    for (code in listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT)) {
      press(code)
      assertSame(player, focus)
    }
  }

  @Test
  fun remoteKeysReachJsUnlessThrottled() {
    launch()
    val bar = button(1).apply { contentDescription = "شريط تقدم الحلقة" }.at(0, 0)
    bar.requestFocus()
    key(KeyEvent.KEYCODE_DPAD_LEFT)
    key(KeyEvent.KEYCODE_DPAD_LEFT, repeat = 1)
    key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP)
    key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
    // 21 is KEYCODE_DPAD_LEFT and 90 KEYCODE_MEDIA_FAST_FORWARD; action 0 is down, 1 up. The
    // repeat sent within 110 ms of its press is left out.
    assertEquals(
      listOf(
        "novaTvKeyEvent {keyCode=21, action=0, repeatCount=0}",
        "novaTvKeyEvent {keyCode=21, action=1, repeatCount=0}",
        "novaTvKeyEvent {keyCode=90, action=0, repeatCount=0}",
      ),
      js().filter { it.startsWith("novaTvKeyEvent") },
    )
    assertSame(bar, focus)
  }

  @Test
  fun backMovesTaskToBackUpToApi30AndFinishesAfter() {
    launch().onBackPressed()
    assertTrue(activity.isFinishing)
    launch()
    // Set after launch, so only the back press sees SDK 30; as task root the activity goes to the
    // back instead of finishing.
    setSdk(30)
    activity.onBackPressed()
    assertFalse(activity.isFinishing)
    assertTrue(shadowOf(activity).isTaskMovedToBack)
    launch()
    // Not task root, back finishes even at SDK 30.
    shadowOf(activity).setIsTaskRoot(false)
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
  }
}
