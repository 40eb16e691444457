/*
 * Lays a full-screen splash over the activity content, with a simulated loading bar, a percent
 * label, a moving car image and a terms-of-service checkbox. show wires the views and starts a
 * runnable that reposts itself about every 16 ms on the Handler's thread. Until
 * startProgressAnimation is called, progress creeps toward a random target in [0.7, 0.9) without
 * reaching it. After that call, progress is interpolated linearly to 1 over the given duration and
 * the loop stops. hide removes the overlay only while the checkbox is checked; otherwise it waits
 * for the user to check it.
 */
package com.fennedex.challenge.plus;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.ui.ClipLayout;
import com.fennedex.challenge.plus.utils.AppUtils2;

public class SplashScreen {
    private Activity activity;
    private View splashView;
    private TextView disagreeText;
    public CheckBox agreeCheckBox;
    private long startTime;
    /**
     * Fraction of the bar drawn, from 0 to 1; the animator is the only place that writes it.
     */
    private float progress;

    private long animStartTime;
    /**
     * Zero selects the creep branch of the animator; a positive value, set by
     * startProgressAnimation, selects the timed branch.
     */
    private long durationMs;
    private float targetProgress;
    private float startProgress;
    /**
     * In creep mode this is the moving goal that progress eases toward; in timed mode it is 1.
     */
    private float endProgress;
    private Handler handler;
    private Runnable animator;
    private Drawable progressDrawable;
    /**
     * Full bar rectangle, kept as the 100% extent for clipping.
     */
    private Rect progressBounds;
    private ClipLayout clipLayout;
    private TextView loadingText;
    private ImageView tosImage;
    private ImageView carImage;

    public SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public void show(int layoutId) {
        // No-op while a splash is attached; once hide clears splashView, show can run again.
        if (splashView != null) {
            return;
        }
        splashView = activity.getLayoutInflater().inflate(layoutId, null);
        activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/Familiar Pro-Bold_1.otf");
        // Each id in splashIds must resolve to a TextView in the inflated layout, or the cast
        // fails.
        for (int id : splashIds) {
            ((TextView)splashView.findViewById(id)).setTypeface(typeface);
        }
        clipLayout = (ClipLayout) splashView.findViewById(R.id.splash_clip);
        carImage = (ImageView) splashView.findViewById(R.id.splash_car);
        loadingText = (TextView) splashView.findViewById(R.id.splash_loading);
        ImageView image = (ImageView) splashView.findViewById(R.id.splash_progress_bar);
        agreeCheckBox = (CheckBox) splashView.findViewById(R.id.splash_agree);
        tosImage = (ImageView) splashView.findViewById(R.id.splash_tos);
        disagreeText = (TextView) splashView.findViewById(R.id.splash_disagree_text);
        disagreeText.setVisibility(View.INVISIBLE);
        // Starting checked means hide proceeds unless the user unchecks the box.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports 1 when checked and 2 when unchecked.
                StatisticsUploader.getInstance(activity).upload101Statistics("word_termofservice",
                        "", "", isChecked ? 1 : 2, true);
                disagreeText.setVisibility(isChecked ? View.INVISIBLE :View.VISIBLE);
            }
        });
        tosImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.openInBrowser(activity, "http://cdn.example/games/terms_of_service.html");
            }
        });
        // Returning true stops touches from reaching the game view underneath.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touch
                return true;
            }
        });
        progressDrawable = image.getDrawable();
        startTime = SystemClock.elapsedRealtime();
        targetProgress = (float) Math.random() * 0.2f + 0.7f;
        progress = 0f;
        handler = new Handler();
        animator = new Runnable() {
            @Override
            public void run() {
                // Once progress hits 1 the runnable returns without reposting, which ends the
                // loop. Only the timed branch can reach 1.
                if (progress >= 1) {
                    return;
                }
                long currentTime = SystemClock.elapsedRealtime();
                if (durationMs > 0) {
                    // Example: duration 2000 ms, 500 ms elapsed and start 0.6 give t = 0.25 and
                    // progress 0.6 + 0.4 × 0.25 = 0.7. Past 2000 ms, t clamps to 1 and progress
                    // becomes exactly 1.
                    float t = (float) (currentTime - animStartTime) / durationMs;
                    progress = lerp(startProgress, endProgress, t);
                } else {
                    float lastProgress = progress;
                    // Each frame closes 3.5% of the gap to endProgress. When a step shrinks to
                    // 0.01 or less, or progress is within 0.01 of endProgress, endProgress moves
                    // 10% closer to targetProgress. Both therefore approach the target without
                    // passing it.
                    progress += (endProgress - progress) * 0.035f;
                    if (progress - lastProgress <= 0.01f
                            || endProgress - progress < 0.01f) {
                        endProgress += (targetProgress - endProgress) * 0.1f;
                    }
                }
                if (progressDrawable != null) {
                    Rect rect = progressDrawable.getBounds();
                    if (rect.width() > 0) {
                        // The rectangle is captured once, after layout gives the drawable a
                        // nonzero width; until then each frame draws nothing and just reposts.
                        // Keeping that first rectangle matters because the setBounds branch
                        // shrinks the drawable's own bounds every frame.
                        if (progressBounds == null) {
                            progressBounds = new Rect(rect);
                        }
                    }
                    if (progressBounds != null) {
                        Rect orig = progressBounds;
                        // Example: left 10, right 410 and progress 0.5 give a right edge of 210.
                        int right = (int) lerp(orig.left, orig.right, progress);
                        if (clipLayout != null) {
                            clipLayout.setClipRect(orig.left, orig.top, right, orig.bottom);
                        } else {
                            progressDrawable.setBounds(orig.left, orig.top, right, orig.bottom);
                        }
                        // Set car translation
                        int clipWidth = clipLayout != null ? clipLayout.getWidth() : orig.width();
                        carImage.setTranslationX(clipWidth * progress);
                        // Truncates rather than rounds, so 0.899 shows as 89%.
                        int progressInPercent = (int) (progress * 100);
                        loadingText.setText(progressInPercent + "%");
                    }
                }
                handler.postDelayed(this, 16);
            }
        };
        handler.post(animator);
    }

    /**
     * Clamping t to [0, 1] keeps the result between start and end.
     */
    private static float lerp(float start, float end, float t) {
        return start + (end - start) * Math.max(0f, Math.min(t, 1f));
    }

    /**
     * The changes are posted so they happen on the animator's thread between frames. Before show,
     * handler is null and the call is dropped. Restarting from the current progress avoids a
     * visible jump.
     */
    public void startProgressAnimation(final float durationSeconds) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    animStartTime = SystemClock.elapsedRealtime();
                    startProgress = progress;
                    endProgress = 1.0f;
                    durationMs = (int) (durationSeconds * 1000);
                }
            });
        }
    }

    /**
     * When checked, removal is posted to the handler: the animator stops and the view is detached.
     * When unchecked, the checkbox listener is replaced with one that also calls hide once the box
     * is checked, so the splash stays until the user agrees.
     */
    public void hide() {
        if (agreeCheckBox.isChecked()) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(animator);
                        if (splashView != null) {
                            ViewGroup group = (ViewGroup) splashView.getParent();
                            group.removeView(splashView);
                            // Clearing splashView lets show run again and turns a second queued
                            // removal into a no-op.
                            splashView = null;
                            progressDrawable = null;
                        }
                    }
                });
            }
        }else {
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    StatisticsUploader.getInstance(activity).upload101Statistics("word_termofservice",
                            "", "", isChecked ? 1 : 2, true);
                    disagreeText.setVisibility(isChecked ? View.INVISIBLE :View.VISIBLE);
                    if (isChecked){
                        hide();
                    }
                }
            });
        }
    }

    private static int[] splashIds = new int[] {
            R.id.splash_loading,
            R.id.splash_agree_text,
            R.id.splash_disagree_text,
    };
}
