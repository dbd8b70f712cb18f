/*
 * View side of the seat-apply badge, where render turns each message into adding, updating or
 * removing one lazily inflated badge inside the container layout. A show message fills the seat
 * label and avatar, places the badge off the right edge and animates it in. A dismiss message
 * removes the badge but keeps it for reuse by the next show.
 */
package cybemex.project.common.seatapply.view;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.seatapply.render.SeatApplyViewRenderData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.DispatchClickListener;

public class SeatApplyViewImpl implements ISeatApplyView {
    public RenderIntent renderIntent;
    public View applyingView;
    public SeatApplyViewGroup container;

    @Override
    public final void render(SeatApplyViewRenderData renderData) {
        SeatApplyViewRenderData msg = (SeatApplyViewRenderData) renderData;
        SeatApplyViewGroup viewGroup = this.container;
        if (msg instanceof SeatApplyViewRenderData.SeatApplyShowRenderData) {
            SeatApplyViewRenderData.SeatApplyShowRenderData show = (SeatApplyViewRenderData.SeatApplyShowRenderData) msg;
            int position = show.getPosition();
            String icon = show.getIcon();
            // The badge is inflated once and reused, so repeated shows update the same view
            // instead of stacking new ones.
            if (applyingView == null) {
                applyingView = View.inflate(viewGroup.getContext(), R.layout.layout_seat_applying, null);
            }
            TextView textView = applyingView.findViewById(R.id.position);
            CircleImageView circleImageView = applyingView.findViewById(R.id.icon);
            // The label is picked in order: the wedding-room check wins, then the sweety seat when
            // sweety is on, and otherwise the plain position text, each formatted with the
            // position.
            if (VoiceRoomConfig.isWeddingRoomSweety(position)) {
                textView.setText(MessageUtils.getString(R.string.string_seat_applying_newcome, position));
            } else if (VoiceRoomConfig.getSweety() && position == VoiceRoomConfig.getSweetySeat()) {
                textView.setText(MessageUtils.getString(R.string.string_seat_applying_homeowner, position));
            } else {
                textView.setText(MessageUtils.getString(R.string.string_seat_apply_position, position));
            }
            PicassoUtils.loadThumbnail(null, icon, circleImageView, R.drawable.drawable_seat_apply);
            // starts off the right edge and slides in
            applyingView.setX(ScreenUtils.screenWidth);
            // The badge sits 300 dp above the screen bottom. Because X is reset on every show, the
            // slide replays even when the badge is already attached.
            applyingView.setY(ScreenUtils.screenHeight - ScreenUtils.dpToPx(300.0F));
            // Over 1000 ms the badge moves left toward 170 dp in from the right edge. For example,
            // on a 1080 px wide screen where 170 dp is 510 px, it heads for 570.
            applyingView.animate().translationX(ScreenUtils.screenWidth - ScreenUtils.dpToPx(170.0F)).setDuration(1000).start();
            // The badge is added only while it has no parent, because adding a view that already
            // has one throws.
            if (applyingView.getParent() == null) {
                viewGroup.addView(applyingView);
            }
            TextView cancel = applyingView.findViewById(R.id.cancel);
            // The cancel listener is set again on every show, and setOnClickListener replaces the
            // previous listener, so only one stays attached.
            cancel.setOnClickListener(new DispatchClickListener(this, 24));
        } else if (msg instanceof SeatApplyViewRenderData.SeatApplyDismissRenderData) {
            if (applyingView != null && applyingView.getParent() != null) {
                viewGroup.removeView(applyingView);
            }
        }
    }

    @Override
    public final RenderIntent getRenderIntent() {
        return renderIntent;
    }
}
