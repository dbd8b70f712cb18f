/*
 * Render data for guest seat decoration views. Only the nested FMGuestCrownInfoRenderData carries
 * data, a list of SeatDecorationBean items.
 */
package cybemex.project.fmroom.render;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.effect.seat.SeatDecorationBean;

public class VoiceGuestDecorViewRenderData implements RenderData {

    public static class FMGuestCrownInfoRenderData extends VoiceGuestDecorViewRenderData {
        /**
         * Replaces the list reference, so passing null makes getGuestDecorItems return null
         * instead of the initial empty list.
         */
        public void setGuestDecorItems(List<SeatDecorationBean> guestDecorItems) {
            this.guestDecorItems = guestDecorItems;
        }

        public List<SeatDecorationBean> getGuestDecorItems() {
            return guestDecorItems;
        }

        private List<SeatDecorationBean> guestDecorItems = new ArrayList<>();
    }


}
