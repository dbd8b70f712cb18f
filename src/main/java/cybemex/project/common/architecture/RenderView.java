package cybemex.project.common.architecture;

/**
 * A view that shows what its presenter renders.
 */
public interface RenderView<D extends RenderData> {

    void render(D data);
}
