/*
 * Activity hosting a Flutter engine. It wraps the Flutter view in its own inflated layout and
 * attaches a singleton channel to the engine's binary messenger. On create it runs app
 * initialization, and it reports page start, page end, resume and pause to the analytics agent
 * only while the analytics gate is enabled.
 */
package com.selterio.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selterio.timeline.flutterchannel.FlutterChannel;
import com.umeng.analytics.MobclickAgent;

import lib.modules.common.analytics.AnalyticsGate;
import lib.modules.timeline.AppInitializer;
import lib.modules.timeline.databinding.ActivityMainBinding;

import i.a.d.a.e_2;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public final class MainActivity extends e_2 {
    public String logTag = "MainActivity";
    public ActivityMainBinding binding;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        FlutterChannel channel = FlutterChannel.Companion.getInstance();
        BinaryMessenger binaryMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        // The channel comes from a singleton, so the same instance is handed each engine this
        // activity configures.
        channel.attachToEngine(binaryMessenger);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated before super.onCreate, so it is ready if that call reaches the
        // setContentView override, which dereferences binding.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        AppInitializer.Companion.initialize();
        binding.placeholder.setVisibility(View.GONE);
        Log.i(logTag, "onCreate-->");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gate is read on every resume and pause, so tracking follows its current value, and
        // the page name here must match the one passed to onPageEnd.
        if (AnalyticsGate.isEnabled()) {
            Log.i(logTag, "onResume-->");
            MobclickAgent.onPageStart("MainActivity");
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AnalyticsGate.isEnabled()) {
            Log.i(logTag, "onPause-->");
            MobclickAgent.onPageEnd("MainActivity");
            MobclickAgent.onPause(this);
        }
    }

    // Places the Flutter view inside the activity's own layout.
    @Override
    public void setContentView(View view) {
        // The given view is added at full size into the container, and the binding root becomes
        // the window content. The view passed in is therefore never installed directly, and
        // binding must be non-null by this point.
        binding.container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(binding.getRoot());
    }

}
