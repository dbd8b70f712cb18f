package cybemex.project.common.architecture;

/**
 * One update that a presenter hands its view to show.
 */
public interface RenderData {
}
