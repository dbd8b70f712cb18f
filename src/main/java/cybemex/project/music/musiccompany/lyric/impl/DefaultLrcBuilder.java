package cybemex.project.music.musiccompany.lyric.impl;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.music.musiccompany.lyric.ILrcBuilder;

/**
 * Parses LRC text line by line ("[mm:ss.xx]text", one or more time tags a line) into rows sorted
 * by time. Lines without a time tag are skipped; empty or null text gives null.
 */
public class DefaultLrcBuilder implements ILrcBuilder {

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        if (rawLrc == null || rawLrc.length() == 0) {
            return null;
        }
        List<LrcRow> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new StringReader(rawLrc))) {
            String line;
            while ((line = reader.readLine()) != null) {
                List<LrcRow> lineRows = LrcRow.createRows(line.trim());
                if (lineRows != null) {
                    rows.addAll(lineRows);
                }
            }
        } catch (Exception e) {
            return null;
        }
        Collections.sort(rows);
        return rows;
    }
}
