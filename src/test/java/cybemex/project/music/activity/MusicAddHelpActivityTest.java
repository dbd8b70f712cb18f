package cybemex.project.music.activity;

import static org.junit.Assert.assertTrue;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicAddHelpActivityTest {

    @Test
    public void helpPageOpensAndItsBackIconClosesIt() {
        MusicAddHelpActivity help = Robolectric.buildActivity(MusicAddHelpActivity.class).setup().get();
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
    }
}
