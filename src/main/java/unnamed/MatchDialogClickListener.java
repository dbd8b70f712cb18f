/*
 * Click handler for the personal match dialog, which switches between two panels and two
 * expandable field groups. Each kind maps to one control: 0 closes, 1 collapses both groups, 3 and
 * 4 toggle one group while hiding the other, 2 acts as back or close, and any other kind opens the
 * create-room panel. The visible panel is read from createRoomText's visibility.
 * showCreateRoomPanel makes that view INVISIBLE and case 2 makes it VISIBLE again, so both depend
 * on that one view as shared state. Fragment views are null-checked before each use.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.android.firefox.R;
import com.android.firefox.fragment.PersonalMatchDialogFragment;

public final class MatchDialogClickListener implements View.OnClickListener {
    /**
     * Identifies which control this listener is attached to; every value outside 0 to 4 opens the
     * create-room panel.
     */
    public final int kind;

    public final PersonalMatchDialogFragment fragment;

    public MatchDialogClickListener(PersonalMatchDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.dismiss();
                break;

            case 1:
                // Hides whichever of the two groups is VISIBLE, leaving GONE or INVISIBLE ones as
                // they are.
                View view2 = fragment.primaryBoxGroup;
                if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                    Group group = fragment.primaryBoxGroup;
                    if (group != null) {
                        group.setVisibility(View.GONE);
                    }
                }

                View view3 = fragment.advancedBoxGroup;
                if (view3 != null && view3.getVisibility() == View.VISIBLE) {
                    Group group2 = fragment.advancedBoxGroup;
                    if (group2 != null) {
                        group2.setVisibility(View.GONE);
                    }
                }
                break;

            case 2:
                View createRoomText = fragment.createRoomText;
                // INVISIBLE text means the create-room panel is showing, so this click goes back:
                // it restores the close icon, title background, match label, text and fox image
                // that showCreateRoomPanel swapped out.
                if (createRoomText != null && createRoomText.getVisibility() == View.INVISIBLE) {
                    AppCompatImageView imageView = fragment.closeImage;
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.ic_close);
                    }
                    AppCompatImageView imageView2 = fragment.titleBgImage;
                    if (imageView2 != null) {
                        imageView2.setImageResource(R.drawable.ic_hjh_grs_bt);
                    }
                    View view6 = fragment.personalMatchText;
                    if (view6 != null) {
                        view6.setVisibility(View.VISIBLE);
                    }

                    View view7 = fragment.createRoomLabel;
                    if (view7 != null) {
                        view7.setVisibility(View.GONE);
                    }
                    View view8 = fragment.createRoomText;
                    if (view8 != null) {
                        view8.setVisibility(View.VISIBLE);
                    }
                    View view9 = fragment.foxImage;
                    if (view9 != null) {
                        view9.setVisibility(View.VISIBLE);
                    }

                    AnimationDrawable animationDrawable = fragment.foxAnimation;
                    // Starts the fox frame animation only if it is not already running, pairing
                    // with the stop in showCreateRoomPanel.
                    if (animationDrawable != null && !animationDrawable.isRunning()) {
                        AnimationDrawable animationDrawable2 = fragment.foxAnimation;
                        if (animationDrawable2 != null) {
                            animationDrawable2.start();
                        }
                    }

                    // The same exitAnimation instance is started on both field layouts, as in
                    // showCreateRoomPanel.
                    TranslateAnimation translateAnimation = fragment.exitAnimation;
                    View view11 = fragment.primaryFieldLayout;
                    if (view11 != null) {
                        view11.startAnimation(translateAnimation);
                    }
                    View view12 = fragment.advancedFieldLayout;
                    if (view12 != null) {
                        view12.startAnimation(translateAnimation);
                    }

                } else {
                    // With the match panel showing, the button closes the dialog; if
                    // createRoomText is null or GONE, the click does nothing.
                    View createRoomText2 = fragment.createRoomText;
                    if (createRoomText2 != null && createRoomText2.getVisibility() == View.VISIBLE) {
                        fragment.dismiss();
                    }
                }

                break;

            case 3:
                Group primaryBoxGroup = fragment.primaryBoxGroup;
                if (primaryBoxGroup != null) {
                    // Toggles only from GONE to VISIBLE; a VISIBLE or INVISIBLE group becomes
                    // GONE. Example: primary GONE and advanced VISIBLE give primary VISIBLE and
                    // advanced GONE, so after the click the advanced group is never left VISIBLE.
                    primaryBoxGroup.setVisibility(primaryBoxGroup.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }

                View advancedBoxView = fragment.advancedBoxGroup;
                if (advancedBoxView != null && advancedBoxView.getVisibility() == View.VISIBLE) {
                    Group advancedBoxGroup = fragment.advancedBoxGroup;
                    if (advancedBoxGroup != null) {
                        advancedBoxGroup.setVisibility(View.GONE);
                    }
                }

                break;
            case 4:
                Group advancedBoxGroup = fragment.advancedBoxGroup;
                if (advancedBoxGroup != null) {
                    // Mirror of case 3 with the roles swapped: the advanced group toggles and the
                    // primary group is hidden if VISIBLE.
                    advancedBoxGroup.setVisibility(advancedBoxGroup.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }

                View primaryBoxGroup2 = fragment.primaryBoxGroup;
                if (primaryBoxGroup2 != null && primaryBoxGroup2.getVisibility() == View.VISIBLE) {
                    Group group = fragment.primaryBoxGroup;
                    if (group != null) {
                        group.setVisibility(View.GONE);
                    }
                }

                break;
            default:
                showCreateRoomPanel(fragment);
                break;
        }
    }

    /**
     * Switches the dialog to the create-room panel. It slides both field layouts out and swaps the
     * close icon for a back icon and the title background for its create-room variant. It hides
     * the match label and fox, shows the create-room label, and leaves createRoomText INVISIBLE,
     * which case 2 later reads as the sign that this panel is open.
     */
    private static void showCreateRoomPanel(PersonalMatchDialogFragment personalMatchDialogFragment) {
        TranslateAnimation translateAnimation = personalMatchDialogFragment.exitAnimation;
        View view3 = personalMatchDialogFragment.primaryFieldLayout;
        if (view3 != null) {
            view3.startAnimation(translateAnimation);
        }
        View view4 = personalMatchDialogFragment.advancedFieldLayout;
        if (view4 != null) {
            view4.startAnimation(translateAnimation);
        }
        AppCompatImageView imageView = personalMatchDialogFragment.closeImage;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_fire_back);
        }
        AppCompatImageView imageView2 = personalMatchDialogFragment.titleBgImage;
        if (imageView2 != null) {
            imageView2.setImageResource(R.drawable.ic_hjh_grs_cj_bt);
        }
        View view6 = personalMatchDialogFragment.personalMatchText;
        if (view6 != null) {
            view6.setVisibility(View.GONE);
        }

        View view7 = personalMatchDialogFragment.createRoomLabel;
        if (view7 != null) {
            view7.setVisibility(View.VISIBLE);
        }
        View view8 = personalMatchDialogFragment.createRoomText;
        if (view8 != null) {
            view8.setVisibility(View.INVISIBLE);
        }
        View view9 = personalMatchDialogFragment.createRoomText;
        if (view9 != null) {
            view9.setVisibility(View.INVISIBLE);
        }
        AnimationDrawable animationDrawable = personalMatchDialogFragment.foxAnimation;
        // Stops the fox animation only while it is running, then hides its image.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            AnimationDrawable animationDrawable2 = personalMatchDialogFragment.foxAnimation;
            if (animationDrawable2 != null) {
                animationDrawable2.stop();
            }
        }
        View view10 = personalMatchDialogFragment.foxImage;
        if (view10 != null) {
            view10.setVisibility(View.GONE);
        }
    }
}
