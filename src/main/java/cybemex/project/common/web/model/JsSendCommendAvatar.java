/*
 * Plain holder pairing a queryID with a list of strings and a long repeatIFS value.
 */
package cybemex.project.common.web.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class JsSendCommendAvatar implements Keepable {
    public String queryID;
    public List<String> data;
    public long repeatIFS;
}
