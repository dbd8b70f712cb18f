package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.transport.TransportHelper;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.family.model.FamilyHonorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FamilyHonorListActivityTest {

    @Test
    public void everyHonorThatTheBriefCardHandsOnIsListed() {
        List<FamilyHonorBean.FamilyHonorInnerBean> honors = new ArrayList<>();
        for (String name : new String[] {"Top Singers", "Best Party", "Night Owls", "Old Friends", "Fifth"}) {
            FamilyHonorBean.FamilyHonorInnerBean honor = new FamilyHonorBean.FamilyHonorInnerBean();
            honor.name = name;
            honors.add(honor);
        }
        TransportHelper.putTransportable("FamilyHonorListActivity", honors);
        FamilyHonorListActivity activity = Robolectric.buildActivity(FamilyHonorListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.viewImpl.recyclerView;
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Top Singers", ((TextView) list.getChildAt(0).findViewById(R.id.tv_family_honor_name)).getText().toString());
        tap(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }
}
