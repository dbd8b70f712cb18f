/*
 * Accepts parsed lyric rows, seeks the display to a time, and registers a seek listener.
 */
package cybemex.project.music.musiccompany.lyric;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.music.musiccompany.lyric.impl.LrcRow;

public interface ILrcView extends Keepable {

    void setLrc(List<LrcRow> rows);

    void seekLrcToTime(long time);

    void setListener(ILrcViewListener mLrcViewListener);
}
