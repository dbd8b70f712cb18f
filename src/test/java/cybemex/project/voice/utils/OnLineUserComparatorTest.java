package cybemex.project.voice.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

import org.junit.Test;

public class OnLineUserComparatorTest {

    private static EnterRoomResult.EnterRoomUserItem user(String id, int position, boolean friend, String enterTime) {
        EnterRoomResult.EnterRoomUserItem user = new EnterRoomResult.EnterRoomUserItem();
        user.id = id;
        user.position = position;
        user.isFriend = friend;
        user.enter_time = enterTime;
        return user;
    }

    @Test
    public void onlineListPutsMasterAndSeatsFirstThenFriendsThenEarliest() {
        EnterRoomResult.EnterRoomUserItem master = user("master", 3, false, "09");
        master.is_master = true;
        List<EnterRoomResult.EnterRoomUserItem> users = new ArrayList<>(Arrays.asList(
                user("audienceLate", 12, false, "05"),
                user("audienceFriend", 15, true, "07"),
                user("seatLate", 2, false, "04"),
                user("seatFriend", 5, true, "06"),
                user("audienceEarly", 11, false, "01"),
                user("host", 0, false, "08"),
                master));

        users.sort(new OnLineUserComparator(8));

        List<String> order = new ArrayList<>();
        for (EnterRoomResult.EnterRoomUserItem user : users) {
            order.add(user.id);
        }
        assertEquals(Arrays.asList("master", "host", "seatFriend", "seatLate", "audienceFriend", "audienceEarly", "audienceLate"), order);
    }
}
