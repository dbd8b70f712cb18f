// Stand-in for Agora's karaoke view library (io.agora.karaoke_view, not served here): one lyric
// line, made of timed words (tones).
package io.agora.karaoke_view.v11.model;

import java.util.ArrayList;
import java.util.List;

public class LyricsLineModel {
    public final List<Monolog> tones = new ArrayList<>();

    public LyricsLineModel(Monolog monolog) {
        tones.add(monolog);
    }

    public long getStartTime() {
        return tones.isEmpty() ? 0 : tones.get(0).begin;
    }

    public long getEndTime() {
        return tones.isEmpty() ? 0 : tones.get(tones.size() - 1).end;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (Monolog tone : tones) {
            if (tone.word != null) sb.append(tone.word);
        }
        return sb.toString();
    }

    /** One word with its start and end time, in milliseconds. */
    public static class Monolog {
        public long begin;
        public long end;
        public String word;
    }
}
