package com.cybemex.family;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cybemex.family.event.FamilyEditInfoEvent;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.utils.MessageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FamilyInfoEditActivityTest {

    public static class Edits {
        final List<FamilyEditInfoEvent> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(FamilyEditInfoEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void theEditedShortNameGoesBackToTheFamilyScreenWhenTheEditorStops() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyInfoEditActivity.class)
                .putExtra("FAMILY_EDIT_TYPE", 2)
                .putExtra("FAMILY_EDIT_CONTENT", "MC");
        ActivityController<FamilyInfoEditActivity> controller = Robolectric.buildActivity(FamilyInfoEditActivity.class, intent).setup();
        FamilyInfoEditActivity activity = controller.get();
        String label = MessageUtils.getString(R.string.str_family_simple_name);
        assertEquals(label, ((TextView) activity.findViewById(R.id.sub_title)).getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_family_edit, label), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        EditText edit = activity.findViewById(R.id.family_topic_content);
        assertEquals("MC", edit.getText().toString());

        Edits edits = new Edits();
        EventBus.getDefault().register(edits);
        try {
            edit.setText("MCX");
            controller.pause().stop();
        } finally {
            EventBus.getDefault().unregister(edits);
        }
        assertEquals(1, edits.seen.size());
        assertEquals(2, edits.seen.get(0).type);
        assertEquals("MCX", edits.seen.get(0).value);
    }
}
