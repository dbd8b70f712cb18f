/*
 * A public class with no members, so only Object's methods can be called on it.
 */
package cybemex.project.common.service;

public class NorleVikServiceHelper {
}
