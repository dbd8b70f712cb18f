package cybemex.project.chat;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.chat.listener.ConversationAudioPlayListener;
import cybemex.project.chat.listener.ConversationContextListener;
import cybemex.project.chat.view.ConversationViewManager;

import unnamed.AudioCompletionListener;

/**
 * What the rows and bars of one open chat share: the launch, the users met in it, the listeners
 * of the input bar and the voice messages that play. The views reach it through their Context,
 * which is the ConversationActivity.
 */
public class ConversationContext {

    public final ConversationActivity activity;
    public final ConversationLaunch launch;
    public final ArrayList<ConversationContextListener> listeners = new ArrayList<>();
    public final ArrayList<ConversationAudioPlayListener> audioPlayViews = new ArrayList<>();
    /**
     * The players of the voice messages that play now, by the message's client id.
     */
    public final HashMap<String, MediaPlayer> playingAudios = new HashMap<>();
    public final HashMap<String, ConversationUser> users = new HashMap<>();

    public ConversationContext(ConversationActivity activity, ConversationLaunch launch) {
        this.activity = activity;
        this.launch = launch;
    }

    /**
     * The chat of the activity behind context, or null outside a chat screen.
     */
    public static ConversationContext from(Context context) {
        while (context != null) {
            if (context instanceof ConversationActivity) {
                return ((ConversationActivity) context).conversationContext;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static ConversationContext fromContext(Context context) {
        return from(context);
    }

    public ConversationViewManager getConversationPresenter() {
        return activity.viewManager;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(activity, resId);
    }

    public void sendText(String text) {
        for (ConversationContextListener listener : new ArrayList<>(listeners)) {
            listener.onSendTextMessage(text);
        }
    }

    public void cacheUser(String userId, ConversationUser user) {
        if (!TextUtils.isEmpty(userId) && user != null) {
            users.put(userId, user);
        }
    }

    public ConversationUser findUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /**
     * True when msg shows its sender under another name, sex or head than the one the rows show
     * so far; the sender is cached anew then, so every row can be bound again.
     */
    public boolean shouldRefresh(ConversationMsg msg) {
        if (msg == null) {
            return false;
        }
        String userId = msg.getMsgUserId();
        ConversationUser cached = findUser(userId);
        if (cached == null) {
            cacheUser(userId, msg.forkUser());
            return false;
        }
        ConversationUser sender = msg.forkUser();
        if (cached.isEqual(sender.userId, sender.userName, sender.userSex, sender.userHead)) {
            return false;
        }
        cacheUser(userId, sender);
        return true;
    }

    /**
     * Plays a voice message; any other one that plays is stopped first.
     */
    public void playAudio(String clientId, String url) throws Exception {
        for (String playing : new ArrayList<>(playingAudios.keySet())) {
            stopAudio(playing);
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        MediaPlayer player = new MediaPlayer();
        playingAudios.put(clientId, player);
        player.setOnCompletionListener(new AudioCompletionListener(this, clientId, 0));
        player.setOnErrorListener((mp, what, extra) -> {
            onAudioFinished(clientId);
            return true;
        });
        player.setOnPreparedListener(MediaPlayer::start);
        player.setDataSource(url);
        player.prepareAsync();
    }

    public void stopAudio(String clientId) {
        MediaPlayer player = playingAudios.remove(clientId);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            onAudioPlayEnded();
        }
    }

    /**
     * A voice message played to its end: its player is released and every play view hears of it.
     */
    public void onAudioFinished(String clientId) {
        stopAudio(clientId);
        for (ConversationAudioPlayListener view : new ArrayList<>(audioPlayViews)) {
            view.onAudioPlayEnded(clientId);
        }
    }

    /**
     * The audio focus is given back once no voice message plays.
     */
    public void onAudioPlayEnded() {
        if (!playingAudios.isEmpty()) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * A recording starts: nothing may play over it.
     */
    public void onStartRecord() {
        for (String playing : new ArrayList<>(playingAudios.keySet())) {
            onAudioFinished(playing);
        }
    }

    public void release() {
        for (String playing : new ArrayList<>(playingAudios.keySet())) {
            stopAudio(playing);
        }
        listeners.clear();
        audioPlayViews.clear();
    }
}
