/*
 * A full-screen container that tracks one current AnimView in animView and plays VAP animations in
 * several ways: one-shot from assets or from a file path, with an avatar and name overlay, or
 * looping under different sizing rules. Each play method clears the old children, releases the
 * previous player, builds a new AnimView with its own listener, adds it and starts playback.
 * Playback starts either directly from assets or through a task run on a worker thread. Listener
 * callbacks post to the UI thread and compare the group's animView with the view they were made
 * for, so events from a replaced player are dropped. release stops and forgets the current player.
 * delayedDestroy hides the group and hands it to a task scheduled later.
 */
package cybemex.project.common.effect.vap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.R;
import com.garteria.CrashBreadcrumb;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.picture.RoundedCornersTransform;
import com.garteria.safe.GlideRequests;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.Glide;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.mirezo.action.Keepable;

import org.jetbrains.annotations.NotNull;

import unnamed.DispatchRunnable13;
import unnamed.MultiActionRunnable;
import unnamed.MultiTaskRunnable;
import unnamed.VapPlayTask;

public class VapViewGroup extends FrameLayout {

    /**
     * The current player. Each play method replaces it, and listeners compare against it to tell
     * whether they are still current. It is null after release.
     */
    public AnimView animView;
    /**
     * Gravity applied to the looping players' layout params. Set it before the play call, because
     * later changes do not reach a view that has already been created.
     */
    public int loopGravity = Gravity.CENTER;
    /**
     * Screen size, captured once when the class loads and used by the fit-to-ratio resizing.
     * screenAspectRatio is width over height, e.g. 1080 / 1920 = 0.5625.
     */
    public static final float screenWidth = ScreenUtils.screenWidth;
    public static final float screenHeight = ScreenUtils.screenHeight;
    public static final float screenAspectRatio = screenWidth / screenHeight;
    /**
     * Main-thread handler used to schedule the staggered destroy.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VapViewGroup(@NonNull Context context) {
        super(context);
    }

    public VapViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopGravity(int gravity) {
        loopGravity = gravity;
    }

    /**
     * Hides the group at once but tears it down later. The current animView is captured now and
     * passed with this group to the delayed task.
     */
    public final void delayedDestroy() {
        setVisibility(GONE);
        AnimView anim = animView;
        // The delay is 400 ms plus the instance's identity hash modulo 400. For example, hash 1234
        // gives 400 + 34 = 434 ms, so groups destroyed together are spread apart.
        long delayMs = 400 + (Math.abs(System.identityHashCode(this)) % 400L);
        CrashBreadcrumb.recordBreadcrumb("VAP destroy staggered " + delayMs + "ms anim=" + (anim != null));
        mainHandler.postDelayed(new MultiTaskRunnable(6, this, anim), delayMs);
    }

    /**
     * Stops the current player if it is still running, then clears the field. The view stays
     * attached, which is why the play methods call removeAllViews first. A second call does
     * nothing because the field is already null.
     */
    public final void release() {
        if (animView != null) {
            CrashBreadcrumb.recordBreadcrumb("VAP destroy thread=" + Thread.currentThread().getName());
            if (animView.isRunning()) {
                animView.stopPlay();
            }
            animView = null;
        }
    }

    /**
     * Plays the asset registered under type in VapAnimManager.animFileMap. If there is no path for
     * the type, complete runs at once on the calling thread and nothing is shown. Otherwise
     * complete runs after the view is removed at the end of playback.
     */
    public final void playType(String type, Runnable complete) {
        String path = VapAnimManager.animFileMap.get(type);
        if (TextUtils.isEmpty(path)) {
            if (complete != null) {
                complete.run();
            }
            return;
        }
        CrashBreadcrumb.recordBreadcrumb("VAP play type=" + type);
        setVisibility(VISIBLE);
        removeAllViews();

        // createAnimView releases the old player; removeAllViews above has already detached its
        // view.
        AnimView anim = createAnimView(complete, false);

        addView(anim);
        anim.startPlay(getContext().getAssets(), path);
    }

    /**
     * Plays a typed asset with an avatar image and a name label drawn over it. Both overlays start
     * GONE and are made visible in onVideoStart, so they never show before the video. On
     * completion all three views are removed and complete runs, but only if this player is still
     * current.
     */
    public final void playWithImageAndText(String type, String avatar, String name, boolean bad, Runnable complete) {
        final String path = VapAnimManager.animFileMap.get(type);
        if (TextUtils.isEmpty(path)) {
            if (complete != null) {
                complete.run();
            }
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();

        ImageView imageView = new ImageView(getContext());
        // The avatar is a square one quarter of the screen width. The corner radius of one eighth
        // of the screen width is half of that side.
        FrameLayout.LayoutParams imageLayoutParams =
                new LayoutParams(ScreenUtils.screenWidth / 4, ScreenUtils.screenWidth / 4);
        imageLayoutParams.gravity = Gravity.CENTER;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(imageLayoutParams);
        Context context = imageView.getContext();
        int defaultAvatar = R.mipmap.default_head;
        float corner = (ScreenUtils.screenWidth / 8.0F);
        RoundedCornersTransform avatarTransform = new RoundedCornersTransform(context, corner);
        avatarTransform.setSkippedCorners(true, true, true);
        // A failed Glide call or cast is caught and printed. The avatar view then stays empty, but
        // the animation still plays.
        try {
            GlideRequests safe = (GlideRequests) Glide.with(context);
            safe.loadString(avatar).transform(avatarTransform).placeholder(defaultAvatar).error(defaultAvatar).into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        imageView.setVisibility(GONE);

        final TextView textView = new TextView(getContext());
        // The label is 40% of the display width wide and 9% tall. Placed at x = 30%, it is centred
        // horizontally (30% + 40% / 2 = 50%), and it sits 20% of the width below the vertical
        // middle.
        FrameLayout.LayoutParams textLayoutParams =
                new LayoutParams((int) (ScreenUtils.getDisplayWidth() * 0.4f),
                        (int) (ScreenUtils.getDisplayWidth() * 0.09f));
        textView.setLayoutParams(textLayoutParams);
        textView.setX(ScreenUtils.getDisplayWidth() * 0.3f);
        textView.setY((ScreenUtils.getDisplayHeight() / 2f) + ScreenUtils.getDisplayWidth() * 0.2f);
        textView.setGravity(Gravity.CENTER);
        if (bad) {
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_bad_role));
        } else {
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_good_role));
        }
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A0000));
        textView.setShadowLayer(
                1.0F, 1.0F, 1.0F,
                ContextCompat.getColor(getContext(), R.color.color_FFFFFF)
        );
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setText(name);
        textView.setVisibility(GONE);


        // The animation here is a centred square half the screen width, and it is never resized
        // from its config.
        final int reqSize = ScreenUtils.screenWidth / 2;
        if (animView != null) {
            release();
        }
        // Builds its own player instead of calling createAnimView, because this listener also
        // handles the overlays.
        animView = new AnimView(getContext());
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = reqSize;
        layoutParams.width = reqSize;
        animView.setLayoutParams(layoutParams);
        final AnimView anim = animView;
        anim.setAnimListener(new VapAnimListener() {
            public void onVideoComplete() {
                super.onVideoComplete();
                VapViewGroup.this.post(() -> {
                    if (animView == anim) {
                        removeView(textView);
                        removeView(imageView);
                        removeView(animView);
                        if (complete != null) {
                            complete.run();
                        }
                    }
                });
            }

            @Override
            public void onVideoStart() {
                super.onVideoStart();
                post(() -> {
                    textView.setVisibility(VISIBLE);
                    imageView.setVisibility(VISIBLE);
                });
            }
        });
        // The add order sets the drawing order: the avatar below the animation, the label above
        // it.
        addView(imageView);
        addView(anim);
        addView(textView);
        anim.startPlay(getContext().getAssets(), path);
    }

    /**
     * Plays a video from a file path. With adaptive true the view stays MATCH_PARENT; with false
     * it is resized to the video's ratio once the config arrives. A VapPlayTask run on a worker
     * thread starts playback, so this method returns before playback begins.
     */
    public final void playFile(String filePath, MultiActionRunnable complete, boolean adaptive) {
        if (TextUtils.isEmpty(filePath)) {
            if (complete != null) {
                complete.run();
            }
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();
        CrashBreadcrumb.recordBreadcrumb("VAP playFile fit=" + adaptive);
        AnimView anim = createAnimView(complete, adaptive);
        addView(anim);
        ThreadToolKit.runOnWorker(new VapPlayTask(filePath, anim, 1));
    }

    /**
     * Builds the one-shot player shared by playType and playFile. It releases any previous player,
     * sets animView to a new MATCH_PARENT view centred in the group, and attaches the listener.
     * The caller must add the returned view and start it.
     */
    public final AnimView createAnimView(Runnable complete, boolean adaptive) {
        if (animView != null) {
            release();
        }
        animView = new AnimView(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        animView.setLayoutParams(params);
        final AnimView anim = animView;
        anim.setAnimListener(new VapAnimListener() {
            @Override
            public boolean onVideoConfigReady(@NotNull AnimConfig config) {
                super.onVideoConfigReady(config);
                // Non-adaptive sizing keeps one axis at MATCH_PARENT and sets the other from the
                // ratio. On a 1080x1920 screen (0.5625), a 1920x1080 video (1.78) is wider, so
                // height becomes 1080 / 1.78 ≈ 607. A taller 720x1920 video (0.375) gets width
                // 1920 x 0.375 = 720.
                if (!adaptive) {
                    post(() -> {
                        PLog.logInfo("VapViewGroup", "before, width: " + params.width + ", height: " + params.height);
                        float configRatio = (float) config.getWidth() / config.getHeight();
                        if (configRatio != screenAspectRatio) {
                            if (screenAspectRatio < configRatio) {
                                params.height = (int) (screenWidth / configRatio);
                            } else {
                                params.width = (int) (screenHeight * configRatio);
                            }
                            PLog.logInfo("VapViewGroup", "after, width: " + params.width + ", height: " + params.height);
                            // Setting the mutated params again makes the view lay out at the new
                            // size. A player that has been replaced skips this step.
                            if (animView == anim) {
                                animView.setLayoutParams(params);
                            }
                        }
                    });
                }

                return true;
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                VapViewGroup.this.post(() -> {
                    // Only the current player removes itself and runs complete, so a finished old
                    // player cannot remove its replacement.
                    if (animView == anim) {
                        removeView(animView);
                        if (complete != null) {
                            complete.run();
                        }
                    }
                });
            }
        });

        return animView;
    }

    /**
     * Plays the fire_bg.mp4 asset in an endless loop, scaled to cover the whole screen.
     */
    public final void playFireBackground() {
        final String filePath = "fire_bg.mp4";
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();

        if (animView != null) {
            release();
        }
        animView = new AnimView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = loopGravity;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        animView.setLayoutParams(layoutParams);
        final AnimView anim = animView;
        anim.setAnimListener(new VapAnimListener() {
            public boolean onVideoConfigReady(@NotNull AnimConfig config) {
                super.onVideoConfigReady(config);
                post(() -> {
                    // Cover scaling compares by cross-multiplying instead of dividing. For a
                    // 750x1334 video on a 1080x2340 screen, 750 x 2340 = 1,755,000 > 1334 x 1080 =
                    // 1,440,720, so the video is relatively wider. Height becomes 2340 and width
                    // 750 x 2340 / 1334 ≈ 1315, which crops the sides.
                    if ((config.getWidth() * screenHeight) > (config.getHeight() * screenWidth)) {
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) ((config.getWidth() * screenHeight * 1.0f) / config.getHeight());
                    } else {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) ((config.getHeight() * screenWidth * 1.0f) / config.getWidth());
                    }
                    if (animView != null) {
                        animView.setLayoutParams(layoutParams);
                    }
                });

                return true;
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                VapViewGroup.this.post(() -> {
                    if (animView == anim) {
                        removeView(animView);
                    }
                });
            }
        });

        addView(anim);
        // A loop count of Integer.MAX_VALUE makes playback effectively endless.
        anim.setLoop(Integer.MAX_VALUE);
        anim.startPlay(getContext().getAssets(), filePath);
    }

    /**
     * Loops a file inside a box that is later sized to cover a band: the screen width minus 30 dp
     * wide, and a third of that tall. cover is hidden once the config arrives and shown again if
     * playback fails. Playback is started through DispatchRunnable13 on a worker thread.
     */
    public final void playInGroup(String filePath, VapViewGroup group, ImageView cover) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();
        if (animView != null) {
            release();
        }

        animView = new AnimView(getContext());
        // group.getWidth() and getHeight() are 0 before group has been laid out, so the view stays
        // empty until the config resize runs.
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(group.getWidth(), group.getHeight());
        layoutParams.gravity = loopGravity;
        int screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPx(30);
        // For example, a 1080 px screen at 3x density gives a band of 1080 - 90 = 990 by 330.
        int screenHeight = screenWidth / 3;
        animView.setLayoutParams(layoutParams);
        animView.setAnimListener(new VapAnimListener() {
            @Override
            public void onFailed(int errorType, @org.jetbrains.annotations.Nullable String errorMsg) {
                super.onFailed(errorType, errorMsg);
                if (cover != null) {
                    post(() -> cover.setVisibility(VISIBLE));
                }
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
            }

            @Override
            public boolean onVideoConfigReady(@NotNull AnimConfig config) {
                super.onVideoConfigReady(config);
                post(() -> {
                    if (cover != null) {
                        cover.setVisibility(GONE);
                    }
                    if ((config.getWidth() * screenHeight) > (config.getHeight() * screenWidth)) {
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) ((config.getWidth() * screenHeight * 1.0f) / config.getHeight());
                    } else {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) ((config.getHeight() * screenWidth * 1.0f) / config.getWidth());
                    }
                    if (animView != null) {
                        animView.setLayoutParams(layoutParams);
                    }
                });

                return true;
            }
        });

        addView(animView);
        animView.setLoop(Integer.MAX_VALUE);
        ThreadToolKit.runOnWorker(new DispatchRunnable13(filePath, 26, animView, cover));
    }

    /**
     * Loops a file scaled to cover the full screen, using the same rule as playFireBackground.
     * VapPlayTask starts playback on a worker thread. The view is removed only if a completion
     * event arrives while it is still current.
     */
    public final void playLooping(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();
        if (animView != null) {
            release();
        }
        animView = new AnimView(getContext());
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = loopGravity;
        animView.setLayoutParams(layoutParams);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        final AnimView anim = animView;
        anim.setAnimListener(new VapAnimListener() {
            public boolean onVideoConfigReady(@NotNull AnimConfig config) {
                super.onVideoConfigReady(config);
                post(() -> {
                    if ((config.getWidth() * screenHeight) > (config.getHeight() * screenWidth)) {
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) ((config.getWidth() * screenHeight * 1.0f) / config.getHeight());
                    } else {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) ((config.getHeight() * screenWidth * 1.0f) / config.getWidth());
                    }
                    if (animView != null) {
                        animView.setLayoutParams(layoutParams);
                    }
                });

                return true;
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                post(() -> {
                    if (animView == anim) {
                        removeView(animView);
                    }
                });
            }
        });

        addView(animView);
        animView.setLoop(Integer.MAX_VALUE);
        ThreadToolKit.runOnWorker(new VapPlayTask(fileName, animView, 0));
    }

    /**
     * Loops a file scaled to cover a 202 x 310 dp box placed by loopGravity. The initial size
     * comes from group's current dimensions, which are 0 before layout.
     */
    public final void playWithSize(String filePath, VapViewGroup group) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();
        if (animView != null) {
            release();
        }
        animView = new AnimView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(group.getWidth(), group.getHeight());
        layoutParams.gravity = loopGravity;
        int screenWidth = ScreenUtils.dpToPx(202);
        int screenHeight = ScreenUtils.dpToPx(310);
        animView.setLayoutParams(layoutParams);
        final AnimView anim = animView;
        boolean clearWhenComplete = false;
        anim.setAnimListener(new VapAnimListener() {
            public boolean onVideoConfigReady(@NotNull AnimConfig config) {
                super.onVideoConfigReady(config);
                post(() -> {
                    if ((config.getWidth() * screenHeight) > (config.getHeight() * screenWidth)) {
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) ((config.getWidth() * screenHeight * 1.0f) / config.getHeight());
                    } else {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) ((config.getHeight() * screenWidth * 1.0f) / config.getWidth());
                    }
                    if (animView != null) {
                        animView.setLayoutParams(layoutParams);
                    }
                });

                return true;
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                post(() -> {
                    if (clearWhenComplete && animView == anim) {
                        removeView(animView);
                    }
                });
            }
        });
        addView(animView);
        animView.setLoop(Integer.MAX_VALUE);
        ThreadToolKit.runOnWorker(new VapPlayTask(filePath, animView, 2));
    }

    /**
     * Loops a file scaled to cover the screen and pinned to the bottom centre. Extra height is
     * cropped at the top, and extra width is cropped equally on both sides.
     */
    public final void playBottomCrop(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();
        if (animView != null) {
            release();
        }

        animView = new AnimView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = loopGravity;
        animView.setLayoutParams(layoutParams);

        animView.setAnimListener(new VapAnimListener() {
            @Override
            public boolean onVideoConfigReady(@NotNull AnimConfig config) {
                super.onVideoConfigReady(config);
                post(() -> {
                    int containerWidth = ScreenUtils.getScreenWidth();
                    int containerHeight = ScreenUtils.getScreenHeight();
                    // If the screen size is not known yet, the view keeps MATCH_PARENT and
                    // loopGravity. Example: on a 1080x2340 screen (0.46), a 1080x1920 video
                    // (0.5625) is wider, so height becomes 2340 and width 2340 x 0.5625 ≈ 1316.
                    if (containerWidth > 0 && containerHeight > 0) {
                        float videoRatio = (float) config.getWidth() / config.getHeight();
                        float containerRatio = (float) containerWidth / containerHeight;
                        if (videoRatio > containerRatio) {
                            layoutParams.width = (int) (containerHeight * videoRatio);
                            layoutParams.height = containerHeight;
                        } else {
                            layoutParams.width = containerWidth;
                            layoutParams.height = (int) (containerWidth / videoRatio);
                        }
                        // This gravity overrides loopGravity for this player.
                        layoutParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        PLog.logInfo("VapViewGroup", "intimate vap BottomCenterCrop, video: "
                                + config.getWidth() + "x" + config.getHeight()
                                + ", view: " + layoutParams.width + "x" + layoutParams.height);
                        if (animView != null) {
                            animView.setLayoutParams(layoutParams);
                        }
                    } else {
                        PLog.logWarn("VapViewGroup", "intimate vap BottomCenterCrop: screen not ready, keep match_parent");
                    }
                });
                return true;
            }
        });

        addView(animView);
        animView.setLoop(Integer.MAX_VALUE);
        ThreadToolKit.runOnWorker(new VapPlayTask(fileName, animView, 3));
    }

    /**
     * Base listener that logs each player event under the VapViewGroup tag and accepts every
     * config by returning true. Subclasses call super to keep the logging and override only the
     * events they act on.
     */
    public static class VapAnimListener implements IAnimListener, Keepable {

        @Override
        public void onFailed(int errorType, @org.jetbrains.annotations.Nullable String errorMsg) {
            PLog.logInfo("VapViewGroup", "onFailed:[" + errorType + ", " + errorMsg + "]");
        }

        @Override
        public void onVideoComplete() {
            PLog.logInfo("VapViewGroup", "onVideoComplete");
        }

        @Override
        public void onVideoDestroy() {
            PLog.logInfo("VapViewGroup", "onVideoDestroy: " + Thread.currentThread().getName());
        }

        @Override
        public void onVideoRender(int frameIndex, @org.jetbrains.annotations.Nullable AnimConfig config) {

        }

        @Override
        public void onVideoStart() {
            PLog.logInfo("VapViewGroup", "onVideoStart");
        }

        @Override
        public boolean onVideoConfigReady(@NotNull AnimConfig config) {
            PLog.logInfo("VapViewGroup", "onVideoConfigReady:" + config);
            return true;
        }
    }
}
