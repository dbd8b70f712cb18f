/*
 * An empty class with no fields; only its type conveys anything.
 */
package cybemex.project.minigame.event;

public class MiniGameDialogFinishEvent {
}
