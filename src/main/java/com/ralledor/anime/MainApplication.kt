/*
 * Gives the app one ReactNativeHost, built with the application and returned on every
 * getReactNativeHost call.
 */
package com.ralledor.anime

import android.app.Application

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost

class MainApplication : Application(), ReactApplication {
  private val reactNativeHost = ReactNativeHost(this)

  override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
