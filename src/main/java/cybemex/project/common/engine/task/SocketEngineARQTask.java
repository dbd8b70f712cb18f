/*
 * Tracks one sent socket message until a server response echoes its respond id. The constructor
 * registers a listener for server response events tagged with a fresh UUID task id. After
 * bindHandler, startCheck posts the resend runnable 2000 ms ahead, and a matching response removes
 * that runnable first. runPostedAction resends and counts a miss. Both paths end in destroy, which
 * drops the listener, the runnable and the handler, and removes the task from the engine's
 * arqTasks map.
 */
package cybemex.project.common.engine.task;

import android.os.Handler;
import android.text.TextUtils;

import com.garteria.RxToolKit;
import com.mirezo.action.Destroyable;

import java.util.UUID;

import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventRouter;
import unnamed.IndexedRunnable;
import unnamed.ActionRunner;

public class SocketEngineARQTask implements Destroyable {
    public static final String MSG_RESPOND = "msg_respond";                //当前Respond
    public static final String MSG_RESPOND_SERVER = "msg_respond_server";   //服务器回发Respond
    public static final String RESPOND_ID = "respond_id";
    public static final String SERVER_RESPOND_ID = "msg_respond_id";
    private SocketEngine mSocketEngine;
    private boolean mDestroy = false;
    private Handler mHandler;
    private static final long RUNNABLE_DELAY_CHECK_TIME = 2000;
    /**
     * startCheck posts this instance and clearRunnable removes it, so both must use this same
     * object.
     */
    private Runnable mReSendRunnable = new ActionRunner(this, 5);
    private JSONObject mReSendMessage;
    /**
     * Random UUID set once. It is both the listener tag that releaseListener removes and the
     * arqTasks key that destroy removes.
     */
    private String mTaskId;
    private String mTaskType;
    private String mMsgId;
    /**
     * Copied from the engine at construction, so responses from any other socket type never match.
     */
    private String mSocketType;
    /**
     * Null until replaceRespondId runs. checkRespondId compares the server's echoed id against it.
     */
    private String mCurRespondId;

    public SocketEngineARQTask(SocketEngine socketEngine, String type, JSONObject reSendMessage, String msgId) {
        mSocketEngine = socketEngine;
        mReSendMessage = reSendMessage;
        mTaskId = UUID.randomUUID().toString();
        mTaskType = type;
        mMsgId = msgId;
        // Requires a non-null engine; a null one throws here, before the listener is registered.
        mSocketType = mSocketEngine.socketType;
        initListener();
        printLog("SocketEngineARQTask: [" + mTaskId + "] create ");
    }

    public static JSONObject CreateARQPayload(String respondId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(RESPOND_ID, respondId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    public static String OptRespondId(JSONObject payload) {
        String respondId = null;
        if (payload != null) {
            // optString gives an empty string when the key is absent, so null comes back only for
            // a null payload.
            respondId = payload.optString(RESPOND_ID);
        }
        return respondId;
    }

    public static String OptServerRespondId(JSONObject payload) {
        String serverRespondId = null;
        if (payload != null) {
            serverRespondId = payload.optString(SERVER_RESPOND_ID);
        }
        return serverRespondId;
    }

    private void initListener() {
        RxToolKit.RxBuilder builder = RxToolKit.Build(ServerResponseEvent.class, mTaskId);
        builder.action = new EventRouter(this, 24);
        builder.register();
    }

    /**
     * 检测RespondId
     */
    private void checkRespondId(ServerResponseEvent event) {
        // A response from another socket type is ignored and leaves the resend pending.
        if (TextUtils.equals(event.getFromSocketType(), mSocketType)) {
            //正常销毁机制 ARO回复
            if (TextUtils.equals(mCurRespondId, OptServerRespondId(event.payload))) {
                printLog("[" + mTaskId + "]" + "Hint RespondId: ");
                clearRunnable();
                destroy();
                return;
            }
        }
    }

    private void postEventToHandler(ServerResponseEvent event) {
        // Events that arrive before bindHandler or after unbindHandler are dropped.
        if (mHandler != null) {
            mHandler.post(new IndexedRunnable(5, this, event));
        }
    }

    public static void postEventToHandler(SocketEngineARQTask instance, ServerResponseEvent event) {
        instance.postEventToHandler(event);
    }

    /**
     * The posted resend step: two seconds passed with no reply, so the message goes out again (the
     * engine tracks the resend with a new task) and this task counts a miss and ends.
     */
    public static void runPostedAction(SocketEngineARQTask instance) {
        // The resend must come first, because reportNotHit destroys the task and nulls the engine,
        // which would make reSendMessage do nothing.
        instance.reSendMessage();
        instance.reportNotHit();
    }

    public static void reportNotHit(SocketEngineARQTask instance) {
        instance.reportNotHit();
    }

    public static void checkRespondId(SocketEngineARQTask instance, ServerResponseEvent event) {
        instance.checkRespondId(event);
    }

    private void reportNotHit() {
        // Once destroy has nulled the engine, a later call neither counts a miss nor logs.
        if (mSocketEngine != null) {
            ReportEventUtils.reportNotHitCount();
            printLog("report not hit [" + mTaskType + "]");
            destroy();
        }
    }

    private void printLog(String text) {
        if (mSocketEngine != null) {
            mSocketEngine.log(text);
        }
    }

    private void reSendMessage() {
        if (mSocketEngine != null) {
            mSocketEngine.log("[" + mTaskId + "] exec resend Message: ");
            // Sends the current mMsgId, which replaceRespondId may have replaced, with the message
            // now holding its latest respond id.
            mSocketEngine.sendMessage("message", mTaskType, mMsgId, mReSendMessage);
        }
    }

    private void releaseListener() {
        RxToolKit.removeByTag(mTaskId);
    }

    public void bindHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void clearRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mReSendRunnable);
        }
    }

    @Override
    public void destroy() {
        // destroy and destroyOutSide share the mDestroy flag, so whichever is called first is the
        // only one that runs.
        if (!mDestroy) {
            mDestroy = true;
            printLog("[" + getTaskId() + "] begin destroy");
            releaseListener();
            clearRunnable();
            unbindHandler();
            if (mSocketEngine != null) {
                if (mSocketEngine.arqTasks != null) {
                    mSocketEngine.log("AROTask remove [" + getTaskId() + "]");
                    mSocketEngine.arqTasks.remove(getTaskId());
                }
                // This is logged before the engine is nulled, because printLog is silent once
                // mSocketEngine is null.
                printLog("[" + mTaskId + "] destroy finish");
                mSocketEngine = null;
            }
        }
    }

    /**
     * Does the same teardown as destroy but leaves any arqTasks entry in place.
     */
    public void destroyOutSide() {
        if (!mDestroy) {
            mDestroy = true;
            printLog("[" + getTaskId() + "] destroyOutSide begin");
            releaseListener();
            clearRunnable();
            unbindHandler();
            printLog("[" + getTaskId() + "] destroyOutSide finish");
            mSocketEngine = null;
        }
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * 替换原有的RespondId
     */
    public void replaceRespondId() {
        if (mReSendMessage != null && mSocketEngine != null) {
            try {
                mMsgId = Utils.createMsgId();
                // The suffix is 10 plus nextInt(99), so it runs from 10 to 108. For example, a
                // draw of 37 gives msgId + "_47".
                mCurRespondId = mMsgId + "_" + (10 + mSocketEngine.random.nextInt(99));
                // The next resend carries this id, and only a reply echoing it will match.
                mReSendMessage.put(SocketEngineARQTask.RESPOND_ID, mCurRespondId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startCheck() {
        if (mHandler != null) {
            // Nothing is scheduled without a bound handler, so bindHandler must come before this
            // call.
            mHandler.postDelayed(mReSendRunnable, RUNNABLE_DELAY_CHECK_TIME);
        }
    }

    public void unbindHandler() {
        this.mHandler = null;
    }


}
