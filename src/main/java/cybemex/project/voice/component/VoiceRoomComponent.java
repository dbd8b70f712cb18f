/*
 * Inflates the voice room layout into a given container on init, wraps it in a VoiceRoomView and
 * removes it again on release. Audio and game socket states are stored even before init and are
 * applied to the view once it exists. Lifecycle starts and stops, and activity results, are
 * forwarded while the view is present; pause, resume, restoreMessage and updateMasterUI do
 * nothing.
 */
package cybemex.project.voice.component;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.mirezo.action.Action;

import java.util.List;

import unnamed.RoomEventAction;

public class VoiceRoomComponent implements VoiceRoomUIComponent {

    private VoiceRoomView mVoiceRoomView;

    private ViewGroup mContainerView;

    private boolean audioConnnect = false;

    private boolean socketConnect = false;

    private boolean isInit = false;

    public VoiceRoomComponent(ViewGroup viewGroup) {
        mContainerView = viewGroup;
    }

    private View initRoomView() {
        View voiceRoomView = View.inflate(mContainerView.getContext(), R.layout.layout_voice_room, null);
        return voiceRoomView;
    }

    /**
     * Runs the action only when a view exists, so callers need no null check.
     */
    private void invokeVoiceRoomView(Action<? super VoiceRoomView> action) {
        if (mVoiceRoomView != null && action != null) {
            action.func(mVoiceRoomView);
        }
    }


    @Override
    public void release() {
        // A second call, or a call before init, returns at once. The view is notified through a
        // RoomEventAction before the container is cleared and the reference is dropped.
        if (!isInit) {
            return;
        }
        invokeVoiceRoomView(new RoomEventAction(27));
        mContainerView.removeAllViews();
        mVoiceRoomView = null;
        isInit = false;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // Clears anything already in the container so the inflated layout becomes its only child.
        mContainerView.removeAllViews();
        View voiceRoomView = initRoomView();
        mContainerView.addView(voiceRoomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVoiceRoomView = new VoiceRoomView(voiceRoomView);
        // Applies the connection states recorded before init.
        changeAudioSocketConnectedState(audioConnnect);
        changeGameSocketConnectedState(socketConnect);

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void changeAudioSocketConnectedState(boolean isConnect) {
        audioConnnect = isConnect;
        if (isInit()) {
            mVoiceRoomView.getViewContext().setMAudioConnected(audioConnnect);
            // The audio flag is also passed to setWedding.
            mVoiceRoomView.setWedding(isConnect);
        }
    }

    @Override
    public void changeGameSocketConnectedState(boolean isConnect) {
        socketConnect = isConnect;
        if (isInit()) {
            mVoiceRoomView.getViewContext().setMSocketConnected(socketConnect);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isInit()) {
            // The container's context must be a FragmentActivity, or the cast throws. Results go
            // to every fragment that the support fragment manager lists.
            FragmentActivity rootActivity = (FragmentActivity) mContainerView.getContext();
            if (rootActivity != null) {
                List<Fragment> fragments = rootActivity.getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void restoreMessage() {
    }

    @Override
    public void updateMasterUI() {

    }

    @Override
    public void onStart() {
        if (mVoiceRoomView != null) {
            mVoiceRoomView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mVoiceRoomView != null) {
            mVoiceRoomView.onStop();
        }
    }

    public void hideUI() {
        // Requires init to have run, because unlike the other forwarders this has no null check.
        mVoiceRoomView.hideUI();
    }

    public void initPkView(boolean checked) {
        if (mVoiceRoomView != null) {
            mVoiceRoomView.refreshPKInfo(checked);
        }
    }
}
