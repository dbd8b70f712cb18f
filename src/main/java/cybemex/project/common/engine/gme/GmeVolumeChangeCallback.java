/*
 * Volume-change listener ordered by priority; compareTo puts higher priority first, e.g. 5 before
 * 2.
 */
package cybemex.project.common.engine.gme;

public interface GmeVolumeChangeCallback extends Comparable<GmeVolumeChangeCallback> {

    int priority();

    void onGmeVolumeChange(GmeVolumeChangedBean changedBean);

    @Override
    default int compareTo(GmeVolumeChangeCallback o) {
        return o.priority() - this.priority();
    }
}
