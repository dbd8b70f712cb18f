/*
 * Lists tasks, each with a key, a now_value, a status and a TaskInfoDTO of names and descriptions
 * with their _tw variants, a type, a button_url and a condition that defaults to 0. Both nested
 * classes are static.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.List;

public class RelationshipTaskBean implements Keepable {
    public List<RelationshipList> list;

    public static class RelationshipList implements Keepable {
        public String task_key;
        public int now_value;
        public int status;
        public TaskInfoDTO task_info;

        public static class TaskInfoDTO implements Keepable {
            public String name;
            public String name_tw;
            public String describe;
            public String describe_tw;
            public int condition = 0;
            public String type;
            public String button_url;
        }
    }
}
