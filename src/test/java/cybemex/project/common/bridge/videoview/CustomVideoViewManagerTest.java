package cybemex.project.common.bridge.videoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.R;

import cybemex.project.common.bridge.ScriptSide;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CustomVideoViewManagerTest {

    @Test
    public void theHomeVideoNamedByThePageShowsOnceItsFirstFrameRenders() {
        ScriptSide script = new ScriptSide();
        Uri video = Uri.parse("android.resource://cn.cybemex.werewolf/" + R.raw.xiuxian_home);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(script.activity, video), info);

        CustomVideoViewManager manager = script.manager(CustomVideoViewPackage.class, "CustomVideoView");
        CustomVideoViewManager.CustomViewView view = script.shown(manager.createViewInstance(script.themed), 300, 200);
        CustomVideoViewManager.RCTVideoView video0 = (CustomVideoViewManager.RCTVideoView) view.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(video0).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video0.getHolder());
        }

        manager.fileName(view, "unknown.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, video0.getAlpha(), 0f);

        manager.fileName(view, "xiuxian_home.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, video0.getAlpha(), 0f);
    }
}
