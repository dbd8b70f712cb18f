/*
 * Empty Keepable class with no fields; only its type carries meaning.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ClientActionEndPk implements Keepable {
}
