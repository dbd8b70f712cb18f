/*
 * Holds a list of named types, each with a list of child type strings. child_type starts as an
 * immutable empty list, while types stays null until assigned.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class WerewolfSummonedTypeInfo implements Keepable {

    public List<WerewolfSummonedType> types;

    public static class WerewolfSummonedType implements Keepable {

        public String name = "";
        public String type = "";
        public List<String> child_type = Collections.emptyList();
    }

}
