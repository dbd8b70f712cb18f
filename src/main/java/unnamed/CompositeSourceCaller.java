/*
 * Binds a composite media source to a tag fixed at construction. When a child source reports a new
 * timeline, the composite's j0 method gets that child, the timeline and the stored tag.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public final class CompositeSourceCaller implements MediaSource.MediaSourceCaller {

    public final CompositeMediaSource source;

    public final Object tag;

    @Override
    public final void G(BaseMediaSource mediaSource, Timeline timeline) {
        source.j0(tag, mediaSource, timeline);
    }

    public CompositeSourceCaller(CompositeMediaSource compositeMediaSource, Object obj) {
        this.source = compositeMediaSource;
        this.tag = obj;
    }
}
