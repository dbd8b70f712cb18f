/*
 * Data holder for a string-keyed map of game configurations, each carrying a single description,
 * plus a field-less state-change type.
 */
package cybemex.project.hig.model;

import com.mirezo.action.Keepable;

import java.util.Map;

public class HigSudGameConfig implements Keepable {

    public Map<String, SudGameConfig> games;

    public static class SudGameConfig implements Keepable {
        public String describe;
    }

    public static class SudGameStateChange implements Keepable {
    }
}
