/*
 * Plain serializable data for a spy-game start: a duration and a role map giving undercover and
 * people counts, each with a toString that prints all its fields for logging.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceSpyStart implements Serializable, Keepable {

    public int duration;
    public RoleMap role_map;

    public static class RoleMap implements Serializable, Keepable {
        public int undercover;
        public int people;

        @Override
        public String toString() {
            return "RoleMap{" +
                    "undercover=" + undercover +
                    ", people=" + people +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VoiceSpyStart{" +
                "duration=" + duration +
                ", role_map=" + role_map +
                '}';
    }
}
