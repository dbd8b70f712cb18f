/*
 * Reads a media command from an Intent and applies it to GlobalService's player when run. Both
 * branches read the type, URL and duration, and stop on STOP_MEDIA; otherwise they release any
 * current player before starting a sound looked up from the type. Index 0 also plays PLAY_MEDIA
 * directly from the URL. Any other index treats leave as a stop and passes a volume when
 * UserMonitor.isWerewolf() is true. Exceptions are caught and printed, so they do not leave run.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.garteria.PLog;

import java.util.HashMap;

import cybemex.project.AppDecorateKt;
import cybemex.project.UserMonitor;
import cybemex.project.common.GlobalService;
import cybemex.project.common.utils.IntentDataHelper;

public final class GlobalServiceMediaRunnable implements Runnable {
    public final int index;
    public final GlobalService service;
    public final Intent intent;

    public GlobalServiceMediaRunnable(GlobalService globalService, Intent intent, int i) {
        this.index = i;
        this.service = globalService;
        this.intent = intent;
    }

    @Override
    public final void run() {
        int i = this.index;
        Intent intent = this.intent;
        GlobalService globalService = this.service;
        switch (i) {
            case 0:
                // static read with no further use
                HashMap hashMap = GlobalService.backgroundMusicMap;
                try {
                    String mediaType = IntentDataHelper.getMediaType(intent);
                    String mediaUrl = IntentDataHelper.getMediaUrl(intent);
                    int mediaDurTime = IntentDataHelper.getMediaDurTime(intent);
                    // TextUtils.equals accepts a null type, so a missing type falls through to the
                    // isEmpty check and nothing plays.
                    if (TextUtils.equals(mediaType, "STOP_MEDIA")) {
                        GlobalService.log("run: stop media");
                        globalService.releasePlayer();
                    } else if (TextUtils.equals(mediaType, "PLAY_MEDIA")) {
                        // PLAY_MEDIA goes straight to playUrlMedia without the release step used
                        // below.
                        globalService.playUrlMedia(mediaDurTime, mediaUrl);
                    } else if (!TextUtils.isEmpty(mediaType)) {
                        GlobalService.log("run: play media");
                        // An existing player is released before a new one starts, so each play
                        // begins with no active mediaPlayer.
                        if (globalService.mediaPlayer != null) {
                            globalService.releasePlayer();
                        }
                        globalService.playMedia(GlobalService.getMusicResId(mediaType), mediaDurTime, mediaUrl);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the default branch, this branch also logs the exception text through
                    // PLog under the GlobalService tag.
                    PLog.d("GlobalService", e.toString());
                    return;
                }
            default:
                HashMap hashMap2 = GlobalService.backgroundMusicMap;
                try {
                    String mediaType2 = IntentDataHelper.getMediaType(intent);
                    String mediaUrl2 = IntentDataHelper.getMediaUrl(intent);
                    int mediaDurTime2 = IntentDataHelper.getMediaDurTime(intent);
                    if (TextUtils.equals(mediaType2, "STOP_MEDIA")) {
                        GlobalService.log("run: stop media");
                        globalService.releasePlayer();
                    } else if (mediaType2.equals("leave")) {
                        GlobalService.log("run: Leaving room");
                        globalService.releasePlayer();
                    } else if (!TextUtils.isEmpty(mediaType2)) {
                        GlobalService.log("run: play media");
                        if (globalService.mediaPlayer != null) {
                            globalService.releasePlayer();
                        }
                        // AppDecorateKt.scale is passed as the volume. Note that
                        // playMediaWithVolume takes the URL before the duration, the reverse of
                        // playMedia.
                        if (UserMonitor.isWerewolf()) {
                            globalService.playMediaWithVolume(GlobalService.getMusicResId(mediaType2), mediaUrl2, mediaDurTime2, AppDecorateKt.scale);
                        } else {
                            globalService.playMedia(GlobalService.getMusicResId(mediaType2), mediaDurTime2, mediaUrl2);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }
}
