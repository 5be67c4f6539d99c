/*
 * The launcher activity. Its whole content is a SplashView, which starts fading in at once, and the
 * status and navigation bars take the gradient's top and bottom colours so the splash fills the
 * window.
 */
package com.obbera.app;

import android.app.Activity;
import android.os.Bundle;

/** Opens the splash screen. */
public final class SplashActivity extends Activity {
    @Override protected void onCreate(Bundle b){super.onCreate(b); SplashView v=new SplashView(this); setContentView(v);
        getWindow().setStatusBarColor(SplashView.TOP); getWindow().setNavigationBarColor(SplashView.BOTTOM); v.fadeIn();}}
