package cybemex.project.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickableTextHelperTest {

    @Test
    public void quotedNamesBecomeClickableAndEarlierListedNameWinsAStart() {
        List<String> clicked = new ArrayList<>();
        String raw = "hi \"Tommy Ann\" and Ann";
        SpannableStringBuilder text = ClickableTextHelper.Companion.buildSpannable(raw,
                "[{\"1\":\"Tom\"},{\"2\":\"Tommy\"},{\"3\":\"Ann\"}]",
                (id, name) -> {
                    clicked.add(id + ":" + name);
                    return Unit.INSTANCE;
                });
        List<String> found = new ArrayList<>();
        View view = new View(RuntimeEnvironment.getApplication());
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            found.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
            span.onClick(view);
        }
        found.sort(null);
        clicked.sort(null);
        assertEquals(List.of("10-13", "4-7"), found);
        assertEquals(List.of("1:Tom", "3:Ann"), clicked);
        assertEquals(raw, text.toString());

        assertThrows(NullPointerException.class,
                () -> ClickableTextHelper.Companion.buildSpannable(raw, "", (id, name) -> Unit.INSTANCE));
    }
}
