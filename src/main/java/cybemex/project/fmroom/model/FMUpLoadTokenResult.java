/*
 * Holds an upload token and key; key starts empty while token starts null.
 */
package cybemex.project.fmroom.model;

import com.mirezo.action.Keepable;

public class FMUpLoadTokenResult implements Keepable {
    public FMUpLoadTokenResult() {
        key="";
    }

    public String token;
    public String key;
}
