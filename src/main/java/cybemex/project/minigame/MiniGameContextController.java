/*
 * One-method callback contract for handing a string message onward.
 */
package cybemex.project.minigame;

public interface MiniGameContextController {

    void postMessage(String message);

}
