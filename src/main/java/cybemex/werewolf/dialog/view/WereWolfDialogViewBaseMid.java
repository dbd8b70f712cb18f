/*
 * Builds the middle section of a werewolf dialog and tracks which game members the player picks in
 * it. The constructor registers the object as a selection observer, inflates a header or image
 * layout chosen by the middle config, and then fills it. Fixed heads show members or icons, while
 * each header marked select adds one to the pick limit. When the room context reports a selected
 * position, the picks are toggled or rotated, each change is sent back as a select-state action,
 * and the selectable head slots are refilled. The owning dialog calls startSelect and endSelect
 * around its visible time and destroy to unregister.
 */
package cybemex.werewolf.dialog.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfSelectObserver;
import cybemex.werewolf.model.ClientActionSelectEnd;
import cybemex.werewolf.model.ClientActionSelectStart;
import cybemex.werewolf.model.ClientActionSelectState;
import cybemex.werewolf.model.WereWolfGameMember;

import unnamed.LogStringUtils;
import unnamed.ObfuscationFreeHelpers;

public class WereWolfDialogViewBaseMid implements WereWolfSelectObserver, Destroyable {
    private static final String TAG = "WereWolfDialogViewMid";
    private WereWolfRoomContext mRoomContext;
    private ViewGroup mMidContainer;
    private WereWolfDialogViewConfig mConfig;
    private TextView mMidText;

    /**
     * Head slots in layout order; slot i stands for middle header i and gets index i.
     */
    private List<WereWolfDialogViewMember> mMembers = new ArrayList<>();
    /**
     * Holds the single image view in image mode and stays empty in header mode.
     */
    private List<ImageView> mImage = new ArrayList<>(1);

    /**
     * Number of headers with select set. Zero makes needSelect false and makes handleSelected
     * ignore new picks.
     */
    private int mSelectMaxCount = 0;
    /**
     * Picked member positions, oldest first, never more than mSelectMaxCount entries.
     */
    private List<Integer> mSelectedPosition = new ArrayList<>();

    public WereWolfDialogViewBaseMid(WereWolfRoomContext roomContext, ViewGroup midContainer, WereWolfDialogViewConfig config) {
        this.mRoomContext = roomContext;
        this.mMidContainer = midContainer;
        this.mConfig = config;
        // Stays registered until destroy, so every instance must be destroyed to stop receiving
        // selections.
        roomContext.registerSelectedObserver(this);
        // Order matters: basicCheckImage indexes into the slot and image lists that basicCheck
        // fills.
        basicCheck();
        basicCheckImage();
    }

    private void basicCheck() {
        View inflate = null;
        // Header counts 1 to 4 choose layouts b2 to b5, and only the two-header layout has a tip
        // label per head. Any other count, or a type other than headers or image, leaves inflate
        // null and throws below.
        if (TextUtils.equals(mConfig.middle.type, "headers")) {
            if (mConfig.middle.headers.size() == 1) {
                inflate = View.inflate(mMidContainer.getContext(), R.layout.layout_werewolf_dialog_view_b2, null);
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head));
                mMidText = (TextView) inflate.findViewById(R.id.middle_text);
            } else if (mConfig.middle.headers.size() == 2) {
                inflate = View.inflate(mMidContainer.getContext(), R.layout.layout_werewolf_dialog_view_b3, null);
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head2));
                mMidText = (TextView) inflate.findViewById(R.id.middle_text);
                TextView topLeftTv = (TextView) inflate.findViewById(R.id.member_head1_text);
                TextView topRightTv = (TextView) inflate.findViewById(R.id.member_head2_text);
                {
                    // An empty tip hides its label rather than leaving a blank line.
                    fillTip(topLeftTv, mConfig.middle.headers.get(0).getTip());
                    fillTip(topRightTv, mConfig.middle.headers.get(1).getTip());
                }
            } else if (mConfig.middle.headers.size() == 3) {
                inflate = View.inflate(mMidContainer.getContext(), R.layout.layout_werewolf_dialog_view_b4, null);
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head2));
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head3));
                mMidText = (TextView) inflate.findViewById(R.id.middle_text);
            } else if (mConfig.middle.headers.size() == 4) {
                inflate = View.inflate(mMidContainer.getContext(), R.layout.layout_werewolf_dialog_view_b5, null);
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head1));
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head2));
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head3));
                mMembers.add((WereWolfDialogViewMember) inflate.findViewById(R.id.member_head4));
                mMidText = (TextView) inflate.findViewById(R.id.middle_text);
                // if is there four people!
            }
            // Each slot learns its own index so that it matches header i.
            for (int i = 0; i < mMembers.size(); i++) {
                WereWolfDialogViewMember member = mMembers.get(i);
                member.setIndex(i);
            }
        } else if (TextUtils.equals(mConfig.middle.type, "image")) {
            inflate = View.inflate(mMidContainer.getContext(), R.layout.layout_werewolf_dialog_view_b1, null);
            mImage.add((ImageView) inflate.findViewById(R.id.b1_imageview));
            mMidText = (TextView) inflate.findViewById(R.id.middle_text);
        }

        if (inflate != null) {
            // The middle tip goes through fillTip, which skips a null label and hides the label
            // for empty text.
            fillTip(mMidText, mConfig.middle.getTip());
            ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, mMidContainer, inflate);
        } else {
            throw new IllegalArgumentException("谁让你传错误数据！");
        }
    }

    private void basicCheckImage() {
        // An image config keeps the pick limit at zero. If headers are also present, the header
        // branch below runs instead and may raise the limit.
        if (mConfig.middle.image != null) {
            mSelectMaxCount = 0;
        }
        if (!ToolKit.isCollectionEmpty(mConfig.middle.headers)) {
            List<WereWolfDialogViewConfig.MiddleHeaderConfig> info = mConfig.middle.headers;
            for (int i = 0; i < info.size(); i++) {
                WereWolfDialogViewConfig.MiddleHeaderConfig header = info.get(i);
                int position = header.position + 1;
                // A header with select off, a negative position and an icon shows that icon
                // instead of a member. The icon is applied only when both the local and the remote
                // name are non-empty; otherwise the slot stays as inflated.
                if (header.select == false && header.position < 0 && header.icon != null) {
                    // special deal with
                    {
                        WereWolfDialogViewMember dialogViewMember = getDialogViewMember(i);
                        WereWolfDialogViewConfig.MiddleImageConfig icon = header.icon;
                        String local = icon.local;
                        String remote = icon.remote;
                        HeadDecorView headDecorView = dialogViewMember.headView;
                        if (!TextUtils.isEmpty(local) && !TextUtils.isEmpty(remote)) {
                            dialogViewMember.positionText.setVisibility(View.GONE);
                            headDecorView.clearHeadDecorate();
                            // A bundled drawable is preferred. The remote image is loaded at 200
                            // by 200 only when the local name resolves to resource id 0.
                            int resId = ApkResourceManager.getDrawableResId(local);
                            if (resId != 0) {
                                headDecorView.setImageResource(resId);
                            } else {
                                PicassoUtils.loadSizedSafe(dialogViewMember.getContext(), remote, dialogViewMember.headView.getRealHeadImage(), 200, 200);
                            }
                        }
                    }
                } else {
                    // Every other header is filled from the room context at position + 1, so
                    // header position 0 shows member 1.
                    WereWolfGameMember gameMember = mRoomContext.getGameMember(position);
                    updateMember(mMembers.get(i), gameMember);
                }
                if (header.select == true) {
                    mSelectMaxCount++;
                }
                // The selectable flag decides which slots addSelectedMemberView,
                // removeSelectedMemberView and updateSelectedMemberView may change.
                mMembers.get(i).setSelectedAble(header.select);
            }
            LogStringUtils.appendIntAndLog(mSelectMaxCount, TAG, new StringBuilder("need select max count="));
        } else if (mConfig.middle.image != null) {
            ImageView imageView = mImage.get(0);
            String local = mConfig.middle.image.local;
            String remote = mConfig.middle.image.remote;
            int resId = ApkResourceManager.getDrawableResId(local);
            if (resId != 0) {
                imageView.setImageResource(resId);
            } else {
                PicassoUtils.loadSizedUrl(imageView, 300, 300, remote);
            }
            PLog.debug(TAG, "just need image ");
        }
    }

    /**
     * A null label is skipped, empty text hides the label, and any other text is shown as HTML.
     */
    private void fillTip(TextView textView, String descText) {
        if (textView != null) {
            if (TextUtils.isEmpty(descText)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                Utils.showHtmlTextView(textView, descText);
            }
        }
    }

    @Override
    public void onSelected(int position, WereWolfGameMember gameMember) {
        handleSelected(position, gameMember);
    }

    @Override
    public void destroy() {
        mRoomContext.unregisterSelectedObserver(this);
    }

    public void startSelect() {
        // Each alive index in the config is shifted by one to a member position, as header
        // positions are, and sent as a select-start action. endSelect sends select-end actions for
        // the same list.
        if (!ToolKit.isCollectionEmpty(mConfig.alives)) {
            for (int num : mConfig.alives) {
                ClientActionSelectStart selectStart = new ClientActionSelectStart(num + 1);
                mRoomContext.handleClientActionSelectStart(selectStart);
            }
        }
    }

    public void endSelect() {
        if (!ToolKit.isCollectionEmpty(mConfig.alives)) {
            for (int num : mConfig.alives) {
                ClientActionSelectEnd selectEnd = new ClientActionSelectEnd(num + 1);
                mRoomContext.handleClientActionSelectEnd(selectEnd);
            }
        }
    }

    /**
     * True when at least one header had select set.
     */
    public boolean needSelect() {
        return mSelectMaxCount > 0;
    }

    /**
     * Throws IndexOutOfBoundsException for an index with no slot, for example any index in image
     * mode, where the list is empty.
     */
    public WereWolfDialogViewMember getDialogViewMember(int index) {
        return mMembers.get(index);
    }

    /**
     * Tapping a picked position unpicks it. Otherwise, when picks are allowed, the new position is
     * added, and if the limit is already reached the oldest pick is dropped first. With limit 2
     * and picks [3, 5], tapping 7 gives [5, 7], and the slot that showed 3 now shows 7.
     */
    private void handleSelected(int position, WereWolfGameMember gameMember) {
        if (mSelectedPosition.contains(position)) {
            updateSelectState(position, false);
            // Removes by index: passing the int position straight to remove would pick
            // List.remove(int) and delete whatever entry sits at that index.
            mSelectedPosition.remove(mSelectedPosition.indexOf(position));
            removeSelectedMemberView(position, gameMember);
        } else if (mSelectMaxCount > 0) {
            // Full list: rotate out the oldest pick and reuse its slot for the new member.
            if (mSelectedPosition.size() == mSelectMaxCount) {
                int old = mSelectedPosition.remove(0);
                updateSelectState(old, false);
                mSelectedPosition.add(position);
                updateSelectState(position, true);
                updateSelectedMemberView(old, position, gameMember);
            } else {
                mSelectedPosition.add(position);
                updateSelectState(position, true);
                addSelectedMemberView(position, gameMember);
            }
        }
    }

    private void addSelectedMemberView(int position, WereWolfGameMember gameMember) {
        for (WereWolfDialogViewMember memberView : mMembers) {
            // The first empty selectable slot takes the member. If none is free, only the pick
            // list and select state change.
            if (memberView.member == null && memberView.selectable) {
                memberView.setMember(gameMember);
                break;
            }
        }
    }

    private void removeSelectedMemberView(int removePosition, WereWolfGameMember gameMember) {
        for (WereWolfDialogViewMember memberView : mMembers) {
            // Clears the selectable slot whose member sits at the removed position.
            if (memberView.member != null && memberView.member.memberPosition == removePosition && memberView.selectable) {
                memberView.setMember(null);
                break;
            }
        }
    }

    private void updateSelectedMemberView(int removePosition, int addPosition, WereWolfGameMember gameMember) {
        WereWolfDialogViewMember member = null;
        for (WereWolfDialogViewMember memberView : mMembers) {
            // Finds the slot still showing the dropped position and puts the new member there. If
            // no such slot exists, the views stay unchanged.
            if (memberView.member != null && memberView.member.memberPosition == removePosition && memberView.selectable) {
                member = memberView;
                break;
            }
        }
        if (member != null) {
            member.setMember(gameMember);
        }
    }

    private void updateMember(WereWolfDialogViewMember member, WereWolfGameMember gameMember) {
        member.setMember(gameMember);
    }

    /**
     * Every pick change is reported to the room context as a select-state action carrying the
     * position and the new flag.
     */
    private void updateSelectState(int position, boolean isSelect) {
        mRoomContext.handleClientActionSelectState(new ClientActionSelectState(position, isSelect));
    }
}
