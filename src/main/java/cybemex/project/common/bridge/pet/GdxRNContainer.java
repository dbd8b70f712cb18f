package cybemex.project.common.bridge.pet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.MultiActionRunnable3;

/**
 * The React Native view that holds a pet scene. rnId names the page's container (given by the
 * page), worldWidth and worldHeight are the scene's size in pixels. React Native lays its views
 * out itself, so a layout request of the scene is carried out by a posted measure and layout.
 */
public class GdxRNContainer extends FrameLayout {

    public String rnId = "";
    public int worldWidth;
    public int worldHeight;
    /** The growth step of the pet shown here, and whether it still has to play its growing up. */
    public String petStep = "";
    public boolean needGrowUp = false;
    /** Where the page hosting this container is (the bridge's from, "home" for the main page). */
    public String from = "";
    /** Set from the bridge; a disabled container shows its pet but never opens the info dialog. */
    public boolean disabled = false;
    /** The id of the pet whose role the scene shows. */
    public String roleId = "";

    private final Runnable measureAndLayout = new MultiActionRunnable3(this, 13);

    public GdxRNContainer(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Null only while the FrameLayout constructor runs.
        if (measureAndLayout != null) {
            post(measureAndLayout);
        }
    }

    public static void runPosted(GdxRNContainer container) {
        container.measure(
                View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY));
        container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());
    }
}
