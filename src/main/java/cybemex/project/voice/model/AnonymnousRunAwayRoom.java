/*
 * Wraps a single ServerGet room value as a Keepable model object.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.ServerGet;

public class AnonymnousRunAwayRoom implements Keepable {

    public ServerGet room;

}
