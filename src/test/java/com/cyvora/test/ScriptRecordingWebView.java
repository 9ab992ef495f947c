/*
 * Shadows WebView for Robolectric so that every script passed to evaluateJavascript is appended,
 * in call order, to a list readable from this package, while the superclass still handles each
 * call as before.
 */
package com.cyvora.test;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView keeps only the last script evaluated; this one keeps each, as the page
 * would receive them.
 */
@Implements(WebView.class)
public class ScriptRecordingWebView extends ShadowWebView {
    final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
