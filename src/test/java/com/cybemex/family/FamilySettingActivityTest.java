package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garteria.transport.TransportHelper;

import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.model.FamilyLightInfo;
import cybemex.project.common.utils.MessageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilySettingActivityTest {

    @After
    public void tearDown() {
        FamilyMemo.iMemo.updateOwner(false);
    }

    private static FamilySettingActivity open() {
        FamilyLightInfo info = new FamilyLightInfo();
        info.familyId = "f1";
        info.familyName = "Moon Club";
        info.familyShortName = "MC";
        info.familyDesc = "We sing";
        info.familyTitle = "Stars";
        TransportHelper.putTransportable("FAMILY_LIGHT_INFO", info);
        return Robolectric.buildActivity(FamilySettingActivity.class).setup().get();
    }

    @Test
    public void ownerGetsTheEditableFamilyAndAMemberOnlyTheWayOut() {
        FamilyMemo.iMemo.updateOwner(true);
        FamilySettingActivity owner = open();
        assertEquals("Moon Club", owner.familyNameText.getText().toString());
        assertEquals("MC", owner.familySimpleNameText.getText().toString());
        assertEquals("Stars", owner.titleNameText.getText().toString());
        assertEquals(View.VISIBLE, owner.familyNameLayout.getVisibility());
        assertEquals(MessageUtils.getString(R.string.string_family_transfer), owner.exitButton.getText().toString());

        FamilyMemo.iMemo.updateOwner(false);
        FamilySettingActivity member = open();
        assertEquals(View.GONE, member.familyNameLayout.getVisibility());
        assertEquals(View.GONE, member.saveButton.getVisibility());
        assertEquals(MessageUtils.getString(R.string.string_family_btn_exit), member.exitButton.getText().toString());

        TransportHelper.getTransport("FAMILY_LIGHT_INFO");
        assertTrue(Robolectric.buildActivity(FamilySettingActivity.class).setup().get().isFinishing());
    }
}
