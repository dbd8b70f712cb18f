/*
 * Carries one public signature string and no logic.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class UpTxLoadTokenResult implements Keepable {

    public String signature;
}
