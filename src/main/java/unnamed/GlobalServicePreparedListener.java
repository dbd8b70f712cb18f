/*
 * Media player prepared listener that hands the ready player to a global service, sets it to the
 * music stream, starts playback and schedules its release after a delay. Type 1 schedules the
 * release only when the delay is positive; every other type always schedules it.
 */
package unnamed;

public final class GlobalServicePreparedListener implements android.media.MediaPlayer.OnPreparedListener
{

    public final cybemex.project.common.GlobalService service;

    /**
     * Value given to releaseMediaWithDelay; for type 1, zero or a negative value means no release
     * is scheduled, so a delay of 0 leaves the player running.
     */
    public final int delay;

    public final int type;


    /**
     * The first int is the delay and the second is the type, so swapping them changes both the
     * branch taken and the delay.
     */
    public GlobalServicePreparedListener(cybemex.project.common.GlobalService globalService, int i, int i1)
    {
        this.type = i1;
        this.service = globalService;
        this.delay = i;
    }

    public final void onPrepared(android.media.MediaPlayer mediaPlayer)
    {
        switch (this.type)
        {
            case 0:
                // The service's player field is replaced with the prepared player before start, so
                // later service calls act on this player.
                this.service.mediaPlayer = mediaPlayer;
                this.service.mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                this.service.mediaPlayer.start();
                this.service.releaseMediaWithDelay(this.delay);
                return;
            case 1:
                this.service.mediaPlayer = mediaPlayer;
                this.service.mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                this.service.mediaPlayer.start();
                if (this.delay > 0)
                {
                    this.service.releaseMediaWithDelay(this.delay);
                }
                return;
            default:
                this.service.mediaPlayer = mediaPlayer;
                this.service.mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                this.service.mediaPlayer.start();
                this.service.releaseMediaWithDelay(this.delay);
        }
    }
}
