/*
 * Click handler for FMOnLineActivity's search field and back controls, chosen by mode.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.fmroom.FMOnLineActivity;

public final class FMOnLineClickListener implements View.OnClickListener {
	public final int mode;
	public final FMOnLineActivity activity;

	public FMOnLineClickListener(FMOnLineActivity fMOnLineActivity, int i) {
		this.mode = i;
		this.activity = fMOnLineActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				// Mode 0 focuses the search field when it exists, then asks the activity to show
				// the keyboard for it.
				TextView textView = activity.searchInput;
				if (textView != null) {
					textView.requestFocus();
				}
				activity.showKeyBoard(activity.searchInput);
				return;
			case 1:
				// Mode 1 clears the query text before hiding the keyboard.
				TextView textView2 = activity.searchInput;
				if (textView2 != null) {
					textView2.setText("");
				}
				activity.hideKeyBoard(activity.searchInput);
				return;
			// Mode 2 and every other mode both go back.
			case 2:
				activity.onBackPressed();
				return;
			default:
				activity.onBackPressed();
				return;
		}
	}
}
