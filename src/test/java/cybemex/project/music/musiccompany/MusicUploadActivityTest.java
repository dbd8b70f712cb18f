package cybemex.project.music.musiccompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.db.MusicDataEntityDaoHelper;
import cybemex.project.music.daoentity.MusicDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicUploadActivityTest {

    private static MusicDataEntity record(String id, boolean cloud, String localPath) {
        MusicDataEntity entity = new MusicDataEntity();
        entity.setId(id);
        entity.onlyId = id;
        entity.setSong_name(id);
        entity.isRecord = true;
        entity.setCloudRecord(cloud);
        entity.setLocalPath(localPath);
        return entity;
    }

    @Test
    public void theUsersRecordingsAreListedAndOnesWhoseFileIsGoneAreDropped() throws Exception {
        MusicDataEntityDaoHelper helper = MainApplication.instance.getMusicDataEntityHelper();
        helper.insert(record("cloud-1", true, ""));
        helper.insert(record("lost-1", false, "/nowhere/lost-1.aac"));
        MusicDataEntity song = record("song-1", true, "");
        song.isRecord = false;
        helper.insert(song);

        MusicUploadActivity activity = Robolectric.buildActivity(MusicUploadActivity.class).setup().get();
        assertTrue(TestApiServer.until(() -> activity.getUploadView().getAdapter().getItemCount() == 1));
        assertEquals("cloud-1", activity.getUploadView().getAdapter().entities.get(0).getId());
        assertNull(helper.queryById("lost-1"));
    }
}
