/*
 * Shows a list of game members so the user can pick one to receive a gift. GiftMemberAdapter draws
 * each member as a row with an avatar, a name and a radio button, and it checks only the row at
 * one stored index. When a row is tapped, a member whose id the tourist check flags gets a toast
 * instead. Any other member is stored as the selection, has their details passed to
 * ExhibitionsActivity.launch, and the dialog then closes. A null or empty member list hides the
 * list and shows the placeholder image and text, and the single button cancels.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.AppResources;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.game.model.WereWolfGameMember;

public class WereWolfGamePresentGiftDialog extends WereWolfBaseDialog {

    /**
     * Holds the member list and the index of the one checked row; the dialog reads the chosen
     * member back through getSelectedMember.
     */
    private static class GiftMemberAdapter extends BaseAdapter {

        private List<WereWolfGameMember> members;

        private Context context;

        /**
         * -1 means no row is checked; any other value is used directly as an index into members.
         */
        private int selectedPosition = -1;

        public GiftMemberAdapter(Context context, List<WereWolfGameMember> members) {
            this.context = context;
            this.members = members;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Redraws the visible rows so the old row loses its check and only the new position
            // shows checked.
            notifyDataSetChanged();
        }

        public WereWolfGameMember getSelectedMember() {
            if (selectedPosition != -1) {
                return members.get(selectedPosition);
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the dialog can be built with null members
            // without failing here.
            return members == null ? 0 : members.size();
        }

        public WereWolfGameMember getMember(int position) {
            return members.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position, so it identifies a slot in the list rather than a
            // particular member.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With a null context no row is built and convertView is returned as passed in, which
            // may be null.
            if (context != null) {
                GiftItemHolder holder = null;
                // A new row inflates the item layout and stores its three child views in the tag;
                // a recycled row reuses that holder and skips the view lookups.
                if (convertView == null) {
                    holder = new GiftItemHolder();
                    convertView = LayoutInflater.from(context).inflate(AppResources.layout.layout_presentgift_item, null);
                    holder.head = convertView.findViewById(AppResources.id.intviufriend_ic);
                    holder.name = convertView.findViewById(AppResources.id.intviufriend_name);
                    holder.check = convertView.findViewById(AppResources.id.intviufriend_check);
                    convertView.setTag(holder);
                } else {
                    holder = ((GiftItemHolder) convertView.getTag());
                }

                WereWolfGameMember member = getMember(position);
                // The radio button must not take focus or clicks, or it would swallow the tap and
                // the ListView's item click listener would never fire.
                holder.check.setFocusable(false);
                holder.check.setClickable(false);

                if (member != null) {
                    holder.head.setUserHeadImageUrl(member.memberHead);
                    holder.head.setUserSex(-1);
                    holder.name.setText(member.memberName);
                }

                // Both branches are needed because rows are recycled: if row 2 was checked and its
                // view is reused for row 7, leaving out the else would show row 7 checked too.
                if (selectedPosition == position) {
                    holder.check.setChecked(true);
                } else {
                    holder.check.setChecked(false);
                }
            }
            return convertView;
        }
    }


    private static class GiftItemHolder {
        public UserHeadView head;
        public TextView name;
        public RadioButton check;
    }

    private TextView placeHolder;

    private View placeHolderView;

    private TextView placeHolderTextView;

    private ListView listView;


    public WereWolfGamePresentGiftDialog(Context context, List<WereWolfGameMember> members) {
        super(context);
        LayoutInflater.from(context).inflate(AppResources.layout.layout_werewolf_sytarex_friend, null);
        setTitle(MessageUtils.getString(AppResources.string.gift_game_room_present_string));
        View view = LayoutInflater.from(context).inflate(AppResources.layout.layout_intviufriend, null);
        placeHolder = view.findViewById(AppResources.id.intviufriend_placeholder);
        placeHolder.setVisibility(View.GONE);
        placeHolderView = view.findViewById(AppResources.id.intviufriend_placeholder_iv);
        placeHolderView.setVisibility(View.GONE);
        placeHolderTextView = view.findViewById(AppResources.id.intviufriend_placeholder);
        placeHolderTextView.setText(MessageUtils.getString(AppResources.string.gifts_present_dialog_no_people));
        listView = view.findViewById(AppResources.id.sytarex_friend);
        listView.setVisibility(View.VISIBLE);
        listView.setDividerHeight(0);
        // An empty list, size 0, takes the else branch, so only the placeholder image and its text
        // are visible.
        if (members != null && members.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.GONE);
            placeHolderTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.VISIBLE);
            placeHolderTextView.setVisibility(View.VISIBLE);
        }

        GiftMemberAdapter adapter = new GiftMemberAdapter(context, members);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((_parent, _view, _position, _id) -> {
            String memberId = adapter.getMember(_position).memberId;
            // A tourist id only gets a toast; the selection is unchanged and the dialog stays
            // open.
            if (Utils.checkUserIdIsTourist(memberId)) {
                Toast.makeText(context,AppResources.string.gifts_preset_to_tourist, Toast.LENGTH_SHORT).show();
            }
            else {
                // Stores the tapped position first so that getSelectedMember returns the tapped
                // member rather than null.
                adapter.setSelectedPosition(_position);
                WereWolfGameMember selected = adapter.getSelectedMember();
                if (selected != null) {
                    ExhibitionsActivity.launch(context, selected.memberId, selected.memberName, selected.memberSex, selected.memberHead, selected.memberPosition);
                }
                // Closes the dialog after launching, so one tap both picks the member and moves
                // on.
                dismiss();
            }
        });
        setDialogContentView(view);
        setButtonType(0);
        // The only button is labelled cancel and just dismisses, without choosing anyone.
        getOneButton().setText(MessageUtils.getString(AppResources.string.action_cancel));
        getOneButton().setOnClickListener((v) -> dismiss());
    }
}
