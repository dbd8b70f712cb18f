/*
 * Switches the sort direction of the family members list each time a column is clicked. Each click
 * resets the first icon to the neutral sort image. It then flips the activity's selected flag for
 * the chosen column, sets the second icon to the up or fall image, and tells the adapter to sort
 * week or total values in that direction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.cybemex.family.FamilyMembersActivity;
import com.cybemex.family.R;

/**
 * Flag :
 * 0 : weekly sort
 * otherwise : total sort
 */
public final class FamilyMembersSortClickListener implements View.OnClickListener {

    public FamilyMembersSortClickListener( FamilyMembersActivity activity ,ImageView first ,ImageView sum , int flag){
        this.activity = activity;
        this.first = first;
        this.sum = sum;
        this.flag = flag;
    }
    public final int flag;
    public final ImageView first;
    public final ImageView sum;
    public final FamilyMembersActivity activity;

    @Override
    public void onClick(View v) {
        if (flag == 0){
            this.first.setImageResource(R.drawable.ic_family_sort);
            // A click while the week column is deselected sorts upward and marks it selected; the
            // next click sorts downward and clears the mark.
            if (this.activity.firstSortSelected) {
                this.activity.firstSortSelected = false;
                this.sum.setImageResource(R.drawable.ic_family_sort_fall);
                this.activity.adapter.setWeekFall();
            } else {
                this.activity.firstSortSelected = true;
                this.sum.setImageResource(R.drawable.ic_family_sort_up);
                this.activity.adapter.setWeekUp();
            }
        }else{
            this.first.setImageResource(R.drawable.ic_family_sort);
            // The total column has its own flag, so clicking one column leaves the other column's
            // stored direction as it was.
            if (this.activity.secondSortSelected) {
                this.activity.secondSortSelected = false;
                this.sum.setImageResource(R.drawable.ic_family_sort_fall);
                this.activity.adapter.setSumFall();
            } else {
                this.activity.secondSortSelected = true;
                this.sum.setImageResource(R.drawable.ic_family_sort_up);
                this.activity.adapter.setSumUp();
            }
        }

    }
}
