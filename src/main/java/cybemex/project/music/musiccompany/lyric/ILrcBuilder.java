/*
 * Turns raw lyric text into a list of timed LrcRow entries.
 */
package cybemex.project.music.musiccompany.lyric;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.music.musiccompany.lyric.impl.LrcRow;

public interface ILrcBuilder extends Keepable {
    List<LrcRow> getLrcRows(String rawLrc);
}
