package cybemex.project.guard.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.relationship.bridge.RelationshipListViewManager;
import cybemex.relationship.bridge.RelationshipListViewPackage;
import cybemex.relationship.view.RelationshipListView;

/** A tap on an avatar of the relationship strip that a profile page shows. */
@RunWith(RobolectricTestRunner.class)
public class GuardDialogFragmentsTest {

    /** The strip with one relation of the given type with user "a" (special or not). */
    private static View avatar(ScriptSide script, String type, boolean special) {
        RelationshipListViewManager manager = script.manager(RelationshipListViewPackage.class, "RelationshipListView");
        RelationshipListView view = script.shown(manager.createViewInstance(script.themed), 600, 200);
        manager.initUserId(view, "u7");
        manager.initData(view, "{\"datas\":[{\"name\":\"Ann\",\"user_id\":\"a\",\"level\":1,\"days\":2,\"room_id\":\"0\",\"is_special\":" + special
                + ",\"relation\":{\"type\":\"" + type + "\",\"name\":{\"zh_Hans\":\"x\",\"zh_Hant\":\"x\"}}}]}");
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 200);
        return view.getRecyclerView().getChildAt(0).findViewById(R.id.iv_user_icon);
    }

    private static void assertProfileOf(ScriptSide script, String userId) {
        Intent started = shadowOf(script.activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(userId, IntentDataHelper.getUserID(started));
    }

    @Test
    public void anOrdinaryRelationOpensTheUsersProfile() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            avatar(script, "friend", false).performClick();
            assertProfileOf(script, "a");
        }
    }

    @Test
    public void theCatGuardsCardOpensTheGuardedUsersProfileAndAnotherSpecialRelationOnlyTells() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            avatar(script, "cat_guard", true).performClick();
            Dialog card = ShadowDialog.getLatestDialog();
            assertTrue(card instanceof OwnGuardDialogFragment);
            card.findViewById(R.id.btn_sure).performClick();
            assertFalse(card.isShowing());
            assertProfileOf(script, "a");

            avatar(script, "couple", true).performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof GuardNormalDialogFragment);
            assertEquals(script.activity.getString(cybemex.relationship.R.string.str_guardian_value_both_sides), ((TextView) tip.findViewById(R.id.tv_tips)).getText().toString());
            assertTrue(shadowOf(script.activity).getNextStartedActivity() == null);
        }
    }
}
