package cybemex.project.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.MusicStock;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.entity.MusicListInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicListManagerActivityTest {

    @After
    public void tearDown() {
        MusicStock.INSTANCE.getDownLoadList().clear();
    }

    private static MusicInfo song(String name) {
        MusicInfo song = new MusicInfo();
        song.song_name = name;
        song.music_id = name;
        return song;
    }

    @Test
    public void theDownloadListIsManagedFromTheLocalSongsWithoutAddingToAPlaylist() throws Exception {
        MusicStock.INSTANCE.getDownLoadList().add(song("Rain"));
        MusicStock.INSTANCE.getDownLoadList().add(song("Snow"));
        MusicListInfo downloads = new MusicListInfo();
        downloads.setPlist_id(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicListManagerActivity.Companion.start(host, downloads);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MusicListManagerActivity activity = Robolectric.buildActivity(MusicListManagerActivity.class, intent).setup().get();
        assertTrue(TestApiServer.until(() -> activity.getAdapter().getItemCount() == 2));
        assertEquals("Snow", activity.getAdapter().getItems().get(1).song_name);
        assertEquals(View.GONE, activity.getAddMusicListButton().getVisibility());
    }
}
