/*
 * Playback contract: start a song with a success callback, pause, resume, stop, seek, report
 * length, position and state, and set accompaniment and mic volumes.
 */
package cybemex.project.common.engine.gme;

import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.music.daoentity.MusicInfo;

public interface IMusicPlayer {
    String getPlayId();

    boolean isPlay();

    boolean isPause();

    void playGmeMusic(MusicInfo mMusic, GMECallback callback);

    boolean pause();

    boolean resume();

    boolean stop(boolean b);

    long getMusicMaxLength();

    long getCurrentPosition();

    void seek(long l);

    void changeAccompanyVolume(int changeAccompanyVolume);

    void changeMicVolume(int changeMicVolume);
}
