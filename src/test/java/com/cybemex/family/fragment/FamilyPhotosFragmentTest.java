package com.cybemex.family.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.FamilyInfoActivity;
import com.cybemex.family.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.utils.IntentDataHelper;

/** The photo album tab of a family's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyPhotosFragmentTest {

    @Test
    public void aTappedPhotoOpensTheAlbumAtThatPhoto() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                call.uri.startsWith("/group/find/gid/8888") || call.uri.startsWith("/group/info/f9")
                        ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\"}}"
                        : call.uri.startsWith("/group/photo?group_id=f9") ? "{\"urls\":[\"http://img/1\",\"http://img/2\"]}" : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            FamilyInfoActivity.start(caller, "8888");
            Intent intent = shadowOf(caller).getNextStartedActivity();
            ActivityController<FamilyInfoActivity> controller = Robolectric.buildActivity(FamilyInfoActivity.class, intent).setup();
            FamilyInfoActivity activity = controller.get();
            assertTrue(TestApiServer.until(() -> activity.data != null));

            activity.findViewById(R.id.tv_family_photo_album).performClick();
            FamilyPhotosFragment photos = (FamilyPhotosFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof FamilyPhotosFragment).findFirst().get();
            RecyclerView wall = photos.getPhotoRecycler();
            assertTrue(TestApiServer.until(() -> wall.getChildCount() == 2));
            wall.getChildAt(1).performClick();
            Intent album = shadowOf(activity).getNextStartedActivity();
            assertEquals(PictureBrowseActivity.class.getName(), album.getComponent().getClassName());
            assertEquals(Arrays.asList("http://img/1", "http://img/2"), IntentDataHelper.getImageList(album));
            assertEquals(1, IntentDataHelper.getImageCurPosition(album));
            controller.pause().stop().destroy();
        }
    }
}
