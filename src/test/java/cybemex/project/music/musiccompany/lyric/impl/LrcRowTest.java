package cybemex.project.music.musiccompany.lyric.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LrcRowTest {

    @Test
    public void eachTimeTagGivesARowSharingTheLineAndRowsSortByTime() {
        List<LrcRow> rows = LrcRow.createRows("[01:05.00][00:01.20]Hi there");
        Collections.sort(rows);
        assertEquals(2, rows.size());
        assertEquals(1200, rows.get(0).time);
        assertEquals(65000, rows.get(1).time);
        assertEquals("Hi there", rows.get(1).content);
        assertEquals("[00:01.20 ]Hi there", rows.get(0).toString());
    }

    @Test
    public void linesWithoutATenCharacterTimeTagOrWithBadNumbersGiveNull() {
        assertNull(LrcRow.createRows("[ti:Title]"));
        assertNull(LrcRow.createRows("[1:05.00]late"));
        assertNull(LrcRow.createRows(null));
    }
}
