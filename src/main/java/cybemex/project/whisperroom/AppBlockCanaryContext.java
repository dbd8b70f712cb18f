/*
 * Declares an empty class with no fields or methods.
 */
package cybemex.project.whisperroom;

public class AppBlockCanaryContext {}
