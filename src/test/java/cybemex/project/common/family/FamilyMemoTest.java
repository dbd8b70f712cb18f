package cybemex.project.common.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cybemex.project.common.family.model.FamilyInfo;

import org.junit.Test;

public class FamilyMemoTest {

    @Test
    public void theMemoKnowsTheUsersFamilyAndOwnershipUntilCleared() {
        FamilyInfo info = new FamilyInfo();
        info.group_id = "g1";
        info.name = "Wolves";
        info.is_owner = true;
        info.title = "elder";
        FamilyMemo.UpdateMemo(info);

        assertTrue(FamilyMemo.IsMyFamily("g1"));
        assertTrue(FamilyMemo.IsMyFamilyOwner("g1"));
        assertFalse(FamilyMemo.IsMyFamilyOwner("g2"));
        assertTrue(FamilyMemo.iMemo.isHasJoinFamily());
        assertTrue(FamilyMemo.iMemo.isPhotoFamily());

        FamilyMemo.UpdateMemo((FamilyInfo) null);
        assertFalse(FamilyMemo.IsMyFamily("g1"));
        assertFalse(FamilyMemo.IsMyFamily(""));
        assertFalse(FamilyMemo.iMemo.isHasJoinFamily());
        assertEquals("", FamilyMemo.iMemo.getFamilyName());
        assertTrue(FamilyMemo.iMemo.isPhotoFamily());
    }
}
