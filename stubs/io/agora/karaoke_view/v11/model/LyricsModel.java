// Stand-in for Agora's karaoke view library (io.agora.karaoke_view, not served here): a song's
// lyrics, its lines in time order.
package io.agora.karaoke_view.v11.model;

import java.util.ArrayList;
import java.util.List;

public class LyricsModel {
    public List<LyricsLineModel> lines = new ArrayList<>();
}
