/*
 * Holds socket filter data as a list of typed groups, each carrying key-value child entries in the
 * field spelled chlid, with no logic of its own.
 */
package cybemex.project.common.union.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class ReactNativeSocketFilter implements Keepable {


    public List<ReactNativeSocketFilterData> data;


    public static class ReactNativeSocketFilterData implements Keepable {
        public String type;
        public List<ReactNativeSocketFilterChildType> chlid;
    }

    public static class ReactNativeSocketFilterChildType implements Keepable {
        public String key;
        public String value;
    }

}
