/*
 * Builds the bottom strip of a werewolf dialog from its config, all inside the constructor.
 * Depending on the bottom type, it inflates a layout with one to four action buttons or one to
 * four member heads. It wires each slot to the room context and to the matching config entry, then
 * adds the layout so it fills the container. Buttons are bound together with the middle view
 * passed in. Heads are filled by looking up game members in the room context.
 */
package cybemex.werewolf.dialog.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;

import unnamed.ObfuscationFreeHelpers;

public class WereWolfDialogViewBaseBottom implements Destroyable {

    private WereWolfRoomContext mRoomContext;
    private ViewGroup mBottomContainer;
    private WereWolfDialogViewConfig mConfig;
    private WereWolfDialogViewBaseMid mMidView;
    /**
     * Button slots in the order the layout defines them; slot i is bound to config button i, so
     * the list must be at least as long as the config list.
     */
    private List<WereWolfDialogViewAction> mButtons = new ArrayList<>();
    /**
     * Head slots, matched by index to config headers in the same way as the buttons.
     */
    private List<WereWolfDialogViewMember> mMembers = new ArrayList<>();

    public WereWolfDialogViewBaseBottom(WereWolfDialogView dialogView, WereWolfDialogViewBaseMid mid, WereWolfRoomContext roomContext, ViewGroup container, WereWolfDialogViewConfig config) {
        this.mMidView = mid;
        this.mRoomContext = roomContext;
        this.mBottomContainer = container;
        this.mConfig = config;
        // Runs last so that every field it reads is already set; the dialog view is only handed on
        // to the buttons and never stored here.
        basicCheck(dialogView);
    }

    private void basicCheck(WereWolfDialogView dialogView) {
        // With no bottom config the container is left empty and no error is raised.
        if (mConfig.bottom == null) {
            return;
        }
        View inflate = null;
        if (TextUtils.equals("buttons", mConfig.bottom.type)) {
            int size = mConfig.bottom.buttons.size();
            // The count picks the layout: 1, 2, 3 or 4 buttons use layouts with exactly that many
            // slots. A count of zero leaves inflate null, which ends in the
            // IllegalArgumentException below.
            switch (size) {
                case 1:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c4, null);
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button1));
                    break;
                case 2:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c1, null);
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button1));
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button2));
                    break;
                case 3:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c7, null);
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button1));
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button2));
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button3));
                    break;
                case 4:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c8, null);
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button1));
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button2));
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button3));
                    mButtons.add((WereWolfDialogViewAction) inflate.findViewById(R.id.button4));
                    break;
                default:
                    break;
            }
            // Room context and dialog view are set on every slot before any slot is bound to its
            // config entry.
            for (WereWolfDialogViewAction action : mButtons) {
                action.roomContext = mRoomContext;
                action.setDialogView(dialogView);
            }
            List<WereWolfDialogViewConfig.BottomButtonConfig> info = mConfig.bottom.buttons;
            for (int i = 0; i < info.size(); i++) {
                // Each config entry is bound together with the middle view, so the buttons get
                // access to that middle section.
                mButtons.get(i).bindButton(info.get(i), mMidView);
            }
        } else if (TextUtils.equals("headers", mConfig.bottom.type)) {
            // Same count-to-layout choice as for buttons, using the head layouts.
            int size = mConfig.bottom.headers.size();
            switch (size) {
                case 1:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c3, null);
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                    break;
                case 2:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c2, null);
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head2));
                    break;
                case 3:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c5, null);
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head2));
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head3));
                    break;
                case 4:
                    inflate = View.inflate(mBottomContainer.getContext(), R.layout.layout_werewolf_dialog_view_c6, null);
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head2));
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head3));
                    mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head4));
                    break;
                default:
                    break;
            }
            List<WereWolfDialogViewConfig.BottomHeaderConfig> info = mConfig.bottom.headers;
            for (int i = 0; i < info.size(); i++) {
                WereWolfDialogViewConfig.BottomHeaderConfig header = info.get(i);
                // Config positions count from zero while room members are looked up from one, so a
                // header with position 2 shows member 3.
                int position = header.position + 1;
                WereWolfGameMember gameMember = mRoomContext.getGameMember(position);
                // A missing member hides only that head slot; the remaining slots are still
                // filled.
                if (gameMember == null) {
                    mMembers.get(i).setVisibility(View.GONE);
                    continue;
                }
                mMembers.get(i).setMember(gameMember);
            }
        } else {
            // An unknown bottom type also leaves the container empty without an error.
            return;
        }
        // Only the two known types reach this point, so a null inflate here means the entry count
        // matched no layout.
        if (inflate != null) {
            ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, mBottomContainer, inflate);
        } else {
            throw new IllegalArgumentException("谁让你传错误数据！");
        }
    }

    @Override
    public void destroy() {

    }
}
