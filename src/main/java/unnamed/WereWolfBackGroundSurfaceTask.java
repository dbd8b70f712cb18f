/*
 * Runnable for a werewolf background surface view that handles surface readiness and day/night
 * transitions, chosen by type. While the surface is not ready, sunset and sunup requests are
 * queued as Action objects in idleFrames instead of being drawn. The default type marks the
 * surface ready and replays that queue. It posts new instances of this class to the render thread
 * (1 for sunset, 2 for sunup) or a BridgeEventTask for background changes, then clears the queue.
 * Type 0 marks the surface not ready. Types 1 and 2 stop the pending frame runner, draw the
 * transition frames in place with sleeps between them, and post the runner again.
 */
package unnamed;

import android.os.Handler;

import com.garteria.PLog;

import java.util.ArrayList;
import java.util.Iterator;

import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.werewolf.view.WereWolfBackGroundSurfaceView;

public final class WereWolfBackGroundSurfaceTask implements Runnable
{
    public final int type;
    public final WereWolfBackGroundSurfaceView view;

    public WereWolfBackGroundSurfaceTask(final WereWolfBackGroundSurfaceView view, final int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 2: {
                final WereWolfBackGroundSurfaceView view = this.view;
                // Nothing can be drawn before the surface is ready, so the request is remembered
                // for the default branch to replay. Repeated requests are all queued and all
                // replayed in order.
                if (!view.surfaceReady) {
                    view.idleFrames.add(new WereWolfBackGroundSurfaceView.Action(WereWolfBackGroundSurfaceView.State.SUNUP));
                    PLog.log("WereWolfBGSurfaceView", "load sunup action into cache");
                    break;
                }
                // On a ready surface whose view is not running, the request is dropped entirely:
                // nothing is queued and the state stays as it was.
                if (view.running) {
                    final Runnable frameRunner = view.frameRunner;
                    final Handler renderHandler = view.renderHandler;
                    if (renderHandler != null) {
                        // The pending frame runner is removed before any transition frame is
                        // drawn. Every path that goes on to draw or keep the state posts it again;
                        // with a null handler the removal is skipped.
                        renderHandler.removeCallbacks(frameRunner);
                    }
                    // Already at sunup: no transition frames are played, and the runner is simply
                    // posted again so the loop resumes in the same state.
                    if (view.state == WereWolfBackGroundSurfaceView.State.SUNUP) {
                        PLog.log("WereWolfBGSurfaceView", "turnIntoSunUp: ");
                        view.postToRenderThread(view.frameRunner);
                        break;
                    }
                    if (view.state == WereWolfBackGroundSurfaceView.State.SUNSET) {
                        view.state = WereWolfBackGroundSurfaceView.State.SUNUP;
                        view.frameIndex = -1;
                        if (!view.extraFrames.isEmpty()) {
                            final ArrayList extraFrames = view.extraFrames;
                            // Frames are drawn one after another on the current thread, each
                            // padded up to frameDelay. Example: with frameDelay 40 and a draw
                            // taking 15, the thread sleeps 25 ms. A draw taking 40 or more, or a
                            // drawTime of 0 or less, adds no sleep.
                            for (int size = extraFrames.size(), i = 0; i < size; ++i) {
                                final CustomGiftAnim.CustomAnimFrame frame = (CustomGiftAnim.CustomAnimFrame)extraFrames.get(i);
                                // A destroyed view stops the remaining frames at once, but control
                                // still reaches the repost below.
                                if (view.destroyed) {
                                    break;
                                }
                                final long drawTime = view.drawFrame(frame);
                                if (drawTime > 0L) {
                                    final long delay = view.frameDelay - drawTime;
                                    if (delay > 0L) {
                                        try {
                                            Thread.sleep(delay);
                                        }
                                        catch (InterruptedException ex) {
                                            // An interrupt during a sleep ends the remaining
                                            // frames early; the runner is still posted again
                                            // afterwards.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // A state other than SUNUP or SUNSET, including null, only logs. The
                        // runner removed above is not posted again, so the loop stays stopped.
                        PLog.log("WereWolfBGSurfaceView", "turnIntoSunUp: UnKnow State");
                        break;
                    }
                    // Reached after the transition, or straight away when extraFrames is empty.
                    // The loop restarts in the new SUNUP state.
                    view.postToRenderThread(view.frameRunner);
                    PLog.log("WereWolfBGSurfaceView", "Sun Set -> Sun Up");
                    break;
                }
                break;
            }
            case 1: {
                // Mirror of type 2 with the roles swapped. It queues SUNSET when the surface is
                // not ready and only reposts the runner when the state is already SUNSET. From
                // SUNUP it plays changeBgFrames instead of extraFrames. Unlike type 2, it logs
                // nothing after the transition.
                final WereWolfBackGroundSurfaceView view2 = this.view;
                if (!view2.surfaceReady) {
                    view2.idleFrames.add(new WereWolfBackGroundSurfaceView.Action(WereWolfBackGroundSurfaceView.State.SUNSET));
                    PLog.log("WereWolfBGSurfaceView", "load sunset action into cache");
                    break;
                }
                if (view2.running) {
                    final Runnable frameRunner = view2.frameRunner;
                    final Handler renderHandler = view2.renderHandler;
                    if (renderHandler != null) {
                        renderHandler.removeCallbacks(frameRunner);
                    }
                    if (view2.state == WereWolfBackGroundSurfaceView.State.SUNSET) {
                        PLog.log("WereWolfBGSurfaceView", "turnIntoSunSet: ");
                        view2.postToRenderThread(view2.frameRunner);
                        break;
                    }
                    if (view2.state == WereWolfBackGroundSurfaceView.State.SUNUP) {
                        view2.state = WereWolfBackGroundSurfaceView.State.SUNSET;
                        view2.frameIndex = -1;
                        if (!view2.changeBgFrames.isEmpty()) {
                            final ArrayList changeBgFrames = view2.changeBgFrames;
                            for (int size = changeBgFrames.size(), i = 0; i < size; ++i) {
                                final CustomGiftAnim.CustomAnimFrame frame = (CustomGiftAnim.CustomAnimFrame)changeBgFrames.get(i);
                                if (view2.destroyed) {
                                    break;
                                }
                                final long drawTime = view2.drawFrame(frame);
                                if (drawTime > 0L) {
                                    final long delay = view2.frameDelay - drawTime;
                                    if (delay > 0L) {
                                        try {
                                            Thread.sleep(delay);
                                        }
                                        catch (InterruptedException ex) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        PLog.log("WereWolfBGSurfaceView", "turnIntoSunSet: UnKnown State");
                        break;
                    }
                    view2.postToRenderThread(view2.frameRunner);
                    break;
                }
                break;
            }
            case 0: {
                final WereWolfBackGroundSurfaceView view3 = this.view;
                // Only the flag is cleared. The state and queue stay as they are, and later sunset
                // or sunup requests are queued until the default type runs again.
                view3.surfaceReady = false;
                break;
            }
            default: {
                final WereWolfBackGroundSurfaceView view4 = this.view;
                // The flag is set before replay, so the runnables posted below find the surface
                // ready when they run and draw instead of queueing again.
                view4.surfaceReady = true;
                final ArrayList idleFrames = view4.idleFrames;
                // A null queue is treated like an empty one and falls through to the
                // low-performance check.
                if (idleFrames != null && !idleFrames.isEmpty()) {
                    final Iterator<WereWolfBackGroundSurfaceView.Action> iterator = idleFrames.iterator();
                    while (iterator.hasNext()) {
                        final WereWolfBackGroundSurfaceView.Action action = iterator.next();
                        // Each action is tested against all three states separately. A CHANGE_BG
                        // action is replayed only when it carries a non-null background; otherwise
                        // it is dropped when the queue is cleared.
                        if (WereWolfBackGroundSurfaceView.Action.getState(action) == WereWolfBackGroundSurfaceView.State.SUNUP) {
                            view4.postToRenderThread(new WereWolfBackGroundSurfaceTask(view4, 2));
                        }
                        if (WereWolfBackGroundSurfaceView.Action.getState(action) == WereWolfBackGroundSurfaceView.State.SUNSET) {
                            view4.postToRenderThread(new WereWolfBackGroundSurfaceTask(view4, 1));
                        }
                        if (WereWolfBackGroundSurfaceView.Action.getState(action) == WereWolfBackGroundSurfaceView.State.CHANGE_BG && WereWolfBackGroundSurfaceView.Action.getBackground(action) != null) {
                            final WereWolfBackGround background = WereWolfBackGroundSurfaceView.Action.getBackground(action);
                            view4.postToRenderThread(new BridgeEventTask(23, view4, background));
                        }
                    }
                    // Clearing after posting means each queued action is replayed once. Whenever
                    // the queue was non-empty, the low-performance path below is skipped.
                    idleFrames.clear();
                    break;
                }
                // With nothing queued, a low-performance view posts a transition for its current
                // state. Because that state already matches, the transition only posts the frame
                // runner again (when running). A null state, or no low-performance flag, ends here
                // with no post.
                if (view4.lowPerformance) {
                    final WereWolfBackGroundSurfaceView.State state = view4.state;
                    if (state == null) {
                        break;
                    }
                    if (state == WereWolfBackGroundSurfaceView.State.SUNSET) {
                        view4.postToRenderThread(new WereWolfBackGroundSurfaceTask(view4, 1));
                        break;
                    }
                    if (state == WereWolfBackGroundSurfaceView.State.SUNUP) {
                        view4.postToRenderThread(new WereWolfBackGroundSurfaceTask(view4, 2));
                        break;
                    }
                }
                break;
            }
        }
    }
}
