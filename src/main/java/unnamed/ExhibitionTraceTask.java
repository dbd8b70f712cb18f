/*
 * Applies a souvenir count for an exhibition to its fragment, then records a trace that the
 * callback was applied, tagged with the fixed strings "socket" and "souvenir". Both kinds run the
 * same two steps in the same order.
 */
package unnamed;

import com.norvenex.transport.PerformanceReporter;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;

public final class ExhibitionTraceTask implements Runnable {
    public final int kind;
    public final ExhibitionItemFragment fragment;
    public final IExhibition exhibition;
    public final int count;
    public final PerformanceReporter.TraceContext traceContext;
    public final long timestamp;

    /**
     * The parameter order differs from the field order: count comes first, then kind, then the
     * timestamp, trace context, fragment and exhibition.
     */
    public ExhibitionTraceTask(int i, int kind, long j, PerformanceReporter.TraceContext traceContext, ExhibitionItemFragment exhibitionItemFragment,
            IExhibition iExhibition) {
        this.kind = kind;
        this.fragment = exhibitionItemFragment;
        this.exhibition = iExhibition;
        this.count = i;
        this.traceContext = traceContext;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ExhibitionItemFragment exhibitionItemFragment = this.fragment;
                IExhibition iExhibition = this.exhibition;
                int i = this.count;
                // The count is applied before the trace is written, so the trace records an update
                // the fragment already holds; the same count and the captured timestamp go into
                // the trace.
                exhibitionItemFragment.updateSouvenirCount(iExhibition, i);
                // The two tag strings and the trailing null are the same for every call from this
                // task.
                exhibitionItemFragment.traceCallbackApplied(this.traceContext, this.timestamp, iExhibition, "socket", "souvenir", i, null);
                return;
            default:
                ExhibitionItemFragment exhibitionItemFragment2 = this.fragment;
                IExhibition iExhibition2 = this.exhibition;
                int i2 = this.count;
                exhibitionItemFragment2.updateSouvenirCount(iExhibition2, i2);
                exhibitionItemFragment2.traceCallbackApplied(this.traceContext, this.timestamp, iExhibition2, "socket", "souvenir", i2, null);
                return;
        }
    }
}
