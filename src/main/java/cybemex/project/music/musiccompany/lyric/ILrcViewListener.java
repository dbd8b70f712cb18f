/*
 * Receives the new position and its row after the lyrics are seeked.
 */
package cybemex.project.music.musiccompany.lyric;

import com.mirezo.action.Keepable;

import cybemex.project.music.musiccompany.lyric.impl.LrcRow;

public interface ILrcViewListener extends Keepable {
    void onLrcSeeked(int newPosition, LrcRow row);
}
