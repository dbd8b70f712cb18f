package cybemex.project.common.architecture;

/**
 * A render view that is a whole screen.
 */
public interface ActivityRenderView<D extends RenderData> extends RenderView<D> {
}
