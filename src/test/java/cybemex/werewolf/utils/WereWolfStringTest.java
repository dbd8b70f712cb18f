package cybemex.werewolf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WereWolfStringTest {

    @Test
    public void theBoardListsEachRoleOnceWithItsCountAndSkipsAbsentRoles() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Integer> roles = new LinkedHashMap<>();
        roles.put("seer", 1);
        roles.put("witch", 0);
        roles.put("werewolf", 3);
        String seer = app.getString(R.string.role_seer_simple);
        String wolves = app.getString(com.calmelix.R.string.werewolf_game_start_for_board, 3, app.getString(R.string.role_wolf_simple) + "·");
        String board = seer + "·" + wolves;
        assertEquals(board.substring(0, board.length() - 1), WereWolfString.describeRoles(roles));
        assertEquals("", WereWolfString.describeRoles(null));

        assertEquals(app.getString(R.string.role_seer), WereWolfString.getRoleName("seer"));
        assertEquals("", WereWolfString.getRoleName("dragon"));
        assertNull(WereWolfString.getRoleName(null));
        assertEquals(app.getString(R.string.no_level_limit), WereWolfString.getLevelText("0"));
    }
}
