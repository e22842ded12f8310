package com.ralledor.anime

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap

import kotlin.math.min

class MainActivity : ReactActivity() {
  // محرك سطح الزر (فقط عند حركة المؤشر، لا يُفعَّل عند لمس الشاشة):
  // يُضاء إطار أصفر بسيط حول الزر/البطاقة الفعلية التي يقف عليها المؤشر.
  private var novaHookedDecorViews: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())
  /**
   * This is the view wearing the focus ring. novaPrevForeground holds its original foreground, and
   * the pair is always cleared together on restore.
   */
  private var novaFocusedForegroundView: View? = null
  private var novaPrevForeground: Drawable? = null

  // محرك التحكم عن بُعد: يثبّت مستمعات تركيز Android الحقيقية، ويعتمد على
  // الخصائص الـ Native الحقيقية (focusable/clickable/foreground) لإظهار التركيز.
  private var novaDpadMode = false
  private var novaTvEngineInstalled = false
  private var novaFocusRecoveryPosted = false
  /**
   * This is set when OK/Enter performed a click on ACTION_DOWN, and cleared by the matching
   * ACTION_UP.
   */
  private var novaCenterConsumed = false
  private var novaLastKeyRepeatMs = 0L
  // زمن آخر تمرير يدوي (smoothScrollTo) في الملاحة الرأسية؛
  // يتخطّى novaScrollFocusedIntoView التمرير الرأسي مؤقّتاً حتى لا يتنازعا ويسببا اهتزازاً.
  private var novaLastManualScrollMs = 0L
  // مرجع العنصر المركّز حالياً لمنع التكرار وإلغاء التركيز القديم.
  private var novaCurrentFocusedView: View? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    SplashScreenManager.registerOnActivity(this)
    // Passing null means no saved state is restored; the activity always starts fresh.
    super.onCreate(null)
    // إخفاء أشرطة النظام (ساعة/شحن/شريط تنقّل) عند الأجهزة المحمولة فقط، احترافياً بسلوك immersive.
    novaHidePhoneSystemBars()
    // The focus engine needs the window's decor view, which exists once super.onCreate has run.
    novaInstallTvFocusEngine()
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(this, false, object : DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled){})
  }

  /**
   * على أندرويد ١١ وما دونه: عند الضغط على الرجوع نحاول تصغير الـ Task (moveTaskToBack)
   * بدلاً من إنهاء الـ Activity، فيبقى التطبيق في الخلفية؛ وإن تعذّر ذلك نُنفّذ السلوك الافتراضي.
   */
  override fun invokeDefaultOnBackPressed() {
    // This branch covers API 30 and below. With nonRoot false the whole task moves back; if it
    // cannot, the default finish runs.
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    super.invokeDefaultOnBackPressed()
  }

  // ============================================================
  // محرك التحكم عن بُعد (TV/DPAD)
  // ============================================================

  /** هل الجهاز صندوق/تلفاز Android عبر عدة إشارات (واجهة + مميّزات + اسم الجهاز)؟ */
  private fun novaIsTvDevice(): Boolean {
    // Platform signals are checked first. The name check is a substring match on the lowercased
    // model, brand and manufacturer, so any value containing one of these tokens counts as TV.
    val modeType = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
    if (modeType == Configuration.UI_MODE_TYPE_TELEVISION) return true
    val pm = packageManager
    if (pm.hasSystemFeature("android.software.leanback")) return true
    if (pm.hasSystemFeature("android.hardware.type.television")) return true
    val id = ("${Build.MODEL} ${Build.BRAND} ${Build.MANUFACTURER}").lowercase(Locale.ROOT)
    return id.contains("aft") || id.contains("shield") || id.contains("mibox") ||
      id.contains("mi box") || id.contains("mitv") || id.contains("chromecast") ||
      id.contains("bravia") || id.contains("android tv") || id.contains("google tv") ||
      id.contains("smart tv") || id.contains("tv box") || id.contains("mecool") ||
      id.contains("h96") || id.contains("x96") || id.contains("tx3") ||
      id.contains("t95") || id.contains("tanix") || id.contains("beelink") ||
      id.contains("ugoos") || id.contains("tcl") || id.contains("hisense") ||
      id.contains("skyworth") || id.contains("haier") || id.contains("toshiba") ||
      id.contains("changhong") || id.contains("coocaa") || id.contains("konka") ||
      id.contains("onn")
  }

  /** قراءة testID/nativeID من الـ Tag العادي أو من react_test_id أو view_tag_native_id. */
  private fun novaGetViewTag(v: View?): String {
    // The precedence is the plain tag, then react_test_id, then nativeID. Null views and views
    // with no tag give "".
    if (v == null) return ""
    val plainTag = v.tag?.toString()
    if (!plainTag.isNullOrEmpty()) return plainTag
    try {
      val testId = v.getTag(com.facebook.react.R.id.react_test_id)?.toString()
      if (!testId.isNullOrEmpty()) return testId
    } catch (_: Throwable) {}
    try {
      val nativeId = v.getTag(com.facebook.react.R.id.view_tag_native_id)?.toString()
      if (!nativeId.isNullOrEmpty()) return nativeId
    } catch (_: Throwable) {}
    return ""
  }

  /**
   * Native → JS RN Event: يُطلق حدث topFocus/topBlur على الـ View الـ Native،
   * حتى تستقبل مكوّنات RN أحداث onFocus/onBlur عند تحريك تركيز Android عبر الـ DPAD.
   */
  private fun novaDispatchRnFocusEvent(v: View?, hasFocus: Boolean) {
    if (v == null) return
    // Views without a positive id have no React tag to address.
    if (v.id == View.NO_ID || v.id <= 0) return
    try {
      // نبحث عن ReactContext عبر سلسلة الـ baseContext (تتعامل مع Theme/ContextThemeWrapper)
      var ctx: android.content.Context? = v.context
      // This unwraps ContextWrapper layers (for example theme wrappers) until a ReactContext is
      // reached.
      while (ctx is android.content.ContextWrapper && ctx !is com.facebook.react.bridge.ReactContext) {
        ctx = ctx.baseContext
      }
      val rnCtx = ctx as? com.facebook.react.bridge.ReactContext
        ?: (application as? com.facebook.react.ReactApplication)
          ?.reactNativeHost?.reactInstanceManager?.currentReactContext
        ?: return

      val surfaceId = com.facebook.react.uimanager.UIManagerHelper.getSurfaceId(rnCtx)
      val dispatcher = com.facebook.react.uimanager.UIManagerHelper
        .getEventDispatcherForReactTag(rnCtx, v.id) ?: return

      val eventName = if (hasFocus) "topFocus" else "topBlur"
      val evt = NovaRnFocusEvent(surfaceId, v.id, eventName)
      dispatcher.dispatchEvent(evt)
    } catch (_: Throwable) {}
  }

  private class NovaRnFocusEvent(
    surfaceId: Int,
    viewId: Int,
    private val evtName: String
  ) : com.facebook.react.uimanager.events.Event<NovaRnFocusEvent>(surfaceId, viewId) {
    override fun getEventName(): String = evtName
    /**
     * Coalescing is off so a quick blur/focus pair on one view is not merged.
     */
    override fun canCoalesce(): Boolean = false
    override fun getEventData(): com.facebook.react.bridge.WritableMap {
      val map = com.facebook.react.bridge.Arguments.createMap()
      map.putInt("target", viewTag)
      return map
    }
  }

  /** يبثّ حدث novaTvFocusChanged إلى JS عند تغيّر التركيز (viewTag = -1 عند غياب التركيز). */
  private fun novaEmitFocusChangedToJs(viewId: Int) {
    try {
      val app = application as? com.facebook.react.ReactApplication ?: return
      val ctx = app.reactNativeHost.reactInstanceManager.currentReactContext ?: return
      val params = com.facebook.react.bridge.Arguments.createMap()
      params.putInt("viewTag", viewId)
      ctx.getJSModule(
        com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
      )?.emit("novaTvFocusChanged", params)
    } catch (_: Throwable) {}
  }

  /**
   * -1 means no radius found. NaN or non-positive values fall through, and layered drawables are
   * searched in order, the first positive radius winning.
   */
  private fun novaExtractDrawableRadius(dr: Drawable?): Float {
    if (dr == null) return -1f
    try {
      val method = dr.javaClass.getMethod("getFullBorderRadius")
      val value = method.invoke(dr) as? Number
      val radius = value?.toFloat() ?: -1f
      if (!radius.isNaN() && radius > 0f) return radius
    } catch (_: Throwable) {}

    if (dr is LayerDrawable) {
      for (i in 0 until dr.numberOfLayers) {
        val inner = novaExtractDrawableRadius(dr.getDrawable(i))
        if (inner > 0f) return inner
      }
    }

    return -1f
  }

  /**
   * The radius is capped at half the shorter side. Example at density 2 for a 300x40 view: the cap
   * is 20, a 50 px background radius gives 20, and with no drawable radius the short-wide rule
   * gives min(24, 20) = 20. An unmeasured view gets 22 px uncapped.
   */
  private fun novaResolveCornerRadius(view: View, density: Float): Float {
    val minSide = min(view.width, view.height).toFloat()
    val fullPill = if (minSide > 0f) minSide / 2f else density * 14f

    val fullBorder = novaExtractDrawableRadius(view.background)
    if (fullBorder > 0f) return min(fullBorder, fullPill)

    if (view is ViewGroup && view.childCount > 0) {
      val child = view.getChildAt(0)
      val borrowed = novaExtractDrawableRadius(child?.background)
      if (borrowed > 0f) return min(borrowed, fullPill)
    }

    val height = view.height
    val width = view.width
    // This short-wide rule applies to views at most 44 dp high and at least 1.35 times as wide as
    // high.
    if (minSide > 0f && height <= (44f * density).toInt() && width >= (height * 1.35f).toInt()) {
      return min(density * 12f, fullPill)
    }

    val fallback = density * 11f
    return if (minSide > 0f) min(fallback, fullPill) else fallback
  }

  /** إطار حلقة نيون خارجي للأزرار الـ Native.
   * يُمسح الإطار السابق دائماً باستعادة الـ foreground الأصلي قبل رسم الجديد (وعند newFocus == null) —
   * ولا يُرسم على الـ ScrollView/ReactRootView. */
  private fun novaApplyNativeFocusRing(newFocus: View?) {
    try {
      // The previous ring is removed before any early return, so a null or rejected newFocus still
      // leaves no stale ring behind.
      val old = novaFocusedForegroundView
      if (old != null) {
        // إلغاء أي أنيميشن قائم (من الإضاءة/الإظهار) قبل استعادة الـ foreground
        try { old.animate().cancel() } catch (_: Throwable) {}
        try { old.foreground = novaPrevForeground } catch (_: Throwable) {}
        // استعادة الـ transforms لوضعها الطبيعي
        try { old.translationZ = 0f; old.scaleX = 1f; old.scaleY = 1f } catch (_: Throwable) {}
        novaFocusedForegroundView = null
        novaPrevForeground = null
      }
      if (newFocus == null) return
      if (newFocus == window?.decorView) return
      // تجنّب القوائم العمودية والأفقية (كروت الأفلام).
      if (!novaDpadMode && !novaIsTvDevice()) return
      val cname = newFocus.javaClass.name
      if (newFocus is android.widget.ScrollView ||
          newFocus is android.widget.HorizontalScrollView ||
          cname.contains("ScrollView") ||
          cname.contains("ReactRootView")) return

      val density = resources.displayMetrics.density
      novaFocusedForegroundView = newFocus
      // The original foreground is captured before being replaced, so the restore step can put it
      // back.
      novaPrevForeground = newFocus.foreground
      val radius = novaResolveCornerRadius(newFocus, density)

      // في الأزرار القصيرة نحتاج خلفية شفافة جداً تُظهر لون الإطار الداخلي الذهبي.
      // في الكروت الكبيرة لا تعبئة حتى لا يتحول الإطار إلى تعبئة واسعة.
      val isShortControl = newFocus.height in 1..(54f * density).toInt()

      // Each width has a pixel floor. At density 1: stroke 3, inner 2, inset 1. At density 2: 5,
      // 3, 2.
      val strokeWidth = (2.8f * density).toInt().coerceAtLeast(3)
      val innerWidth = (1.8f * density).toInt().coerceAtLeast(2)
      val innerInset = (1.2f * density).toInt().coerceAtLeast(1)

      val outer = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius
        setStroke(strokeWidth, Color.parseColor("#0F172A"))
        setColor(Color.TRANSPARENT)
      }
      val inner = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // The inner radius shrinks by the inset so it nests inside the outer stroke, with a floor
        // of 2 px.
        cornerRadius = (radius - innerInset).coerceAtLeast(2f)
        // برواز ذهبي داخلي؛ مع تعبئة ذهبية خفيفة جداً للأزرار القصيرة فقط.
        setStroke(innerWidth, Color.parseColor("#FACC15"))
        setColor(if (isShortControl) Color.argb(26, 250, 204, 21) else Color.TRANSPARENT)
      }

      val layer = LayerDrawable(arrayOf(outer, inner))
      layer.setLayerInset(1, innerInset, innerInset, innerInset, innerInset)
      newFocus.foreground = layer

      // Dev-style fast focus: no bouncy scale, no slow outline fade/blur.
      // A brief alpha flash keeps the focused control legible even on noisy TV UIs.
      try {
        // The ring's alpha ramps from 95 to 255 over 115 ms.
        android.animation.ObjectAnimator.ofInt(layer, "alpha", 95, 255).apply {
          duration = 115L
          interpolator = android.view.animation.DecelerateInterpolator()
          start()
        }
      } catch (_: Throwable) {}
      // Restoring the old view resets translationZ to 0 along with scale.
      newFocus.translationZ = 6f
    } catch (_: Throwable) {}
  }


  /** يمرّر أقرب HorizontalScrollView وأقرب ScrollView فوق الزر عبر requestChildRectangleOnScreen
   *  مع هامش، حتى يبقى الزر المركّز ظاهراً؛ ويتخطّى التمرير الرأسي بعد تمرير يدوي حديث. */
  private fun novaScrollFocusedIntoView(focused: View) {
    try {
      val density = resources.displayMetrics.density
      var parent: android.view.ViewParent? = focused.parent
      var vDone = false
      var hDone = false
      while (parent != null && (!vDone || !hDone)) {
        if (!hDone && parent is android.widget.HorizontalScrollView) {
          hDone = true
          parent.isFocusable = false
          parent.isFocusableInTouchMode = false
          val rect = android.graphics.Rect()
          focused.getDrawingRect(rect)
          // The rect is mapped into the container's content coordinates. Example at density 2: pad
          // 56, scrollX 0, width 1000 gives a visible span of 56..944.
          parent.offsetDescendantRectToMyCoords(focused, rect)
          val pad = (28 * density).toInt()
          val visLeft = parent.scrollX + pad
          val visRight = parent.scrollX + parent.width - pad
          if (rect.left < visLeft || rect.right > visRight) {
            // The negative inset widens the rect so the margin also comes into view.
            rect.inset(-pad, 0)
            // The request takes the rect in the coordinates of the container's direct child.
            val content = parent.getChildAt(0)
            rect.offset(content.scrollX - content.left, content.scrollY - content.top)
            parent.requestChildRectangleOnScreen(content, rect, false)
            // يبقى الـ native scroller مسؤول عن الحركة هنا حفاظاً على كتالوج الأفلام/الحلقات.
          }
        } else if (!vDone && parent is android.widget.ScrollView) {
          val now = android.os.SystemClock.uptimeMillis()
          // Within 280 ms of a manual smoothScrollTo, this ScrollView is left alone. vDone is
          // still set, so no outer ScrollView is scrolled instead.
          if (now - novaLastManualScrollMs < 280L) {
            // The parent must advance here because continue skips the step at the bottom of the
            // loop.
            parent = parent.parent
            vDone = true
            continue
          }
          vDone = true
          parent.isFocusable = false
          parent.isFocusableInTouchMode = false
          val rect = android.graphics.Rect()
          focused.getDrawingRect(rect)
          parent.offsetDescendantRectToMyCoords(focused, rect)
          val pad = (40 * density).toInt()
          val visTop = parent.scrollY + pad
          val visBottom = parent.scrollY + parent.height - pad
          if (rect.top < visTop || rect.bottom > visBottom) {
            rect.inset(0, -pad)
            val content = parent.getChildAt(0)
            rect.offset(content.scrollX - content.left, content.scrollY - content.top)
            parent.requestChildRectangleOnScreen(content, rect, false)
            // يبقى الـ native scroller مسؤول عن الحركة هنا لمنع هبوط الأزرار السفلية بين كل صف.
          }
        }
        parent = parent.parent
      }
    } catch (_: Throwable) {}
  }

  /**
   * This is a strict test: a view is not its own descendant.
   */
  private fun novaIsDescendantOf(child: View, parent: View): Boolean {
    var current: android.view.ViewParent? = child.parent
    while (current != null) {
      if (current == parent) return true
      current = current.parent
    }
    return false
  }

  /** يُعطّل قابلية التركيز لكل ScrollView/HorizontalScrollView في الشجرة حتى لا تستحوذ على التركيز. */
  private fun novaDisableScrollContainerFocus(root: View?) {
    if (root == null) return
    if (root is android.widget.ScrollView || root is android.widget.HorizontalScrollView) {
      root.isFocusable = false
      root.isFocusableInTouchMode = false
    }
    if (root is ViewGroup) {
      for (i in 0 until root.childCount) {
        novaDisableScrollContainerFocus(root.getChildAt(i))
      }
    }
  }

  /** يبحث في شجرة الـ Views عن Tag محدد (يرجع أول تطابق). */
  private fun novaFindViewByTag(root: View?, tagVal: String): View? {
    // Hidden subtrees are skipped. A preferred-focus match that is not focusable resolves to its
    // first focusable descendant.
    if (root == null || root.visibility != View.VISIBLE) return null
    if (tagVal == novaGetViewTag(root)) {
      // تأكد أن العنصر قابل للتركيز (وإلا ابحث عن قابل للتركيز داخله)
      if (tagVal == "nova-tv-preferred-focus" && !root.isFocusable) {
        return novaFindFirstFocusable(root) ?: root
      }
      return root
    }
    if (root is ViewGroup) {
      for (i in 0 until root.childCount) {
        val found = novaFindViewByTag(root.getChildAt(i), tagVal)
        if (found != null) return found
      }
    }
    return null
  }

  /** يعثر على أول عنصر قابل للتركيز داخل root (من الأعلى للأسفل). */
  private fun novaFindFirstFocusable(root: View?): View? {
    if (root == null || root.visibility != View.VISIBLE) return null
    // A match must be enabled and either clickable or an EditText; scroll containers never
    // qualify.
    if (root.isFocusable && root.isEnabled && root !is android.widget.ScrollView &&
        root !is android.widget.HorizontalScrollView &&
        (root.isClickable || root is android.widget.EditText)) {
      return root
    }
    if (root is ViewGroup) {
      for (i in 0 until root.childCount) {
        val found = novaFindFirstFocusable(root.getChildAt(i))
        if (found != null) return found
      }
    }
    return null
  }

  /** يجمع كل العناصر القابلة للتركيز داخل شجرة (للبحث الجغرافي). */
  private fun novaCollectFocusableViews(root: View?, out: ArrayList<View>) {
    // A disabled or hidden subtree is skipped entirely. Zero-size views and the scan-exit tag are
    // never collected.
    if (root == null || root.visibility != View.VISIBLE || !root.isEnabled) return
    if (root.isFocusable && root.width > 0 && root.height > 0 && root !is android.widget.ScrollView &&
        root !is android.widget.HorizontalScrollView && !root.javaClass.name.contains("ScrollView") &&
        !root.javaClass.name.contains("ReactRootView") &&
        novaGetViewTag(root) != "nova-tv-scan-exit") {
      out.add(root)
    }
    if (root is ViewGroup) {
      for (i in 0 until root.childCount) {
        novaCollectFocusableViews(root.getChildAt(i), out)
      }
    }
  }

  private fun novaFindScrollViewAncestor(v: View?): android.widget.ScrollView? {
    var parent: android.view.ViewParent? = v?.parent
    while (parent != null) {
      if (parent is android.widget.ScrollView) return parent
      parent = parent.parent
    }
    return null
  }

  private fun novaFindHorizontalScrollViewAncestor(v: View?): android.widget.HorizontalScrollView? {
    var parent: android.view.ViewParent? = v?.parent
    while (parent != null) {
      if (parent is android.widget.HorizontalScrollView) return parent
      parent = parent.parent
    }
    return null
  }

  /** ملاحة رأسية للريموت داخل ScrollView تابع للمودال (أو للشاشة): تختار أقرب عنصر قابل للتركيز
   * في الاتجاه خارج الصف الأفقي الحالي؛ وإن لم يوجد تمرّر بمقدار 52% من ارتفاع الـ ScrollView،
   * وعند نهايته تنتقل لأقرب عنصر خارجه. خارج الـ ScrollView يُعالَج الهبوط فقط عند فشل FocusFinder. */
  private fun novaHandleScrollViewDirectionalNavigation(keyCode: Int): Boolean {
    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP) return false
    val decor = window?.decorView as? ViewGroup ?: return false
    // The modal root, when present, scopes every search; otherwise the whole decor view is
    // searched.
    val modal = novaFindViewByTag(decor, "nova-tv-modal-root") as? ViewGroup ?: decor
    val current = currentFocus ?: return false
    val down = keyCode == KeyEvent.KEYCODE_DPAD_DOWN
    val direction = if (down) View.FOCUS_DOWN else View.FOCUS_UP
    val scroll = novaFindScrollViewAncestor(current)?.takeIf { novaIsDescendantOf(it, modal) } ?: run {
      if (!down) return false
      var nextRaw: View? = null
      try { nextRaw = FocusFinder.getInstance().findNextFocus(modal, current, direction) } catch (_: Throwable) {}
      // When FocusFinder finds a real target, returning false lets the platform move focus. Only a
      // failed or container result falls through to the manual search.
      if (nextRaw != null && nextRaw != current && nextRaw !is android.widget.ScrollView && nextRaw !is android.widget.HorizontalScrollView) return false

      val visible = ArrayList<View>()
      novaCollectFocusableViews(modal, visible)
      val currentLoc = IntArray(2)
      current.getLocationOnScreen(currentLoc)
      val currentBottom = currentLoc[1] + current.height
      val currentCenterX = currentLoc[0] + current.width / 2
      val density = resources.displayMetrics.density
      val tolerance = (24 * density).toInt()
      var best: View? = null
      var bestTop = Int.MAX_VALUE
      var bestDx = Int.MAX_VALUE
      for (candidate in visible) {
        if (candidate == current) continue
        val loc = IntArray(2)
        candidate.getLocationOnScreen(loc)
        val top = loc[1]
        val center = top + candidate.height / 2
        // A candidate's centre must lie below the current view's bottom, with 4 px of slack.
        if (center <= currentBottom - 4) continue
        val gap = (top - currentBottom).coerceAtLeast(0)
        val dx = kotlin.math.abs((loc[0] + candidate.width / 2) - currentCenterX)
        // A gap smaller by more than the tolerance wins outright; within the tolerance, the
        // smaller horizontal offset wins. bestTop only ever decreases. Example at density 2
        // (tolerance 48 px): with best gap 130, a candidate at gap 100 is judged on dx.
        if (gap < bestTop - tolerance || (kotlin.math.abs(gap - bestTop) <= tolerance && dx < bestDx)) {
          best = candidate
          if (gap < bestTop) bestTop = gap
          bestDx = dx
        }
      }
      // With no candidate this returns false and the key goes to default dispatch.
      try { return best?.requestFocus(direction) == true || (best?.requestFocus() == true) } catch (_: Throwable) { return false }
    }
    // الـ ScrollView نفسه لا يأخذ التركيز.
    scroll.isFocusable = false
    scroll.isFocusableInTouchMode = false

    val currentRect = android.graphics.Rect()
    current.getDrawingRect(currentRect)
    scroll.offsetDescendantRectToMyCoords(current, currentRect)

    val horizontalAncestor = novaFindHorizontalScrollViewAncestor(current)
    val density = resources.displayMetrics.density
    val candidates = ArrayList<View>()
    novaCollectFocusableViews(scroll, candidates)

    var best: View? = null
    var bestGap = Int.MAX_VALUE
    var bestDx = Int.MAX_VALUE
    val sameRowTolerance = (14 * density).toInt()
    val nearlyTiedGapTolerance = (28 * density).toInt()
    val verticalCenterTolerance = (18 * density).toInt()
    for (candidate in candidates) {
      if (candidate == current) continue
      if (novaIsDescendantOf(candidate, current)) continue
      if (novaIsDescendantOf(current, candidate)) continue
      // Siblings inside the same horizontal row are skipped, so up/down always leaves the row.
      if (horizontalAncestor != null && novaFindHorizontalScrollViewAncestor(candidate) == horizontalAncestor) continue
      val rect = android.graphics.Rect()
      candidate.getDrawingRect(rect)
      scroll.offsetDescendantRectToMyCoords(candidate, rect)

      val gap: Int
      val dx: Int
      if (down) {
        val candidateCenterY = rect.centerY()
        val currentCenterY = currentRect.centerY()
        // Candidates that overlap the current row are skipped: they start above its bottom edge
        // and are centred near it or end no lower than it.
        if (rect.top < currentRect.bottom - sameRowTolerance && (candidateCenterY <= currentCenterY + verticalCenterTolerance || rect.bottom <= currentRect.bottom + sameRowTolerance)) continue
        gap = (rect.top - currentRect.bottom).coerceAtLeast(0)
        dx = kotlin.math.abs(rect.centerX() - currentRect.centerX())
      } else {
        val candidateCenterY = rect.centerY()
        val currentCenterY = currentRect.centerY()
        if (rect.bottom > currentRect.top + sameRowTolerance && (candidateCenterY >= currentCenterY - verticalCenterTolerance || rect.top >= currentRect.top - sameRowTolerance)) continue
        gap = (currentRect.top - rect.bottom).coerceAtLeast(0)
        dx = kotlin.math.abs(rect.centerX() - currentRect.centerX())
      }
      // This is the same tie rule with a 28 dp band. At density 2 (56 px), gaps 40 and 90 count as
      // tied, so the candidate more nearly in line horizontally wins.
      if (gap < bestGap - nearlyTiedGapTolerance
        || (kotlin.math.abs(gap - bestGap) <= nearlyTiedGapTolerance && dx < bestDx)
      ) {
        if (gap < bestGap) bestGap = gap
        bestDx = dx
        best = candidate
      }
    }

    val child = scroll.getChildAt(0)
    // Child 0 is taken as the scrolled content. maxScroll is never negative, even when the content
    // is shorter than the viewport.
    val maxScroll = ((child?.height ?: 0) - scroll.height).coerceAtLeast(0)
    // The page step is 52% of the viewport, at least 140 dp. Example at density 2: a 900 px
    // viewport scrolls 468 px; a 400 px viewport scrolls the 280 px minimum.
    val step = (scroll.height * 0.52f).toInt().coerceAtLeast((140 * density).toInt())

    // الانتقال للعنصر المرئي التالي داخل نفس الـ ScrollView مع تمريره ليظهر بهامش.
    if (best != null) {
      val nextRect = android.graphics.Rect()
      best.getDrawingRect(nextRect)
      scroll.offsetDescendantRectToMyCoords(best, nextRect)
      val margin = (48 * density).toInt()
      val currentVisibleTop = scroll.scrollY
      val currentVisibleBottom = scroll.scrollY + scroll.height
      val targetScroll = when {
        nextRect.top < currentVisibleTop + margin -> (nextRect.top - margin).coerceAtLeast(0)
        nextRect.bottom > currentVisibleBottom - margin -> (nextRect.bottom - scroll.height + margin).coerceAtMost(maxScroll).coerceAtLeast(0)
        else -> currentVisibleTop
      }
      // The timestamp is set before requestFocus because the focus change listener runs
      // novaScrollFocusedIntoView during that call; a fresh timestamp makes it skip its vertical
      // scroll, so it does not fight the smoothScrollTo below.
      novaLastManualScrollMs = android.os.SystemClock.uptimeMillis()
      val focused = try { best.requestFocus(direction) || best.requestFocus() } catch (_: Throwable) { false }
      if (targetScroll != currentVisibleTop) scroll.smoothScrollTo(0, targetScroll)
      // If focus could not be taken, control falls through to page scrolling below.
      if (focused) return true
    }

    if (down) {
      // The viewport pages down while there is room, and the key is consumed even though focus
      // stays put.
      if (scroll.scrollY < maxScroll) {
        scroll.smoothScrollTo(0, (scroll.scrollY + step).coerceAtMost(maxScroll))
        return true
      }
      val allVisible = ArrayList<View>()
      novaCollectFocusableViews(modal, allVisible)
      val loc = IntArray(2)
      scroll.getLocationOnScreen(loc)
      val scrollBottom = loc[1] + scroll.height
      var fallback: View? = null
      var fallbackTop = Int.MAX_VALUE
      for (candidate in allVisible) {
        if (novaIsDescendantOf(candidate, scroll)) continue
        val loc2 = IntArray(2)
        candidate.getLocationOnScreen(loc2)
        val top = loc2[1]
        // Past the end, focus goes to the nearest view outside this ScrollView whose top is no
        // higher than 80 dp above its bottom edge.
        if (top >= scrollBottom - (80 * density).toInt() && top < fallbackTop) {
          fallback = candidate
          fallbackTop = top
        }
      }
      try { if (fallback?.requestFocus(direction) != true) fallback?.requestFocus() } catch (_: Throwable) {}
      // The key is consumed even when no fallback view exists.
      return true
    } else {
      if (scroll.scrollY > 0) {
        scroll.smoothScrollTo(0, (scroll.scrollY - step).coerceAtLeast(0))
        return true
      }
      val allVisible = ArrayList<View>()
      novaCollectFocusableViews(modal, allVisible)
      val loc = IntArray(2)
      scroll.getLocationOnScreen(loc)
      var fallback: View? = null
      var fallbackBottom = -1
      for (candidate in allVisible) {
        if (novaIsDescendantOf(candidate, scroll)) continue
        val loc2 = IntArray(2)
        candidate.getLocationOnScreen(loc2)
        val bottom = loc2[1] + candidate.height
        // Scrolling up mirrors this: the fallback is the outside view whose bottom is lowest while
        // no more than 80 dp below the ScrollView's top.
        if (bottom <= loc[1] + (80 * density).toInt() && bottom > fallbackBottom) {
          fallback = candidate
          fallbackBottom = bottom
        }
      }
      try { if (fallback?.requestFocus(direction) != true) fallback?.requestFocus() } catch (_: Throwable) {}
      return true
    }
  }

  /** يضمن أن التركيز داخل المودال المفتوح؛ إن غاب عنه نُعيده للعنصر المفضّل أو لأول عنصر قابل للتركيز. */
  private fun novaEnsureModalFocus(): Boolean {
    // This returns false only when there is no modal or the modal has nothing focusable. A failed
    // requestFocus is retried once after the next post.
    val decor = window?.decorView as? ViewGroup ?: return false
    val modal = novaFindViewByTag(decor, "nova-tv-modal-root") ?: return false
    val current = currentFocus
    if (current != null && current.isAttachedToWindow && novaIsDescendantOf(current, modal)) {
      return true
    }
    var target = novaFindViewByTag(modal, "nova-tv-preferred-focus")
    if (target == null) target = novaFindFirstFocusable(modal)
    if (target != null) {
      try {
        if (target.requestFocus()) return true
      } catch (_: Throwable) {}
      val pending: View = target
      pending.post {
        try { pending.requestFocus() } catch (_: Throwable) {}
      }
      return true
    }
    return false
  }

  /** استعادة آمنة للتركيز (بعد تأخير قصير) إن ضاع أو علق على جذر/ScrollView حتى لا يتوقف الريموت. */
  private fun novaScheduleFocusRecovery() {
    // The flag collapses repeated requests into one run 55 ms later.
    if (novaFocusRecoveryPosted) return
    val decor = window?.decorView as? ViewGroup ?: return
    novaFocusRecoveryPosted = true
    decor.postDelayed({
      // The flag is cleared first so a later request can post again.
      novaFocusRecoveryPosted = false
      if (!novaDpadMode && !novaIsTvDevice()) return@postDelayed
      novaDisableScrollContainerFocus(decor)
      if (novaEnsureModalFocus()) return@postDelayed
      val cur = currentFocus
      val curTag = novaGetViewTag(cur)
      val stuckExit = curTag == "nova-tv-scan-exit"
      val isScrollOrRoot = cur == null || cur == decor || !cur.isAttachedToWindow ||
        cur is android.widget.ScrollView || cur is android.widget.HorizontalScrollView
      // Valid focus is left alone; only a missing, root, scroll-container or scan-exit focus is
      // moved.
      if (!isScrollOrRoot && !stuckExit) return@postDelayed
      val target = novaFindViewByTag(decor, "nova-tv-preferred-focus") ?: novaFindFirstFocusable(decor)
      if (target != null && target != cur) {
        try { target.requestFocus() } catch (_: Throwable) {}
      }
    }, 55L)
  }

  /** يبثّ حدث novaTvDetected إلى JS ليعرف أن وضع التلفاز/الريموت مفعّل. */
  private fun novaEmitTvDetectedToJs() {
    try {
      val app = application as? com.facebook.react.ReactApplication ?: return
      val ctx = app.reactNativeHost.reactInstanceManager.currentReactContext ?: return
      val params = com.facebook.react.bridge.Arguments.createMap()
      params.putBoolean("isTv", true)
      ctx.getJSModule(
        com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
      )?.emit("novaTvDetected", params)
    } catch (_: Throwable) {}
  }

  private fun novaHookDecorView(root: View) {
    // The hook is called on every layout pass; the set check keeps listeners from stacking on the
    // same root.
    if (novaHookedDecorViews.contains(root)) return
    novaHookedDecorViews.add(root)
    root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
      val previousFocused = novaCurrentFocusedView
      if (oldFocus != null && oldFocus != newFocus) {
        novaDispatchRnFocusEvent(oldFocus, false)
      }
      // A view tracked as focused but not reported as oldFocus still gets a blur, so JS is never
      // left with two focused views.
      if (previousFocused != null && previousFocused != oldFocus && previousFocused != newFocus) {
        novaDispatchRnFocusEvent(previousFocused, false)
      }
      novaCurrentFocusedView = newFocus
      // Dropped focus clears the ring and reports -1 to JS before recovery is scheduled.
      if (newFocus == null || newFocus == root || newFocus == window?.decorView) {
        // Focus dropped (recreated proxy view, remount, or transient state). Clear the native
        // ring AND schedule focus recovery so the DPAD never gets stuck.
        novaEmitFocusChangedToJs(-1)
        novaApplyNativeFocusRing(null)
        if (novaDpadMode || novaIsTvDevice()) {
          novaScheduleFocusRecovery()
        }
        return@addOnGlobalFocusChangeListener
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // From API 26 the platform focus highlight is turned off, so only the custom ring shows.
        try { newFocus.setDefaultFocusHighlightEnabled(false) } catch (_: Throwable) {}
      }
      novaEmitFocusChangedToJs(newFocus.id)
      if (newFocus != oldFocus) {
        novaDispatchRnFocusEvent(newFocus, true)
      }
      novaApplyNativeFocusRing(newFocus)
      if (novaDpadMode || novaIsTvDevice()) {
        novaScrollFocusedIntoView(newFocus)
      }
    }
  }

  private fun novaHookAllWindowDecorViews() {
    window?.decorView?.let { novaHookDecorView(it) }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      try {
        val views = android.view.inspector.WindowInspector.getGlobalWindowViews()
        for (v in views) {
          if (v != null) {
            if (novaDpadMode || novaIsTvDevice()) {
              // In remote mode, every window is made non-focusable in touch mode.
              v.isFocusableInTouchMode = false
            }
            novaHookDecorView(v)
          }
        }
      } catch (_: Throwable) {}
    }
  }

  /** يُركّب محرك التركيز للتحكم عن بُعد مرة واحدة لكل Activity، ويربط مستمعات نوافذ الـ decor في كل استدعاء.
   * على أجهزة التلفاز يُفعَّل وضع الريموت فوراً، وعلى غيرها عند أول مفتاح ريموت. */
  private fun novaInstallTvFocusEngine() {
    val decor = window?.decorView as? ViewGroup ?: return
    novaHookAllWindowDecorViews()
    // Window hooking runs on every call; the one-time setup below runs once per activity instance.
    if (novaTvEngineInstalled) return
    novaTvEngineInstalled = true

    if (novaIsTvDevice()) {
      novaDpadMode = true
      decor.isFocusableInTouchMode = false
      // The emit is repeated at 300 ms; each emit does nothing while there is no current React
      // context.
      decor.postDelayed({
        novaEmitTvDetectedToJs()
        novaScheduleFocusRecovery()
      }, 80L)
      decor.postDelayed({
        novaEmitTvDetectedToJs()
        novaScheduleFocusRecovery()
      }, 300L)
    }

    // عند كل layout: نربط النوافذ الجديدة ونستعيد التركيز إن ضاع أو علق على الجذر/ScrollView.
    // This runs on every layout pass, so it must stay cheap. It hooks newly opened windows.
    decor.viewTreeObserver.addOnGlobalLayoutListener {
      if (novaDpadMode || novaIsTvDevice()) {
        novaHookAllWindowDecorViews()
        val cur = currentFocus
        val curTag = novaGetViewTag(cur)
        val stuckExit = curTag == "nova-tv-scan-exit"
        val isScrollOrRoot = cur == null || cur == decor || !cur.isAttachedToWindow ||
          cur is android.widget.ScrollView || cur is android.widget.HorizontalScrollView
        if (isScrollOrRoot || stuckExit) novaScheduleFocusRecovery()
      }
    }
  }

  /** يبثّ حدث الريموت (novaTvKeyEvent) إلى JS. */
  private fun novaEmitKeyEventToJs(keyCode: Int, action: Int, repeatCount: Int) {
    try {
      val app = application as? com.facebook.react.ReactApplication ?: return
      val ctx = app.reactNativeHost.reactInstanceManager.currentReactContext ?: return
      val params = com.facebook.react.bridge.Arguments.createMap()
      params.putInt("keyCode", keyCode)
      params.putInt("action", action)
      params.putInt("repeatCount", repeatCount)
      ctx.getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        ?.emit("novaTvKeyEvent", params)
    } catch (_: Throwable) {}
  }

  override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {
    val keyCode = event.keyCode
    val isRemoteKey = keyCode == KeyEvent.KEYCODE_DPAD_UP ||
      keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
      keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
      keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
      keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
      keyCode == KeyEvent.KEYCODE_ENTER ||
      keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
      keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
      keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
      keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
      keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
      keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD

    if (isRemoteKey) {
      // تفعيل وضع الريموت عند أول مفتاح ريموت فعلي.
      if (!novaDpadMode) {
        novaDpadMode = true
        window?.decorView?.isFocusableInTouchMode = false
        novaEmitTvDetectedToJs()
      }
      if (event.action == KeyEvent.ACTION_DOWN) {
        val now = android.os.SystemClock.uptimeMillis()
        // منع flood لأسهم الاتجاه فقط حتى لا يتجاوزها Native ViewGroup focus بقفزات لا إرادية.
        // لا نُثقل أزرار التشغيل/الإيقاف المؤقت/الموافقة لأن هذا يجعل التحكم البطيء غير مستجيب.
        val isHeldDirectional = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
          keyCode == KeyEvent.KEYCODE_DPAD_UP ||
          keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
          keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        // Only held arrow repeats are throttled. A first press (repeatCount 0) always passes.
        // Example: repeats every 50 ms are accepted at about 0, 150 and 300 ms.
        if (isHeldDirectional && event.repeatCount > 0 && now - novaLastKeyRepeatMs < 110L) {
          return true
        }
        // Every accepted ACTION_DOWN of any remote key resets the throttle clock, including the
        // media and OK keys.
        novaLastKeyRepeatMs = now
      }
      novaEmitKeyEventToJs(keyCode, event.action, event.repeatCount)
      // المودال المفتوح يحتفظ بالتركيز؛ وبدونه نُعيد التركيز الضائع إلى العنصر المفضّل.
      if (!novaEnsureModalFocus()) {
        val preCur = currentFocus
        val preDecor = window?.decorView as? ViewGroup
        if (preCur == null || preCur == preDecor || !preCur.isAttachedToWindow ||
          preCur is android.widget.ScrollView || preCur is android.widget.HorizontalScrollView) {
          if (event.action == KeyEvent.ACTION_DOWN) {
            val target = novaFindViewByTag(preDecor, "nova-tv-preferred-focus") ?: novaFindFirstFocusable(preDecor)
            if (target != null) {
              // Recovery runs only on ACTION_DOWN. A successful requestFocus consumes the key, so
              // this press does not also navigate.
              try { if (target.requestFocus()) return true } catch (_: Throwable) {}
            }
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN) {
          // الهبوط من زر في صف الرأس (nova-tv-header-action) يذهب مباشرة للعنصر المفضّل.
          val tag = novaGetViewTag(preCur)
          if (tag == "nova-tv-header-action") {
            val prefer = novaFindViewByTag(preDecor, "nova-tv-preferred-focus")
            if (prefer != null && preCur != prefer) {
              try { if (prefer.requestFocus()) return true } catch (_: Throwable) {}
            }
          }
        }
      }

      // العنصر المركّز بعد أي استعادة للتركيز أعلاه.
      val curF = currentFocus

      // عند تركيز شريط تقدم الحلقة أو المشغل النشط أو زر إظهار أدوات المشغل
      // نستهلك يمين/يسار حتى لا ينقل Android التركيز بعيداً عنها.
      val curDescription = curF?.contentDescription?.toString() ?: ""
      val isPlayerSeekControl = (curDescription == "شريط تقدم الحلقة" || curDescription == "مشغل الفيديو النشط" || curDescription == "إظهار أدوات المشغل")
      // Left/right on these three controls never reach super.dispatchKeyEvent, for either DOWN or
      // UP. They are matched by exact contentDescription, not by tag.
      if (isPlayerSeekControl && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
        return true // مصادرة الحدث ومنعه من انتقال التركيز الأصلي
      }

      // Only ACTION_DOWN is intercepted; the matching UP still goes through default dispatch.
      if (event.action == KeyEvent.ACTION_DOWN &&
        (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) &&
        novaHandleScrollViewDirectionalNavigation(keyCode)) {
        return true
      }

      // موافق/Enter: ننقر أول عنصر قابل للنقر من العنصر المركّز صعوداً، ثم نستهلك التكرار والرفع التابعين له.
      if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ||
        keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && curF != null && curF !is android.widget.EditText) {
        if (event.action == KeyEvent.ACTION_DOWN) {
          if (event.repeatCount == 0) {
            // This climbs from the focused view toward the decor view and clicks the first
            // clickable ancestor whose performClick returns true.
            var targetView: View? = curF
            while (targetView != null && targetView != window?.decorView) {
              if (targetView.isClickable && targetView.performClick()) {
                novaCenterConsumed = true
                return true
              }
              targetView = targetView.parent as? View
            }
          } else if (novaCenterConsumed) {
            return true
          }
        } else if (event.action == KeyEvent.ACTION_UP && novaCenterConsumed) {
          novaCenterConsumed = false
          return true
        }
      }
    }
    return super.dispatchKeyEvent(event)
  }

  // لمس الشاشة على جهاز غير التلفاز يُلغي وضع الريموت.
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // Only ACTION_DOWN is checked, and TV devices never leave remote mode through touch.
    if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
      if (!novaIsTvDevice()) {
        // هاتف حقيقي: أي أثر لمس ينفي وضع الريموت.
        if (novaDpadMode) novaDpadMode = false
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  // ============================================================
  // إخفاء أشرطة النظام (الساعة، شريط التنقّل، وإشعارات الشحن) بأسلوب immersive
  // على الهواتف والأجهزة اللوحية فقط؛ وعلى Android TV تبقى كما هي.
  // ============================================================
  private fun novaHidePhoneSystemBars() {
    if (novaIsTvDevice()) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // API 30+: استخدم WindowInsetsController (المعيار الحديث).
      window.insetsController?.let {
        it.hide(WindowInsets.Type.systemBars())
        // Hidden bars reappear briefly on a swipe, then hide again.
        it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
      }
    } else {
      // Before API 30, sticky immersive flags are used instead of the insets controller.
      @Suppress("DEPRECATION")
      window.decorView.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_FULLSCREEN
          or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // This runs again each time the window regains focus: bars are hidden again, and windows
    // opened since are hooked.
    if (hasFocus) {
      novaHidePhoneSystemBars()
      novaInstallTvFocusEngine()
    }
  }
}
