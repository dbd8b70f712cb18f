/*
 * Holds a token, an integer expires value and a saveKey that starts empty rather than null;
 * toString prints all three.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class UpLoadTokenResult implements Keepable {

    public String token;
    public int expires;

    public String saveKey = "";

    @Override
    public String toString() {
        return "UpLoadTokenResult{" +
                "token='" + token + '\'' +
                ", expires=" + expires +
                ", saveKey='" + saveKey + '\'' +
                '}';
    }
}
