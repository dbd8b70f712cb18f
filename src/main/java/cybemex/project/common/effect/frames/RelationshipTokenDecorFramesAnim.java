/*
 * Declares an empty final class that has no members or behavior.
 */
package cybemex.project.common.effect.frames;

public final class RelationshipTokenDecorFramesAnim {
}
