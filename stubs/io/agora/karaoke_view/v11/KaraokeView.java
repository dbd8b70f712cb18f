// Stand-in for Agora's karaoke view library (io.agora.karaoke_view, not served here): the
// controller that drives the lyrics view. It parses LRC lyric files ("[mm:ss.xx]text" lines), keeps
// the lyrics and the last pitch, and on each progress shows the line whose start time has been
// reached.
package io.agora.karaoke_view.v11;

import io.agora.karaoke_view.v11.model.LyricsLineModel;
import io.agora.karaoke_view.v11.model.LyricsModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KaraokeView {
    private static final Pattern LRC_TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private final LyricsView lyricsView;
    private final ScoringView scoringView;
    private LyricsModel lyricsData;
    private float pitch;
    private int currentLine = -1;

    public KaraokeView(LyricsView lyricsView, ScoringView scoringView) {
        this.lyricsView = lyricsView;
        this.scoringView = scoringView;
    }

    /** Reads an LRC file into lines, each ending where the next begins; null when unreadable. */
    public static LyricsModel parseLyricsData(File file) {
        if (file == null || !file.isFile()) return null;
        LyricsModel model = new LyricsModel();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = LRC_TIME.matcher(line);
                int textStart = 0;
                long begin = -1;
                while (m.find() && m.start() == textStart) {
                    begin = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        String frac = (m.group(3) + "00").substring(0, 3);
                        begin += Long.parseLong(frac);
                    }
                    textStart = m.end();
                }
                if (begin < 0) continue;
                LyricsLineModel.Monolog tone = new LyricsLineModel.Monolog();
                tone.begin = begin;
                tone.end = begin;
                tone.word = line.substring(textStart).trim();
                model.lines.add(new LyricsLineModel(tone));
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
        List<LyricsLineModel> lines = model.lines;
        for (int i = 0; i + 1 < lines.size(); i++) {
            lines.get(i).tones.get(0).end = lines.get(i + 1).getStartTime();
        }
        return model;
    }

    public LyricsModel getLyricsData() {
        return lyricsData;
    }

    public void setLyricsData(LyricsModel model) {
        lyricsData = model;
        currentLine = -1;
        if (lyricsView != null) lyricsView.showLine("");
    }

    public void setProgress(long progressMs) {
        if (lyricsData == null || lyricsData.lines == null) return;
        int found = -1;
        for (int i = 0; i < lyricsData.lines.size(); i++) {
            if (lyricsData.lines.get(i).getStartTime() <= progressMs) found = i;
            else break;
        }
        if (found != currentLine) {
            currentLine = found;
            if (lyricsView != null) lyricsView.showLine(found < 0 ? "" : lyricsData.lines.get(found).getText());
        }
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void reset() {
        lyricsData = null;
        currentLine = -1;
        pitch = 0;
        if (lyricsView != null) lyricsView.showLine("");
    }
}
