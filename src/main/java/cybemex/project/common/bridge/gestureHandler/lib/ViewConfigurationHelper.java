/*
 * Abstracts the view queries gesture handling needs: pointer-event config, children in drawing
 * order, and whether a group clips its children.
 */
package cybemex.project.common.bridge.gestureHandler.lib;

import android.view.View;
import android.view.ViewGroup;

public interface ViewConfigurationHelper {

  PointerEventsConfig getPointerEventsConfigForView(View view);

  View getChildInDrawingOrderAtIndex(ViewGroup viewGroup, int childIndex);

  boolean isViewClippingChildren(ViewGroup view);
}
