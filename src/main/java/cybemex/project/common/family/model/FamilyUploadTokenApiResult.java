/*
 * Holds an upload key, which starts empty, and its upload token.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

public class FamilyUploadTokenApiResult implements Keepable {
    public String key = "";
    public String token;
}
