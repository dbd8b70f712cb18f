package cybemex.project.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.R;
import com.garteria.FileToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.thirdparty.qiniu.QiNiuManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MusicLocalAddActivityTest {

    /** The device's audio as MediaStore lists it. */
    public static class DeviceAudio extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_display_name", "_size", "_data", "artist", "duration"});
            cursor.addRow(new Object[] {1L, "Rain.mp3", 4000L, "/music/Rain.mp3", "Ann", 180000});
            cursor.addRow(new Object[] {2L, "Talk.wav", 4000L, "/music/Talk.wav", "Bo", 60000});
            cursor.addRow(new Object[] {3L, "Fake.mp3", 4000L, "/music/Fake.mp3", "Cy", 60000});
            cursor.addRow(new Object[] {4L, "Long.mp3", 20000000L, "/music/Long.mp3", "Di", 60000});
            cursor.addRow(new Object[] {5L, "ab", 100L, "/music/ab", "Ed", 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void file(long id, byte[] head) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(head));
    }

    @Test
    public void onlyTaggedMp3sUnderTenMegabytesAreOfferedOnceAudioMayBeRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        Robolectric.buildContentProvider(DeviceAudio.class).create("media");
        file(1, new byte[] {0x49, 0x44, 0x33, 0x04});
        file(3, new byte[] {0x52, 0x49, 0x46, 0x46});
        MusicLocalAddActivity activity = Robolectric.buildActivity(MusicLocalAddActivity.class).setup().get();
        assertTrue(TestApiServer.until(() -> activity.getLoadingText().getVisibility() == View.GONE));
        assertEquals(1, activity.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.getRecyclerView().getVisibility());
    }

    @Test
    public void aSongUploadedAfterEarlierOnesIsStillMarkedUploadedOnDisk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        Robolectric.buildContentProvider(DeviceAudio.class).create("media");
        Uri rain = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(rain, () -> new ByteArrayInputStream(new byte[] {0x49, 0x44, 0x33, 0x04}));
        String user = GlobalUserState.getGlobalState().getUserId();
        GlobalUserState.getGlobalState().setUserId("u1");
        // a song this user uploaded in an earlier session
        RuntimeEnvironment.getApplication().getSharedPreferences("u1", Context.MODE_PRIVATE).edit().putStringSet("u1", Set.of("/music/Old.mp3")).commit();
        String saved = RuntimeEnvironment.getApplication().getDataDir() + "/shared_prefs/";
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/fm/song/upload/token") ? QiNiuManagerTest.imageToken() : TestApiServer.ok("{}"))) {
            MusicLocalAddActivity activity = Robolectric.buildActivity(MusicLocalAddActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getRecyclerView().getChildCount() == 1));
            VoiceRoomViewsTest.tap(activity.getRecyclerView().getChildAt(0).findViewById(R.id.btn_add));
            // the saved set, as the screen reads it back after a restart
            assertTrue(TestApiServer.until(() -> FileToolKit.readTextFile(saved, "u1.xml").contains("<string>/music/Rain.mp3</string>")));
        } finally {
            GlobalUserState.getGlobalState().setUserId(user);
        }
    }
}
