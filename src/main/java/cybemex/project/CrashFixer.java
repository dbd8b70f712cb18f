/*
 * Declares an empty class with no fields or methods.
 */
package cybemex.project;

public class CrashFixer {
}
