package cybemex.project.common.family;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import cybemex.project.common.family.model.FamilyTitles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyToolsTest {

    @Test
    public void titlesUseTheFamilysOwnNamesOverTheDefaults() {
        FamilyMemo.updateFamilyTitle(null);
        assertEquals("Family boss", FamilyTools.getTitleName("owner"));
        assertEquals("Family members slave", FamilyTools.getTitleName(null));

        FamilyTitles.FamilyTitleName names = new FamilyTitles.FamilyTitleName();
        names.owner = "Alpha";
        names.memeber = "Pup";
        FamilyMemo.updateFamilyTitle(names);
        try {
            assertEquals("Alpha", FamilyTools.getTitleName("owner"));
            assertEquals("Pup", FamilyTools.getTitleName("stranger"));
        } finally {
            FamilyMemo.updateFamilyTitle(null);
        }
        assertEquals(Color.parseColor("#F5A623"), FamilyTools.getTitleColor("deputy"));
        assertEquals(Color.parseColor("#4A4A4A"), FamilyTools.getTitleColor(null));
    }
}
