/*
 * Inherits everything from ServerActionOliveChange, including TYPE "olive_changed", and adds
 * nothing.
 */
package cybemex.project.common.model.action;

public class ServerActionGMEChange extends ServerActionOliveChange {


}
