/*
 * Abstract base for Runnable tasks; it declares no members of its own.
 */
package unnamed;

public abstract class BaseRunnable implements Runnable {
}
