/*
 * Forwards clicks on the parts of a voice-room chair to static handlers on VoiceChairNew, passing
 * the chair and the clicked view. The type given at construction selects the handler, so one
 * listener class serves every clickable part.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.element.VoiceChairNew;

public final class VoiceChairClickListener implements View.OnClickListener {
    public final int type;
    public final VoiceChairNew chair;

    public VoiceChairClickListener(VoiceChairNew voiceChairNew, int i) {
        this.type = i;
        this.chair = voiceChairNew;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 16 map, in order, to seat, avatar, name, mic, gift, lock, empty seat, head
        // frame, like, level, badge, crown, tag, follow, PK, emoji and more. Any other value,
        // including a negative one, goes to onChairClick. The numbers are the only link between a
        // listener and its handler. Renumbering a case changes which handler every listener built
        // with that number reaches.
        switch (this.type) {
            case 0:
                VoiceChairNew.onSeatClick(this.chair, view);
                return;
            case 1:
                VoiceChairNew.onAvatarClick(this.chair, view);
                return;
            case 2:
                VoiceChairNew.onNameClick(this.chair, view);
                return;
            case 3:
                VoiceChairNew.onMicClick(this.chair, view);
                return;
            case 4:
                VoiceChairNew.onGiftClick(this.chair, view);
                return;
            case 5:
                VoiceChairNew.onLockClick(this.chair, view);
                return;
            case 6:
                VoiceChairNew.onEmptySeatClick(this.chair, view);
                return;
            case 7:
                VoiceChairNew.onHeadFrameClick(this.chair, view);
                return;
            case 8:
                VoiceChairNew.onLikeClick(this.chair, view);
                return;
            case 9:
                VoiceChairNew.onLevelClick(this.chair, view);
                return;
            case 10:
                VoiceChairNew.onBadgeClick(this.chair, view);
                return;
            case 11:
                VoiceChairNew.onCrownClick(this.chair, view);
                return;
            case 12:
                VoiceChairNew.onTagClick(this.chair, view);
                return;
            case 13:
                VoiceChairNew.onFollowClick(this.chair, view);
                return;
            case 14:
                VoiceChairNew.onPkClick(this.chair, view);
                return;
            case 15:
                VoiceChairNew.onEmojiClick(this.chair, view);
                return;
            case 16:
                VoiceChairNew.onMoreClick(this.chair, view);
                return;
            default:
                VoiceChairNew.onChairClick(this.chair, view);
                return;
        }
    }
}
