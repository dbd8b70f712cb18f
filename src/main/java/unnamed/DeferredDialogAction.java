/*
 * Kotlin Function0 that, when invoked, acts on a list position for an owner that is cast from
 * target according to mode. Mode 1 opens PictureBrowseActivity over a couple photo wall's photos
 * at that position. Mode 4 forwards a tab click to a MagicEmojiFragment tab adapter. Mode 5
 * requests a room effect change for the welcome entry at that position. Every other mode delegates
 * to VoiceCardDecorActivity.onDecorSelected and returns its result. The runtime type of target
 * must match the mode, or the cast throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.couple.adapter.CouplePhotoWallAdapter;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.common.engine.context.RoomSettingContext;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.emoji.MagicEmojiFragment;
import cybemex.project.voice.activity.VoiceCardDecorActivity;
import cybemex.project.voice.data.RoomWelcomeBean;

/**
 * Deferred action taking a list position; {@code mode} selects the owner and action.
 */
public final class DeferredDialogAction implements Function0 {

    public final int mode;

    public final Object target;

    public final int position;

    public DeferredDialogAction(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 1:
                CouplePhotoWallAdapter adapter = (CouplePhotoWallAdapter) this.target;
                Context context = adapter.activity;
                Intent intent = new Intent(context, PictureBrowseActivity.class);
                IntentDataHelper.setImageList(intent, adapter.photos);
                IntentDataHelper.setImageCurPosition(intent, this.position);
                // The intent is always built, but it is started only when the adapter holds a
                // non-null activity context; otherwise the call does nothing.
                if (context != null) {
                    context.startActivity(intent);
                }
                return Unit.INSTANCE;
            case 4:
                MagicEmojiFragment.TabAdapter adapter3 = (MagicEmojiFragment.TabAdapter) this.target;
                MagicEmojiFragment.TabAdapter.dispatchTabClick(adapter3, this.position);
                return Unit.INSTANCE;
            case 5:
                RoomWelcomeDecorActivity activity = (RoomWelcomeDecorActivity) this.target;
                ApiManager.changeRoomEffect (RoomSettingContext.getRoomId2 (), null, ((RoomWelcomeBean.WelcomeType) activity.welcomeList.get (this.position)).effect_type, new GameCallbackDispatcher(this.position, 17, activity));
                // Unlike the other branches, this one returns null rather than Unit.INSTANCE.
                return null;
            default:
                VoiceCardDecorActivity activity2 = (VoiceCardDecorActivity) this.target;
                return VoiceCardDecorActivity.onDecorSelected(activity2, this.position);
        }
    }
}
