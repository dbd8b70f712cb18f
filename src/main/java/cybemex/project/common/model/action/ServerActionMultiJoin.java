/*
 * Batch of enter results under TYPE "multi_join"; display defaults to false and users stays null
 * until assigned.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.ServerMessageEnterResult;

public class ServerActionMultiJoin implements Keepable {
    public boolean display = false;
    public List<ServerMessageEnterResult> users;

    public final static String TYPE = "multi_join";
}
