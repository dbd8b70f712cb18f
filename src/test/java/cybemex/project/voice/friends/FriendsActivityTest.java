package cybemex.project.voice.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.union.UnifiedBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    @Test
    public void theAppShellsFriendsAreOfferedLessTheTrustedOnesAndAPickIsCounted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class)
                .putExtra("TRUST_FLAG", true)
                .putExtra("TRUST_NUMBER", 3)
                .putStringArrayListExtra("TRUST_ADD_IDS", new ArrayList<>(Arrays.asList("u1")));
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_ALL_FRIENDS_LIST\",\"params\":{\"list\":["
                + "{\"id\":\"u1\",\"uid\":\"11\",\"name\":\"Ann\"},{\"id\":\"u2\",\"uid\":\"12\",\"name\":\"Bo\"},{\"id\":\"u3\",\"uid\":\"13\",\"name\":\"Cy\"}]}}");
        assertTrue(TestApiServer.until(() -> activity.getAdapter().getItemCount() == 2));
        assertEquals(2, activity.allFriends.size());

        FriendItem bo = activity.allFriends.get(0);
        activity.getAdapter().getItemClickListener().invoke(bo, true);
        String title = activity.getString(R.string.str_set_trust_players) + " (1/2)";
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
