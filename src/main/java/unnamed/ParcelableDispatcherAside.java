package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.net.MediaType;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import java.util.Collection;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.utils.DownloadUtils;

/**
 * onDownloadFailure and apply of ParcelableDispatcher, moved aside with
 * DownloadUtils.FileDownloadFailureCallback, Guava's Function and datatransport's Transformer cut
 * from the class header: nothing hands a ParcelableDispatcher to a download or uses it as a
 * function (callers build modes 13, 14 and 22-29 for filters, GME, socket, upload and API
 * callbacks), the failure callback type and MusicManager's static ignore*Error handlers exist
 * nowhere (MusicManager passes its own lambdas to DownloadUtils.download), and apply reads Guava's
 * and ExoPlayer's shrunk MediaType.g and Mp4Extractor.w.
 */
final class ParcelableDispatcherAside {
    private ParcelableDispatcherAside() {
    }

    @Override
    public void onDownloadFailure(final Exception e) {
        // Each listed mode routes the failure to its own MusicManager handler; any other mode uses
        // the prepare-new-song handler.
        switch (mode) {
            case 18:
                MusicManager.ignoreRestorePrepareNewError(e);
                break;
            case 19:
                MusicManager.ignorePrepareNewError(e);
                break;
            case 20:
                MusicManager.ignoreRestorePlayNewError(e);
                break;
            default:
                MusicManager.ignorePrepareNewSongError(e);
                break;
        }
    }

    @Override
    public Object apply(Object value) {
        // Mode 10 quotes a string, 11 copies a collection into a multiset, 12 serializes a
        // messaging event, and the default returns the track it is given.
        switch (mode) {
            case 10: {
                final String sequence = (String) value;
                // An empty string is always quoted, so it comes back as "" with the two quote
                // characters.
                if (MediaType.g.n(sequence) && !sequence.isEmpty()) {
                    return sequence;
                }
                // The 16 extra chars cover the two quotes plus a few escapes before the builder
                // has to grow.
                final StringBuilder stringBuilder = new StringBuilder(sequence.length() + 16);
                stringBuilder.append('"');
                for (int index = 0; index < sequence.length(); ++index) {
                    final char character = sequence.charAt(index);
                    // Only CR, backslash and double quote get a backslash; other characters are
                    // copied as they are. Example: a"b becomes "a\"b".
                    if (character == '\r' || character == '\\' || character == '"') {
                        stringBuilder.append('\\');
                    }
                    stringBuilder.append(character);
                }
                return stringBuilder.append('"').toString();
            }
            case 11:
                // Duplicates are kept as counts, not dropped.
                return ImmutableMultiset.copyOf((Collection<?>) value);
            case 12:
                return ((MessagingClientEventExtension) value).toByteArray();
            default:
                final Track input = (Track) value;
                final int i = Mp4Extractor.w;
                return input;
        }
    }
}
