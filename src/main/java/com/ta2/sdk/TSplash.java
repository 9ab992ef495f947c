/*
 * Plays a queue of splash images one after another. TSplashSequence holds the splashes and chains
 * them through ISplashListener callbacks. Each splash reports finish after its fade animation
 * ends, or at once if its image fails to load, and that starts the next splash. After the last
 * one, the caller's listener fires. TBaseImageSplash loads its image through a subclass hook,
 * either a drawable resource id or an asset file decoded off the main thread, then fades the given
 * view in and out over the configured duration.
 */
package com.ta2.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class TSplash {
    static class TSplashSequence {
        List<TInf.ISplash> list;

        TSplashSequence() {
            list = new ArrayList<>();
        }

        void addSplash(TInf.ISplash splash) {
            list.add(splash);
        }

        void play(Activity context, TInf.ISplashListener listener) {
            play(context, listener, 0);
        }

        /**
         * The step forward happens inside the callback, not in a loop: index advances only when
         * the current splash reports finish. An empty list therefore finishes immediately, and no
         * two splashes ever run at once.
         */
        private void play(final Activity context, final TInf.ISplashListener listener, final int index) {
            if (index >= list.size()) {
                listener.onFinish();
            } else {
                list.get(index).play(context, new TInf.ISplashListener() {
                    @Override
                    public void onFinish() {
                        play(context, listener, index + 1);
                    }
                });
            }
        }
    }

    static class TResSplash extends TBaseImageSplash {
        private int resourceId;

        TResSplash(View view, ImageView imageView, long durationMills, int bgColor, int resourceId) {
            super(view, imageView, durationMills, bgColor);
            this.resourceId = resourceId;
        }

        @Override
        protected void loadImage(Activity activity, ImageView imageView, TInf.ISplashLoadListener listener) {
            // A zero id names no resource, so this reports a load failure. The base class turns
            // that into an immediate finish, skipping this splash.
            if (resourceId == 0) {
                listener.onLoadFailed();
            } else {
                this.imageView.setImageResource(resourceId);
                listener.onLoadSuccess();
            }
        }
    }

    static class TAssetSplash extends TBaseImageSplash {
        String assetPath;

        TAssetSplash(View view, ImageView imageView, long durationMills, int bgColor, String assetPath) {
            super(view, imageView, durationMills, bgColor);
            this.assetPath = assetPath;
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        protected void loadImage(final Activity activity, final ImageView imageView, final TInf.ISplashLoadListener listener) {
            // doInBackground decodes on a worker thread, and onPostExecute runs on the main
            // thread. That is why the ImageView is only touched in onPostExecute.
            new AsyncTask<String[], String, Bitmap>() {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // A null bitmap covers both an asset that could not be opened (the IOException
                    // branch) and data BitmapFactory could not decode. Either way this splash is
                    // skipped rather than shown blank.
                    if (bitmap == null) {
                        listener.onLoadFailed();
                    } else {
                        TAssetSplash.this.imageView.setImageBitmap(bitmap);
                        listener.onLoadSuccess();
                    }
                }

                @Override
                protected Bitmap doInBackground(String[]... params) {
                    Bitmap bitmap;
                    // try-with-resources closes the asset stream whether decoding succeeds or
                    // throws.
                    try (InputStream in = activity.getAssets().open(assetPath)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("TSdk", "Load Assets Splash Failed:" + assetPath, e);
                        bitmap = null;
                    }
                    return bitmap;
                }
            }.execute(new String[][]{{assetPath}});
        }
    }

    static abstract class TBaseImageSplash implements TInf.ISplash {
        View view;
        ImageView imageView;
        long durationMills;
        int bgColor;

        TBaseImageSplash(View view, ImageView imageView, long durationMills, int bgColor) {
            this.view = view;
            this.imageView = imageView;
            this.durationMills = durationMills;
            this.bgColor = bgColor;
        }

        @Override
        public void play(final Activity activity, final TInf.ISplashListener listener) {
            // A failed load skips the animation entirely and finishes at once, so one missing
            // image never stalls the rest of the sequence.
            loadImage(activity, imageView, new TInf.ISplashLoadListener() {
                @Override
                public void onLoadSuccess() {
                    playSplash(activity, listener);
                }

                @Override
                public void onLoadFailed() {
                    listener.onFinish();
                }
            });
        }

        protected abstract void loadImage(Activity activity, ImageView imageView, final TInf.ISplashLoadListener listener);

        void playSplash(Activity activity, final TInf.ISplashListener listener) {
            Animation animation = getAnimation(durationMills);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the view at the end leaves the screen clear between splashes and
                    // after the last one. The next playSplash makes it visible again.
                    view.setVisibility(View.INVISIBLE);
                    listener.onFinish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            // The background colour and the animation are applied before the view is made visible,
            // so it appears already under the fade rather than at full opacity.
            view.setBackgroundColor(bgColor);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Fades in over the first quarter of the duration, holds, then fades out over the last
         * quarter. With 2000 ms, fadeMills is 500, so the fade-in runs from 0 to 500 ms and the
         * fade-out from 1500 to 2000 ms. Integer division drops the remainder, so 2003 also gives
         * 500.
         */
        Animation getAnimation(long durationMills) {
            Animation alphaIn = new AlphaAnimation(0, 1);
            alphaIn.setInterpolator(new DecelerateInterpolator());
            long fadeMills = durationMills / 4;
            alphaIn.setDuration(fadeMills);
            Animation alphaOut = new AlphaAnimation(1.f, 0.f);
            alphaOut.setInterpolator(new AccelerateInterpolator());
            alphaOut.setStartOffset(durationMills - fadeMills);
            alphaOut.setDuration(fadeMills);
            // false lets each child keep its own interpolator instead of sharing the set's, so the
            // fade-in decelerates while the fade-out accelerates.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(alphaIn);
            set.addAnimation(alphaOut);
            return set;
        }
    }
}
