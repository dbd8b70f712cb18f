/*
 * Lists the room's game members so the user can pick one to receive a gift. Tapping a row opens
 * the gift exhibition screen for that member and closes the dialog, unless the id belongs to a
 * tourist. An empty or null list shows a placeholder instead. The nested adapter draws each
 * member's head image and name, and the click handler reads back the position the adapter has
 * marked as selected.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;

import java.util.List;

import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.ClickDispatcher2;

public class WereWolfGamePresentGiftDialog extends WereWolfBaseDialog {


    private ListView listView;
    private View placeHolderView;
    private TextView placeHolderTextView;

    public WereWolfGamePresentGiftDialog(Context context, List<WereWolfGameMember> data) {
        super(context);
        setTitle(MessageUtils.getString(R.string.gift_game_room_present_string));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_intviufriend, null);
        placeHolderView = view.findViewById(com.calmelix.R.id.intviufriend_placeholder_iv);
        placeHolderTextView = (TextView) view.findViewById(com.calmelix.R.id.intviufriend_placeholder);
        placeHolderTextView.setText(MessageUtils.getString(R.string.gifts_present_dialog_no_people));
        listView = (ListView) view.findViewById(com.calmelix.R.id.sytarex_friend);
        listView.setDividerHeight(0);
        // Null or empty data takes the placeholder branch; the adapter is created only when there
        // is at least one member.
        if (data != null && data.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.GONE);
            placeHolderTextView.setVisibility(View.GONE);
            WereWolfPresentGiftAdapter adapter = new WereWolfPresentGiftAdapter(context, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                String closeId = adapter.getItem(position).memberId;
                // Tourist ids are refused with a toast, and the dialog stays open so another
                // member can be chosen.
                if (Utils.checkUserIdIsTourist(closeId)) {
                    ToastToolKit.showRes(R.string.gifts_preset_to_tourist);
                    return;
                }
                // The selection is stored before it is read back, so getSelectedMember returns the
                // member at the tapped position.
                adapter.setSelectPosition(position);
                WereWolfObserverMember member = adapter.getSelectedMember();
                if (member != null) {
                    // Passes "werewolf" plus the member's id, name, sex, head and position; the
                    // report follows only when a member was found.
                    ExhibitionsActivity.startFromGame("werewolf", context, member.memberId, member.memberName, member.memberSex, member.memberHead, member.memberPosition);
                    ApplicationReporter.report("gr89jf");
                }
                // Closes after any tap by a non-tourist, whether or not a member was returned.
                dismiss();
            });
        } else {
            listView.setVisibility(View.GONE);
            placeHolderView.setBackgroundResource(R.mipmap.sytarex_blank);
            placeHolderView.setVisibility(View.VISIBLE);
            placeHolderTextView.setVisibility(View.VISIBLE);
        }
        setDialogContentView(view);
        setButtonType(3);
        getOneButton().setOnClickListener(new ClickDispatcher2(this, 15));
        // Reports a fixed event key each time the dialog is built, whether or not there are
        // members.
        ApplicationReporter.report("bfxluw");
    }

    /**
     * Static bridge giving code outside the class a way to reach the private close handler.
     */
    public static void onCloseClicked(WereWolfGamePresentGiftDialog dialog, View view) {
        dialog.closeDialog(view);
    }

    private void closeDialog(View view) {
        dismiss();
    }

    public static class WereWolfPresentGiftAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * -1 means no row is selected; getSelectedMember returns null in that state.
         */
        private int selectPosition = -1;

        private List<WereWolfGameMember> mGameMemberDatas;

        /**
         * The raw List is kept by reference. Its elements must be WereWolfGameMember, or getItem
         * fails at the implicit cast to that type.
         */
        public WereWolfPresentGiftAdapter(Context context, List list) {
            this.mContext = context;
            this.mGameMemberDatas = list;
        }


        @Override
        public final int getCount() {
            return mGameMemberDatas.size();
        }

        @Override
        public final WereWolfGameMember getItem(int position) {
            return mGameMemberDatas.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }


        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Without a context the row view is returned as passed in, which may be null.
            if (mContext == null) {
                return convertView;
            }
            ViewHolder viewHolder = null;
            // Holder reuse: a new row is inflated and its child views are cached in its tag; a
            // recycled row reads the holder back instead of looking the views up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_presentgift_item, null);
                viewHolder.userhead = (UserHeadView) convertView.findViewById(com.calmelix.R.id.intviufriend_ic);
                viewHolder.name = (TextView) convertView.findViewById(com.calmelix.R.id.intviufriend_name);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            WereWolfObserverMember gameMember = getItem(position);

            //根据位置得到对象
            if (gameMember != null) {
                viewHolder.userhead.setUserHeadImageUrl(gameMember.memberHead);
                viewHolder.userhead.setUserSex(-1);
                viewHolder.name.setText(gameMember.memberName);
            }
            return convertView;
        }

        public final WereWolfGameMember getSelectedMember() {
            return selectPosition != -1 ? mGameMemberDatas.get(selectPosition) : null;
        }

        /**
         * Redraws the list after the selection changes.
         */
        public final void setSelectPosition(int position) {
            selectPosition = position;
            notifyDataSetChanged();
        }


    }

    /**
     * Cached child views of one list row.
     */
    public static class ViewHolder {
        public TextView name;
        public UserHeadView userhead;
    }
}
