/*
 * Shows a dialog that lists room members so the user can pick one to receive a gift; tapping a
 * member who is not a tourist opens ExhibitionsActivity for that member and closes the dialog. The
 * member list lives in an inflated header view placed into the dialog's container, and a
 * GamePresentGiftAdapter displays either the full list or the filtered mCheckMember list. Typing
 * in the search box refilters on every edit through applyFilter, which swaps the adapter's list
 * and toggles the "no result" text. The adapter's selected index always refers to whichever list
 * it currently holds.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;

import unnamed.CommonHelper;

public class VoiceDialogSendGift extends SafeDialog {

    private Context mContext;
    private LinearLayout llContentViewContainer;
    private View btnSure;
    private View btnCancel;
    private List<RoomMember.RoomMemberData> mGameMember;
    /**
     * Reused for every search: cleared and refilled in place, and handed to the adapter by
     * reference while a filter is active.
     */
    private List<RoomMember.RoomMemberData> mCheckMember = new ArrayList<RoomMember.RoomMemberData>();
    private GamePresentGiftAdapter mAdapter;
    private View ivClear;
    private EditText etSearch;
    private View llSearchContainer;
    private ListView listView;
    private View placeHolderView;
    private TextView placeHolderTextView;

    public VoiceDialogSendGift(Context mContext, List<RoomMember.RoomMemberData> memberDatas) {
        super(mContext, R.style.radius_dialog);
        this.mContext = mContext;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_dialog_voice_send_gift, null, true, true);
        view.setOnKeyListener(this::onBackKey);// back key dismisses the dialog
        setContentView(view);
        llContentViewContainer = (LinearLayout) view.findViewById(R.id.ll_content_view_container);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // These lookups go through the dialog rather than view, so they only work after
        // setContentView above.
        ivClear = findViewById(R.id.iv_clear);
        etSearch = (EditText) findViewById(R.id.et_search);
        llSearchContainer = findViewById(R.id.ll_search_container);

        LayoutInflater headerInflater = LayoutInflater.from(mContext);
        // Inflated separately and placed into llContentViewContainer by changeContentView below,
        // replacing whatever the container held.
        View headerView = headerInflater.inflate(R.layout.layout_intviufriend, null);
        placeHolderView = headerView.findViewById(R.id.intviufriend_placeholder_iv);
        placeHolderView.setVisibility(View.GONE);
        placeHolderTextView = headerView.findViewById(R.id.intviufriend_placeholder);
        placeHolderTextView.setText(MessageUtils.getString(R.string.str_no_result_text));

        placeHolderTextView.setTextColor(mContext.getResources().getColor(R.color.color_889ADA));

        listView = headerView.findViewById(R.id.sytarex_friend);
        listView.setVisibility(View.VISIBLE);
        listView.setDividerHeight(0);
        mGameMember = memberDatas;
        // A null or empty list hides the ListView and shows the empty image and "no result" text
        // instead.
        if (mGameMember != null && mGameMember.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.GONE);
            placeHolderTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            placeHolderView.setBackgroundResource(R.mipmap.voice_friend_empty);
            placeHolderView.setVisibility(View.VISIBLE);
            placeHolderTextView.setVisibility(View.VISIBLE);
        }
        // The adapter keeps the same list reference as mGameMember, which may be null; getCount
        // then reports 0.
        mAdapter = new GamePresentGiftAdapter(mContext, mGameMember);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) ->
                onGiftMemberItemClick(mContext, parent, itemView, position, id));

        initWindow();
        changeContentView(headerView);

        btnSure.setOnClickListener(this::onSureClick);
        btnCancel.setOnClickListener(this::onCancelClick);
        llSearchContainer.setOnClickListener(this::onSearchContainerClick);
        ivClear.setOnClickListener(this::onClearClick);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ?
                        View.GONE : View.VISIBLE);
                applyFilter(s.toString());
            }
        });
        etSearch.setOnEditorActionListener(this::onSearchEditorAction);
        ApplicationReporter.report("bfxluw");
    }

    /**
     * Consumes only the back key, dismissing the dialog; every other key returns false so normal
     * handling continues.
     */
    public boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public void changeContentView(View headerView) {
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(headerView);
    }

    @Override
    public void release() {

    }

    private void onSearchContainerClick(View v) {
        etSearch.requestFocus();
        showKeyBoard(etSearch);
    }

    private void onClearClick(View v) {
        etSearch.setText("");
        hideKeyBoard(etSearch);
    }

    /**
     * Refilters with the current text even though afterTextChanged already did, then hides the
     * keyboard and consumes the action; other actions return false so default handling applies.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            applyFilter(etSearch.getEditableText().toString());
            hideKeyBoard(etSearch);
            return true;
        }
        return false;
    }

    /**
     * Any failure while hiding or showing the keyboard is printed and swallowed so a tap never
     * crashes the dialog.
     */
    private void hideKeyBoard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyBoard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSureClick(View view) {
        dismiss();
    }

    /**
     * position indexes the adapter's current list, so during a search it points into mCheckMember,
     * not mGameMember.
     */
    public void onGiftMemberItemClick(Context context, AdapterView<?> parent, View view, int position, long id) {
        RoomMember.RoomMemberData roomMemberData = mAdapter.getItem(position);
        if (Utils.checkUserIdIsTourist(roomMemberData.userId)) {
            ToastToolKit.showRes(R.string.gifts_preset_to_tourist);
            // Returns without dismissing, so the user can pick another member after the toast.
            return;
        }
        mAdapter.setSelectPosition(position);
        // Reads back the item just selected; since position is not -1 here it is the same member,
        // so the null check does not skip the launch.
        roomMemberData = mAdapter.getSelectPosition();
        if (null != roomMemberData) {
            // open the gift screen for the selected member
            ExhibitionsActivity.startFromGame("audio", context, roomMemberData.userId,
                    roomMemberData.userName, roomMemberData.userSex,
                    roomMemberData.userImage, roomMemberData.position);
            ApplicationReporter.report("cda6va");
        }
        // Reached after a non-tourist tap whether or not the launch ran.
        dismiss();
    }

    /**
     * Matching is a case-sensitive substring test on name, uid and sid. For example, the token
     * "12" matches uid 51234. An empty token restores the full list and shows the "no result"
     * text only when that list is empty.
     */
    private void applyFilter(String token) {
        if (TextUtils.isEmpty(token)) {
            mCheckMember.clear();
            mAdapter.update(mGameMember);
            mAdapter.notifyDataSetChanged();
            placeHolderTextView.setVisibility(mGameMember != null && mGameMember.size() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        // The adapter may still hold mCheckMember from an earlier search, so clearing it empties
        // the shown list until update and notifyDataSetChanged below.
        mCheckMember.clear();
        // With no members and a non-empty token nothing is updated, and the adapter keeps showing
        // the original null or empty list.
        if (mGameMember != null && mGameMember.size() > 0) {
            boolean check0 = false; //用户名
            boolean check1 = false; //用户id
            boolean check2 = false; //sid
            for (RoomMember.RoomMemberData item : mGameMember) {
                // A null or empty user name never matches; the uid is compared as its decimal
                // string.
                check0 = !TextUtils.isEmpty(item.userName) && item.userName.contains(token);
                check1 = String.valueOf(item.uid).contains(token);
                check2 = false;
                // Members without special_id_info can only match by name or uid.
                if (null != item.special_id_info) {
                    EnterRoomResult.SpecialId info = item.special_id_info;
                    check2 = String.valueOf(info.sid).contains(token);
                }
                if (check0 || check1 || check2) {
                    mCheckMember.add(item);
                }
            }
            mAdapter.update(mCheckMember);
            mAdapter.notifyDataSetChanged();
            // Only the text placeholder is toggled here; the empty image keeps the visibility set
            // in the constructor.
            placeHolderTextView.setVisibility(mCheckMember.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same rule as the share dialog: 360dp when that leaves over a quarter of the screen free,
     * else 95% of the screen width.
     */
    private void initWindow() {
        int width = ScreenUtils.dpToPx(360);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - width) > ((int) (ScreenUtils.screenWidth * 0.25f))) {
            params.width = width;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(params);
    }

    /**
     * Holds the row's views so recycled rows skip findViewById; radio is never assigned by
     * getView.
     */
    public static class ViewHolder {
        public UserHeadView userhead;
        public TextView name;
        public RadioButton radio;
    }

    public static class GamePresentGiftAdapter extends BaseAdapter {
        /**
         * -1 means nothing is selected; otherwise it indexes the list currently held, and update
         * does not reset it.
         */
        private int selectPosition = -1;
        private Context mContext;
        private List<RoomMember.RoomMemberData> mGameMemberDatas;

        public GamePresentGiftAdapter(Context context, List<RoomMember.RoomMemberData> gamePresentGiftBeanList) {
            this.mContext = context;
            this.mGameMemberDatas = gamePresentGiftBeanList;
        }

        /**
         * Swaps the reference without notifying; every caller follows with notifyDataSetChanged.
         */
        public void update(List<RoomMember.RoomMemberData> mGameMemberDatas) {
            this.mGameMemberDatas = mGameMemberDatas;
        }

        @Override
        public int getCount() {
            return mGameMemberDatas == null ? 0 : mGameMemberDatas.size();
        }

        @Override
        public RoomMember.RoomMemberData getItem(int position) {
            // Throws for a null list or an out-of-range position; getCount returns 0 for null, so
            // the ListView does not ask then.
            return mGameMemberDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Without a Context no row can be inflated, so the recycled view (possibly null) is
            // returned as is.
            if (mContext == null) {
                return convertView;
            }
            View view = null;
            VoiceDialogSendGift.ViewHolder viewHolder = null;
            // A new row is inflated and tagged with its holder only when there is nothing to
            // recycle; recycled rows reuse the tag.
            if (convertView == null) {
                viewHolder = new VoiceDialogSendGift.ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_presentgift_item, null);
                viewHolder.userhead = (UserHeadView) view.findViewById(R.id.intviufriend_ic);
                viewHolder.name = (TextView) view.findViewById(R.id.intviufriend_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (VoiceDialogSendGift.ViewHolder) view.getTag();
            }
            RoomMember.RoomMemberData item = getItem(position);
            if (item != null) {
                viewHolder.userhead.setUserHeadImageUrl(item.userImage);
                viewHolder.userhead.setUserSex(-1);
                viewHolder.name.setTextColor(Color.parseColor("#222222"));
                viewHolder.name.setText(item.userName);
            }
            return view;
        }

        /**
         * Returns the member at the selected index, not the index, or null when none is selected.
         */
        public RoomMember.RoomMemberData getSelectPosition() {
            if (selectPosition != -1) {
                return mGameMemberDatas.get(selectPosition);
            }
            return null;
        }

        /**
         * Notifies so the list redraws after a selection change.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }
    }

    /** The search field's editor action. Also the target of the unnamed SearchEditorActionListener kind 18. */
    public static boolean onEditorAction(VoiceDialogSendGift dialog, TextView v, int actionId, KeyEvent event) {
        return dialog.onSearchEditorAction(v, actionId, event);
    }
}
