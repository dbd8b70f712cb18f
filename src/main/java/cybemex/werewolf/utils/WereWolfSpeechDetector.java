package cybemex.werewolf.utils;

import com.garteria.RxToolKit;
import com.mirezo.action.Destroyable;

import cybemex.project.common.event.ViewEvent;
import cybemex.werewolf.WereWolfRoomContext;

import unnamed.IndexedTaskRunnable;

/**
 * Watches the local player's own speech turn. When the player stays silent for the turn's
 * cd_dur, a SpeechDangerTimeEvent is posted (the room shows its countdown warning); speaking,
 * an appended time or the end of the turn posts SpeechNoDangerTimeEvent and clears it.
 */
public class WereWolfSpeechDetector implements Destroyable {
    private final WereWolfRoomContext mContext;
    private final Runnable mDangerTask = new IndexedTaskRunnable(this, 27);
    /** 1-based seat of the current speaker, -1 when nobody speaks. */
    private int mSpeechPosition = -1;
    private long mSilenceTime = 0;
    private boolean mInDanger = false;
    private boolean mDestroyed = false;

    public WereWolfSpeechDetector(WereWolfRoomContext context) {
        this.mContext = context;
    }

    private boolean isSelfSpeech() {
        return mSpeechPosition > 0 && mContext.isSelfPosition(mSpeechPosition);
    }

    private void schedule() {
        mContext.remove(mDangerTask);
        if (!mDestroyed && isSelfSpeech() && mSilenceTime > 0) {
            mContext.post(mDangerTask, mSilenceTime);
        }
    }

    private void clearDanger() {
        mContext.remove(mDangerTask);
        if (mInDanger) {
            mInDanger = false;
            RxToolKit.post(new ViewEvent.SpeechNoDangerTimeEvent());
        }
    }

    public void handleSpeech(int position, long silenceTime) {
        clearDanger();
        mSpeechPosition = position;
        mSilenceTime = silenceTime;
        schedule();
    }

    public void handleSpeechPositionChange(int position) {
        if (position != mSpeechPosition) {
            clearDanger();
            mSpeechPosition = position;
        }
    }

    public void handleAppendTime() {
        clearDanger();
        schedule();
    }

    public void handleSpeak(int position) {
        if (position == mSpeechPosition && isSelfSpeech()) {
            clearDanger();
        }
    }

    public void handleUnSpeak(int position) {
        if (position == mSpeechPosition && isSelfSpeech()) {
            schedule();
        }
    }

    public void handleUnSpeech(int position) {
        if (position == mSpeechPosition) {
            clearDanger();
            mSpeechPosition = -1;
        }
    }

    /**
     * The silence ran out while the turn is still the player's own.
     */
    public static void onDelayedRun(WereWolfSpeechDetector detector) {
        if (!detector.mDestroyed && detector.isSelfSpeech() && !detector.mInDanger) {
            detector.mInDanger = true;
            RxToolKit.post(new ViewEvent.SpeechDangerTimeEvent());
        }
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mContext.remove(mDangerTask);
    }
}
