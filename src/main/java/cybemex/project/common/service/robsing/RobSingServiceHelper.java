/*
 * Declares an empty helper class with no members and no behaviour.
 */
package cybemex.project.common.service.robsing;

public class RobSingServiceHelper {
}
