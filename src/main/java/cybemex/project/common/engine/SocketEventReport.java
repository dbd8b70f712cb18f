/*
 * Declares an empty class with no fields or methods.
 */
package cybemex.project.common.engine;

public class SocketEventReport {}
