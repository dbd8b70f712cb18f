/*
 * Click handler for the notice dialog's close control and its two tabs. Kind 0 dismisses the
 * dialog. The tab kinds restyle both tab labels: the chosen one gets the highlight drawable and
 * white text, and the other is cleared to the unselected colour. They then set the visibility of
 * the create-activity view and ask the fragment to switch child fragments. Each view is read from
 * a fragment field at click time and null-checked on its own, so a missing view is skipped but the
 * switch still runs.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.R;

import cybemex.project.notice.dialog.ActivityNoticeDialogFragment;

public final class NoticeTabClickListener implements View.OnClickListener {

    // 0 dismisses, 1 selects the room notice tab, anything else the activity notice tab
    public final int kind;
    public final ActivityNoticeDialogFragment fragment;

    public NoticeTabClickListener(ActivityNoticeDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Dismisses without touching the tab views or the child fragment shown.
                this.fragment.dismiss();
                return;
            // Room tab: it gets the highlight drawable and white text, the activity tab loses its
            // background and takes the unselected colour, and the create-activity view is hidden.
            case 1: {
                ActivityNoticeDialogFragment activityNoticeDialogFragment = this.fragment;
                AppCompatTextView noticeTv = activityNoticeDialogFragment.noticeTv;
                if (noticeTv != null) {
                    noticeTv.setBackground(ContextCompat.getDrawable(noticeTv.getContext(), R.drawable.drawable_common_8464ff_18dp));
                    noticeTv.setTextColor(ContextCompat.getColor(noticeTv.getContext(), R.color.color_FFFFFF));
                }
                AppCompatTextView activityNoticeTv = activityNoticeDialogFragment.activityNoticeTv;
                if (activityNoticeTv != null) {
                    activityNoticeTv.setBackground(null);
                    activityNoticeTv.setTextColor(ContextCompat.getColor(activityNoticeTv.getContext(), R.color.color_5C5D80));
                }
                View createActivityIv = activityNoticeDialogFragment.createActivityIv;
                if (createActivityIv != null) {
                    createActivityIv.setVisibility(View.GONE);
                }
                // switchFragment receives the room fragment first, the activity fragment second,
                // and the "room_notice" tag. The default branch passes the same two fragments in
                // reverse order with "activity_notice".
                activityNoticeDialogFragment.switchFragment(activityNoticeDialogFragment.roomNoticeFragment, activityNoticeDialogFragment.activityNoticeFragment, "room_notice");
                return;
            }
            // Any kind other than 0 or 1 selects the activity tab. It mirrors case 1 with the two
            // labels' styles swapped.
            default: {
                ActivityNoticeDialogFragment activityNoticeDialogFragment2 = this.fragment;
                AppCompatTextView noticeTv = activityNoticeDialogFragment2.noticeTv;
                if (noticeTv != null) {
                    noticeTv.setBackground(null);
                    noticeTv.setTextColor(ContextCompat.getColor(noticeTv.getContext(), R.color.color_5C5D80));
                }
                AppCompatTextView activityNoticeTv = activityNoticeDialogFragment2.activityNoticeTv;
                if (activityNoticeTv != null) {
                    activityNoticeTv.setBackground(ContextCompat.getDrawable(activityNoticeTv.getContext(), R.drawable.drawable_common_8464ff_18dp));
                    activityNoticeTv.setTextColor(ContextCompat.getColor(activityNoticeTv.getContext(), R.color.color_FFFFFF));
                }
                View createActivityIv = activityNoticeDialogFragment2.createActivityIv;
                if (createActivityIv != null) {
                    // The create view is visible only when canCreate is set;
                    // otherwise it is gone.
                    createActivityIv.setVisibility(activityNoticeDialogFragment2.canCreate ? View.VISIBLE : View.GONE);
                }
                activityNoticeDialogFragment2.switchFragment(activityNoticeDialogFragment2.activityNoticeFragment, activityNoticeDialogFragment2.roomNoticeFragment, "activity_notice");
                return;
            }
        }
    }
}
