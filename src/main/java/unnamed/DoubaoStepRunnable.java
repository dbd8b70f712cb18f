/*
 * Runs one step of an engine task, chosen by step. Step 0 sends the task's error code and message
 * to the callback and releases the owner. Steps 1 and 2 only release the owner. Step 3 closes the
 * session and reports finish. Any other step replaces the owner's session with a new one that
 * copies the owner's start time, app key, session id and config and posts its timeout on a
 * main-looper handler; the session is started under its own lock before the callback hears
 * onStart.
 */
package unnamed;

import textutil.StringBuilders;

import doubao.DoubaoEngine;

import codec.IdEncoder;

import volc.VolcSession;
import volc.VolcSessionConfig;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.UUID;

public final class DoubaoStepRunnable implements Runnable {

    public DoubaoStepRunnable(DoubaoEngine.Task task ,int step){
        this.step = step;
        this.task = task;
    }

    public final int step;
    public final DoubaoEngine.Task task;

    @Override
    public void run() {
        if (step == 0){
            StringBuilder builder = StringBuilders.create("doubao error code:");
            // The task info's code and message are joined into the text of a single
            // RuntimeException, which goes to onError before the owner is released.
            task.callback.onError(new RuntimeException(builder.append(task.info.code).append("  msg:").append(task.info.msg).toString()));
            task.owner.release();
        }else if (step == 1){
            task.owner.release();
        }else if (step == 2){
            task.owner.release();
        }else if (step == 3){
            task.owner.closeSession();
            task.callback.onFinish();
        }else{
            DoubaoEngine owner = task.owner;
            // The previous session is closed before the new session takes its place in
            // owner.session.
            owner.closeSession();
            long startTime = owner.startTime;
            String appKey = owner.appKey;
            String sessionId = owner.sessionId;
            VolcSessionConfig config = owner.config;
            VolcSession engine = new VolcSession();
            // TimeoutTask is an inner class, so engine.new binds the timeout to this session
            // instance.
            VolcSession.TimeoutTask timeoutTask = engine.new TimeoutTask();
            engine.timeoutTask = timeoutTask;
            Handler handler = new Handler(Looper.getMainLooper());
            engine.handler = handler;
            engine.startTime = startTime;
            engine.source = "volc";
            engine.appKey = appKey;
            engine.sessionId = sessionId;
            engine.config = config;
            owner.session = engine;
            // starts the session once and arms a 10 second timeout
            synchronized (engine) {
                if (!engine.started) {
                    engine.started = true;
                    engine.state = 0;
                    // Each start gets a fresh random UUID, passed through IdEncoder.encode, as its
                    // request id.
                    engine.requestId = IdEncoder.encode(UUID.randomUUID().toString());
                    engine.startedAt = SystemClock.elapsedRealtime();
                    // Removing any queued timeout before posting keeps at most one copy of this
                    // timeout task pending on the handler.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10000L);
                }
            }
            // onStart is called after the lock is released.
            task.callback.onStart();
        }
    }
}
