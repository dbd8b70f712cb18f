package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.emotion.model.EmotionPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiPackageDaoHelperTest {

    private static EmotionPackage pack(String name, long rev) {
        EmotionPackage pack = new EmotionPackage();
        pack.name = name;
        pack.type = "cats";
        pack.rev = rev;
        pack.list = new ArrayList<>();
        EmotionPackage.EmotionPackageItem item = new EmotionPackage.EmotionPackageItem();
        item.child_name = name + "-smile";
        pack.list.add(item);
        return pack;
    }

    @Test
    public void aPackageIsReplacedOnlyWhenItsRevisionChanges() {
        GlobalUserState.getGlobalState().setUserId("u1");
        EmojiPackageDaoHelper helper = new EmojiPackageDaoHelper(new DaoHelper(RuntimeEnvironment.getApplication()).getEmojiEntity());
        helper.addEmojiPackage("u1", pack("Cats", 1));
        helper.addEmojiPackage("u1", pack("Cats same rev", 1));
        assertEquals("Cats", helper.getEmojiList("u1").get(0).name);

        helper.addEmojiPackage("u1", pack("Cats v2", 2));
        ArrayList<EmotionPackage> list = helper.getEmojiList("u1");
        assertEquals(1, list.size());
        assertEquals("Cats v2-smile", list.get(0).list.get(0).child_name);
        assertEquals(2, helper.getEmojiEntity("u1", "cats").getRev());

        helper.removeEmojiPackage("u1", pack("any", 0));
        assertNull(helper.getEmojiList("u1"));
    }
}
