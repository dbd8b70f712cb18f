/*
 * Empty class with no fields or methods, usable only as a type.
 */
package cybemex.project.common.engine.gme;

public class AuthBuffer {
}
