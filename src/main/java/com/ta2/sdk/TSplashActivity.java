/*
 * An abstract launcher activity that builds a full-screen splash sequence in onCreate and plays it
 * once, on the first resume, then hands control to the subclass through onSplashFinish. Images
 * come first from the t_splash_image asset folder and then from drawables named t_splash_image_0,
 * t_splash_image_1 and so on. Subclasses may override the background colour and the per-image
 * duration.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public abstract class TSplashActivity extends Activity {

    protected RelativeLayout layout;
    protected TSplash.TSplashSequence sequence;
    private boolean splashStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TSdk", "TSplashActivity.onCreate");

        // Window features must be requested before setContentView, which is why this runs before
        // any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A subclass may assign layout before calling super.onCreate. Otherwise a new
        // RelativeLayout is created here.
        if (layout == null) {
            layout = new RelativeLayout(this);
        }
        layout.setBackgroundColor(getBackgroundColor());
        // The layout starts hidden; each splash makes it visible while animating and hides it
        // again at the end.
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(splashView, imageParams);
        // If listing the folder throws, the array stays empty, so no asset splashes are added and
        // only drawable splashes remain.
        String[] files = new String[0];
        try {
            files = getAssets().list("t_splash_image");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sort is by string, so "10.png" plays before "2.png". Zero-pad the file names to
        // control the order.
        Arrays.sort(files);
        sequence = new TSplash.TSplashSequence();
        for (String file : files) {
            Log.d("TSdk", String.format(Locale.CHINA, "addSplash %s start.", file));
            sequence.addSplash(new TSplash.TAssetSplash(layout,
                    splashView,
                    getDurationMills(),
                    getBackgroundColor(),
                    "t_splash_image/" + file));
            Log.d("TSdk", String.format(Locale.CHINA, "addSplash %s end.", file));
        }
        int index = 0;
        // The loop stops at the first missing index. With t_splash_image_0 and t_splash_image_2
        // but no t_splash_image_1, only the first is used.
        while (true) {
            int resId = getResources().getIdentifier("t_splash_image_" + index, "drawable", getPackageName());
            if (resId == 0) {
                break;
            }
            sequence.addSplash(new TSplash.TResSplash(layout,
                    splashView,
                    getDurationMills(),
                    getBackgroundColor(),
                    resId));
            index++;
        }
        setContentView(layout, layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after every pause. This flag keeps the sequence from restarting when
        // the user leaves and returns.
        if (splashStarted) {
            return;
        }
        splashStarted = true;
        sequence.play(this, new TInf.ISplashListener() {
            @Override
            public void onFinish() {
                onSplashFinish();
            }
        });
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected int getDurationMills() {
        return 2000;
    }

    public abstract void onSplashFinish();
}
