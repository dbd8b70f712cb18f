// Stand-in for Agora's karaoke view library (io.agora.karaoke_view, not served here): the pitch-
// scoring view, here a plain empty View.
package io.agora.karaoke_view.v11;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScoringView extends View {
    public ScoringView(Context context) {
        super(context);
    }

    public ScoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
