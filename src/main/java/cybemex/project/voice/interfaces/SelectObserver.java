/*
 * Callback that receives a list of uids after a selection is made.
 */
package cybemex.project.voice.interfaces;

import java.util.List;

public interface SelectObserver {
    void onSelect(List<String> uids);
}
