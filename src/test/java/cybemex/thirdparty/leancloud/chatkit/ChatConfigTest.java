package cybemex.thirdparty.leancloud.chatkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConfigTest {

    @Test
    public void aChatsPartiesAndConversationSurviveThePassBetweenScreens() {
        ChatConfig config = new ChatConfig();
        config.leftUser = UserData.create(1, "u1", "Ann", "a.png");
        config.rightUser = UserData.create(2, "u2", "Bo", "b.png");
        config.rightUser.userType = 1;
        config.isSingleChat = false;
        config.conversationId = "conv9";
        config.from = ChatConfig.PERSONAL_INFO;

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(config, 0);
        parcel.setDataPosition(0);
        ChatConfig read = parcel.readParcelable(ChatConfig.class.getClassLoader());
        parcel.recycle();

        assertEquals("Ann", read.leftUser.userName);
        assertEquals("b.png", read.rightUser.userIcon);
        assertEquals(1, read.rightUser.userType);
        assertFalse(read.isSingleChat);
        assertEquals("conv9", read.conversationId);
        assertTrue(read.fromPersonalInfo());
    }
}
