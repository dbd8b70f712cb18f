/*
 * Render messages the seat-apply presenter hands to its view, which tells them apart by subclass.
 * The dismiss type carries no data, while the show type carries a seat position and an icon string
 * that are fixed at construction.
 */
package cybemex.project.common.seatapply.render;

import cybemex.project.common.architecture.RenderData;

public class SeatApplyViewRenderData implements RenderData {
    public static class SeatApplyDismissRenderData extends SeatApplyViewRenderData {
        public SeatApplyDismissRenderData() {
        }
    }

    public static class SeatApplyShowRenderData extends SeatApplyViewRenderData {

        private int position;
        private String icon;

        public SeatApplyShowRenderData(int position, String icon) {
            this.position = position;
            this.icon = icon;
        }

        public final int getPosition() {
            return position;
        }

        public final String getIcon() {
            return icon;
        }
    }
}
