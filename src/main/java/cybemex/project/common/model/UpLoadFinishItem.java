/*
 * Pairs a url with a key as public fields with no logic.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class UpLoadFinishItem implements Keepable {

    public String url;
    public String key;
}
