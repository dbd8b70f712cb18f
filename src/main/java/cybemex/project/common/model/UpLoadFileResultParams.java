/*
 * Result holder: a code, a message and a list of UpLoadFinishItem entries, each pairing a url with
 * a key.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class UpLoadFileResultParams implements Keepable {

    public int code;
    public String message;
    public ArrayList<UpLoadFinishItem> data;
}
