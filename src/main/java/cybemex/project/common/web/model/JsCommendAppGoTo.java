/*
 * Model for a JS app-jump command whose params object carries a single url string.
 */
package cybemex.project.common.web.model;

import com.mirezo.action.Keepable;

public class JsCommendAppGoTo implements Keepable {
    public Param params;

    public static class Param implements Keepable{
        public String url;
    }
}
