/*
 * Callback set a VideoBaseView uses to push logs, position and duration in seconds, errors,
 * readiness, state changes, live status and a loading flag to its owner.
 */
package cybemex.project.voice.video.base;

public interface YouTubeListener {

    void logs(String str);

    void onCurrentSecond(double second);

    void onDuration(double duration);

    void onError(String string);

    void onPageFinished();

    void onReady();

    void onStateChange(VideoBaseView.STATE state);

    void isLive(Boolean isLive);

    void onVideoLibraryError(boolean isCurrentVideoError);

    void onLocalLongIng(boolean show);
}
