/*
 * Two public string fields, zip and zip_sha1, with no logic.
 */
package cybemex.project.gdx.manifest.pet;

import com.mirezo.action.Keepable;

public class ZipResource implements Keepable {
    public String zip;
    public String zip_sha1;
}
