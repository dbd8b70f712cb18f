package cybemex.project.common.exhibition.gift.giftboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.R;
import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.SecondAnimationViewGroup;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceGiftBoardManagerTest {

    private static RoomMember.RoomMemberData member(int position, String name) {
        RoomMember.RoomMemberData data = new RoomMember.RoomMemberData();
        data.position = position;
        data.userName = name;
        return data;
    }

    private static void collect(View view, int id, List<TextView> into) {
        if (view.getId() == id) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private static List<TextView> find(View root, int id) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    @Test
    public void aSentGiftShowsOneBoardThatCountsRepeatsAndAnotherGiftGetsItsOwn() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SecondAnimationViewGroup group = new SecondAnimationViewGroup(controller.get());
        controller.get().setContentView(group);
        // As a voice room's effects layer sets up its gift boards.
        group.initGiftBoardForVoice();
        ShadowLooper.idleMainLooper();
        try {
            RoomMember.RoomMemberData from = member(1, "Ann");
            RoomMember.RoomMemberData to = member(3, "Bo");
            RxToolKit.post(new GiftBoardEvent(from, to, "rose", "", "Rose"));
            assertTrue(TestApiServer.until(() -> find(group, R.id.id_giftboard_from_name).size() == 1));
            assertEquals("Ann", find(group, R.id.id_giftboard_from_name).get(0).getText().toString());
            assertEquals("Bo", find(group, R.id.id_giftboard_to_name).get(0).getText().toString());

            // The same gift between the same seats counts up on that board.
            RxToolKit.post(new GiftBoardEvent(from, to, "rose", "", "Rose"));
            String two = MessageUtils.getString(R.string.gifts_record_item_number_string, "2");
            assertTrue(TestApiServer.until(() -> two.contentEquals(find(group, R.id.id_giftboard_gift_count).get(0).getText())));
            assertEquals(1, find(group, R.id.id_giftboard_from_name).size());

            RxToolKit.post(new GiftBoardEvent(member(2, "Cy"), to, "car", "", "Car"));
            assertTrue(TestApiServer.until(() -> find(group, R.id.id_giftboard_from_name).size() == 2));
        } finally {
            group.destroy();
            controller.destroy();
        }
    }
}
