package cybemex.project.spyroom.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.model.PersonalData;
import cybemex.project.spyroom.SpyRoomConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpyRoomHelperTest {

    @After
    public void tearDown() {
        PersonalDataHelper.setPersonalData(null);
        SpyRoomConfig.INSTANCE.clearConfig();
    }

    @Test
    public void seatsCountAsPlayersInTheHalfOpenRangeAndMissingSelfDataMeansLeft() {
        SpyRoomConfig.INSTANCE.setMinChairPosition(1);
        assertFalse(SpyRoomHelper.INSTANCE.isPlayer(0));
        assertTrue(SpyRoomHelper.INSTANCE.isLegalPosition(1));
        assertTrue(SpyRoomHelper.INSTANCE.isPlayer(5));
        assertFalse(SpyRoomHelper.INSTANCE.isPlayer(6));

        PersonalDataHelper.setPersonalData(null);
        assertTrue(SpyRoomHelper.INSTANCE.isLeave());
        assertFalse(SpyRoomHelper.INSTANCE.isPlayer());
        assertFalse(SpyRoomHelper.INSTANCE.isSelf((String) null));

        PersonalData self = new PersonalData();
        self.setUserId("me");
        self.setSelfPosition(SpyRoomConstants.INSTANCE.getOVER_POSITION());
        self.setRole("undercover");
        PersonalDataHelper.setPersonalData(self);
        assertTrue(SpyRoomHelper.INSTANCE.isLeave());
        assertFalse(SpyRoomHelper.INSTANCE.isPlayer());
        assertTrue(SpyRoomHelper.INSTANCE.isSpy());
        assertTrue(SpyRoomHelper.INSTANCE.isSelf("me"));
        assertFalse(SpyRoomHelper.INSTANCE.isSelf((Integer) null));
    }
}
