/*
 * Bottom sheet dialog with a title and a RecyclerView list whose rows come from an adapter the
 * caller supplies. The window is anchored to the bottom edge at full width with no offset.
 * setAdapter and setTitle return the dialog so calls can be chained before showing it.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;

public class RoomActionSheetDialog extends SafeDialog {

    private TextView mTitle;

    private RecyclerView mRecyclerView;

    public RoomActionSheetDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.setContentView(R.layout.layout_dialog_room_action_sheet);
        this.mTitle = findViewById(R.id.title);
        this.mRecyclerView = findViewById(R.id.recycler_view);
        // Rows use the project's wrap-content linear layout manager and are separated by a light
        // grey RecycleViewDivider.
        this.mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        this.mRecyclerView.addItemDecoration(new RecycleViewDivider(context,LinearLayoutManager.HORIZONTAL,2,Color.parseColor("#eeeeee"),true));


        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams mParams = window.getAttributes();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // x and y are offsets from the bottom gravity; zero keeps the sheet flush with the
            // screen bottom.
            mParams.x = 0;
            //设置dialog的底部距离
            mParams.y = 0;
            window.setAttributes(mParams);
        }
    }

    public RoomActionSheetDialog setAdapter(RecyclerView.Adapter adapter) {
        this.mRecyclerView.setAdapter(adapter);
        return this;
    }


    /**
     * Overloads Dialog.setTitle for a String and sets the layout's title TextView instead of the
     * window title.
     */
    public RoomActionSheetDialog setTitle(String title) {
        this.mTitle.setText(title);
        return this;
    }

    /**
     * Nothing is held beyond the dialog's own views.
     */
    @Override
    public void release() {
    }
}
