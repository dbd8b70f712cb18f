/*
 * Builds the werewolf room settings screen. It inflates the layout and, when the host activity
 * supplies a room context, pairs each setting row's view with a presenter seeded from that
 * context's current values. Most pairs go into settingItems, whose order sets both the attach
 * order and the destroy order. The role-change and level-limit pairs stay out of that list and are
 * attached and destroyed one by one through their own types. onCreateView attaches the presenters
 * only after every pair is built, and onDestroyView destroys them again and empties the list, so a
 * recreated view starts fresh.
 */
package cybemex.werewolf.render;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garteria.Environment;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSetting;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemAdminPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemBasePresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemBlacklistPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemChangeRolePresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemCutSpeakPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemDelayCardPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemFamilyCallPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemInOutPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemJudgeSoundPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemLevelPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemLotteryPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemPasswordPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRandomEventPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRedPackagePresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRobCardPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomContractPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCpAnimPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomMsgPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomTitlePresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomTypePresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemUpSeatPresenter;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemAdminView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBaseCheckView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBlacklistView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemChangeRoleView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemCutSpeakView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemDelayCardView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemFamilyCallView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemInOutView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemJudgeSoundView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemLevelView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemPasswordView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRandomEventView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRobCardView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomBgView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomCallView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomContractView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomCpAnimView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomMsgView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomTitleView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomTypeView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemUpSeatView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemView;

import unnamed.ActionDispatcher;
import unnamed.ClickDispatcher2;
import unnamed.MultiCallbackDispatcher2;

/**
 * The fragment can outlive its view, so onCreateView and onDestroyView may run more than once on
 * one instance; every field below is rebuilt on each view creation.
 */
public class WereWolfRoomSettingFragment extends Fragment {

    /**
     * Each setting field holds a Pair whose first is the row's view and whose second is its
     * presenter; all of them stay null when onCreateView found no room context.
     */
    public Pair roomTypeSetting;
    public Pair cutSpeakSetting;
    public Pair robCardSetting;
    public Pair delayCardSetting;
    public Pair roomTitleSetting;
    public Pair passwordSetting;
    public Pair roomCallSetting;
    public Pair roomBackgroundSetting;
    public Pair blacklistSetting;
    public Pair contractSetting;
    public Pair familyCallSetting;
    public Pair upSeatRoleSetting;
    public Pair changeRoleSetting;
    public Pair levelLimitSetting;
    public Pair inOutSetting;
    public Pair messageSetting;
    public Pair cpAnimSetting;
    public Pair lotterySetting;

    public Pair redPackageSetting;
    public Pair judgeAudioSetting;
    public Pair adminVisitorSetting;
    public Pair randomEventSetting;
    /**
     * Raw list of the Pair objects that are attached and destroyed in a loop; it is final, so
     * onDestroyView must clear it rather than replace it, because onCreateView only appends.
     */
    public final ArrayList settingItems = new ArrayList();

    /**
     * Always returns the inflated layout; the setting rows are wired only when getRoomContext() is
     * non-null, otherwise the layout shows with nothing attached and settingItems stays empty.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here too would give it a parent before that happens.
        View ev = inflater.inflate(R.layout.layout_werewolf_activity_room_setting, container, false);
        // Only the top padding carries a value, the status bar height read from the view's
        // context, so the title row starts below the status bar; left, right and bottom are set to
        // 0, overwriting any padding from the layout.
        ev.findViewById(R.id.title_container).setPadding(0, ScreenUtils.getStatusBarHeight(ev.getContext()), 0, 0);
        TextView back = ev.findViewById(R.id.back);
        AppDecorateKt.applyIconFont(back);
        // The click listener is a ClickDispatcher2 built from this fragment and the number 24,
        // passed as they are; the click handling lives in that class.
        back.setOnClickListener(new ClickDispatcher2(this, 24));

        //如果在派对中
        if (getRoomContext() != null) {
            {
                //房间模式
                WereWolfRoomSettingItemRoomTypeView roomTypeView =
                        new WereWolfRoomSettingItemRoomTypeView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_type));
                // Both intents are fresh RenderIntent objects owned by the view, and the
                // presenter's room type list starts empty here. Each getRoomContext() call in this
                // block and the ones below looks the activity up again rather than caching it.
                roomTypeView.selectIntent = new RenderIntent();
                roomTypeView.confirmIntent = new RenderIntent();
                WereWolfRoomSettingItemRoomTypePresenter roomTypePresenter =
                        new WereWolfRoomSettingItemRoomTypePresenter(getRoomContext());
                roomTypePresenter.roomTypes = new ArrayList<>();
                this.roomTypeSetting = new Pair(roomTypeView, roomTypePresenter);
            }

            {
                //RoleChange
                TextView godSpinner = ev.findViewById(R.id.choose_god_spinner);
                // The three spinners are plain TextViews; this view is built without a
                // WereWolfRoomSettingItemView and gets only these texts and three empty lists.
                TextView wolfSpinner = ev.findViewById(R.id.choose_wolf_spinner);
                TextView peopleSpinner = ev.findViewById(R.id.choose_people_spinner);
                WereWolfRoomSettingItemChangeRoleView changeRoleView = new WereWolfRoomSettingItemChangeRoleView();
                changeRoleView.godList = new ArrayList<>(0);
                changeRoleView.extraList = new ArrayList<>(0);
                changeRoleView.peerList = new ArrayList<>(0);
                // The fields are matched by these assignments, not by name: the god spinner goes
                // to peopleText, the wolf spinner to werewolfText and the people spinner to
                // extraText, so a change on either side must follow this mapping.
                changeRoleView.peopleText = godSpinner;
                changeRoleView.werewolfText = wolfSpinner;
                changeRoleView.extraText = peopleSpinner;
                WereWolfRoomSettingItemChangeRolePresenter changeRolePresenter = new WereWolfRoomSettingItemChangeRolePresenter();
                // This presenter and the level presenter receive the room context through a field
                // rather than a constructor, and both are kept out of settingItems.
                changeRolePresenter.context = getRoomContext();
                this.changeRoleSetting = new Pair(changeRoleView, changeRolePresenter);
            }

            {
                //levelLimit
                TextView chooseLevel = ev.findViewById(R.id.level_limit_choose);
                WereWolfRoomSettingItemLevelView levelView = new WereWolfRoomSettingItemLevelView();
                // The level row is likewise built from a bare TextView instead of a
                // WereWolfRoomSettingItemView.
                levelView.levelText = chooseLevel;
                WereWolfRoomSettingItemLevelPresenter levelPresenter = new WereWolfRoomSettingItemLevelPresenter();
                levelPresenter.roomContext = getRoomContext();
                this.levelLimitSetting = new Pair(levelView, levelPresenter);
            }

            {
                //是否能切麦
                WereWolfRoomSettingItemCutSpeakView cutSpeakView =
                        new WereWolfRoomSettingItemCutSpeakView((WereWolfRoomSettingItemView) ev.findViewById(R.id.cut_speak));
                WereWolfRoomSettingItemCutSpeakPresenter cutSpeakPresenter =
                        new WereWolfRoomSettingItemCutSpeakPresenter(getRoomContext());
                // The switch starts from the room's current cut-speak flag; this runs before
                // attachView, which is called only once all pairs exist.
                cutSpeakPresenter.setChecked(getRoomContext().isCanCutSpeak());
                this.cutSpeakSetting = new Pair(cutSpeakView, cutSpeakPresenter);
            }

            {
                //是否抢坐
                WereWolfRoomSettingItemRobCardView robCardView =
                        new WereWolfRoomSettingItemRobCardView((WereWolfRoomSettingItemView) ev.findViewById(R.id.rob_card));
                WereWolfRoomSettingItemRobCardPresenter robCardPresenter =
                        new WereWolfRoomSettingItemRobCardPresenter(getRoomContext());
                robCardPresenter.robCardState = 0;
                // The rob-card state is seeded from the room's apply-role value.
                robCardPresenter.robCardState = getRoomContext().getApplyRole();
                this.robCardSetting = new Pair(robCardView, robCardPresenter);
            }

            {
                //是否延时
                WereWolfRoomSettingItemDelayCardView delayCardView =
                        new WereWolfRoomSettingItemDelayCardView((WereWolfRoomSettingItemView) ev.findViewById(R.id.delay_card));
                delayCardView.delayCardIntent = new RenderIntent();
                WereWolfRoomSettingItemDelayCardPresenter delayCardPresenter =
                        new WereWolfRoomSettingItemDelayCardPresenter(getRoomContext());

                // The presenter keeps this same list object, so the three items added below after
                // the assignment are visible to it.
                ArrayList<WereWolfRoomSetting.DelayCardSettingItem> delayItems = new ArrayList<>();
                delayCardPresenter.delayCardItems = delayItems;
                // selectedIndex takes the room's append time as returned by the context. The list
                // below is ordered 1, 2, 0, so list position and item value differ (position 0
                // holds value 1, position 2 holds value 0); any reordering has to keep in mind how
                // the presenter reads selectedIndex.
                delayCardPresenter.selectedIndex = getRoomContext().getAppendTime();
                {
                    // Each item pairs a value with the text getDelayCardText returns for that same
                    // value, so value and label always agree.
                    delayItems.add(new WereWolfRoomSetting.DelayCardSettingItem(1,
                            WereWolfRoomSettingItemDelayCardPresenter.getDelayCardText(1)));
                }
                {
                    delayItems.add(new WereWolfRoomSetting.DelayCardSettingItem(2,
                            WereWolfRoomSettingItemDelayCardPresenter.getDelayCardText(2)));
                }
                {
                    delayItems.add(new WereWolfRoomSetting.DelayCardSettingItem(0,
                            WereWolfRoomSettingItemDelayCardPresenter.getDelayCardText(0)));
                }
                this.delayCardSetting = new Pair(delayCardView, delayCardPresenter);
            }

            {
                //派对名称
                WereWolfRoomSettingItemRoomTitleView settingItemRoomTitleView =
                        new WereWolfRoomSettingItemRoomTitleView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_title));
                WereWolfRoomSettingItemRoomTitlePresenter roomTitlePresenter =
                        new WereWolfRoomSettingItemRoomTitlePresenter(getRoomContext());
                roomTitlePresenter.title = "";
                // The title is seeded from the room's current name; the empty string set just
                // above is overwritten.
                roomTitlePresenter.title = getRoomContext().getRoomName();
                this.roomTitleSetting = new Pair(settingItemRoomTitleView, roomTitlePresenter);
            }

            {
                //派对密码
                WereWolfRoomSettingItemPasswordView passwordView =
                        new WereWolfRoomSettingItemPasswordView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_password));
                // The password view gets its own RenderIntent, and the presenter is seeded with
                // the room's current password.
                passwordView.passwordIntent = new RenderIntent<>();
                WereWolfRoomSettingItemPasswordPresenter passwordPresenter =
                        new WereWolfRoomSettingItemPasswordPresenter(getRoomContext());
                passwordPresenter.roomPassword = getRoomContext().getPassword();
                this.passwordSetting = new Pair(passwordView, passwordPresenter);
            }

            {
                //派对公告
                WereWolfRoomSettingItemRoomCallView roomCallView =
                        new WereWolfRoomSettingItemRoomCallView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_call));
                WereWolfRoomSettingItemRoomCallPresenter roomCallPresenter =
                        new WereWolfRoomSettingItemRoomCallPresenter(getRoomContext());
                // contentLoaded is cleared before the notice request below is sent, so it starts
                // false whatever the presenter's default is.
                roomCallPresenter.contentLoaded = false;
                {
                    //load room call info
                    String roomId = getRoomContext().getRoomId();
                    // The notice request is asynchronous and starts before attachView runs; its
                    // callback object receives the number 2, the presenter and the room context,
                    // and the room id is read once at this point.
                    VoiceApiManager.getRoomNotice(new MultiCallbackDispatcher2(2, roomCallPresenter, getRoomContext()), roomId);

                }
                this.roomCallSetting = new Pair(roomCallView, roomCallPresenter);
            }

            {
                //room background
                WereWolfRoomSettingItemRoomBgView roomBgView =
                        new WereWolfRoomSettingItemRoomBgView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_background));

                roomBgView.selectIntent = new RenderIntent<>();
                WereWolfRoomSettingItemRoomBgPresenter roomBgPresenter =
                        new WereWolfRoomSettingItemRoomBgPresenter(getRoomContext());
                // The background list starts empty while the selected background is taken from the
                // room at once, so the selection can exist before any list entries.
                roomBgPresenter.backgroundList = new ArrayList<>();
                roomBgPresenter.selectedBackground = getRoomContext().getBackGround();
                this.roomBackgroundSetting = new Pair(roomBgView, roomBgPresenter);
            }

            {
                //blacklist
                WereWolfRoomSettingItemBlacklistView blacklistView =
                        new WereWolfRoomSettingItemBlacklistView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_black_list));

                WereWolfRoomSettingItemBlacklistPresenter blacklistPresenter =
                        new WereWolfRoomSettingItemBlacklistPresenter(getRoomContext());
                // The blacklist presenter gets no seed value here beyond the room context.
                this.blacklistSetting = new Pair(blacklistView, blacklistPresenter);

            }
            {
                //群合约
                WereWolfRoomSettingItemRoomContractView contractView =
                        new WereWolfRoomSettingItemRoomContractView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_contract));
                WereWolfRoomSettingItemRoomContractPresenter contractPresenter =
                        new WereWolfRoomSettingItemRoomContractPresenter(getRoomContext());
                // The contract observer is an ActionDispatcher wrapping this same presenter with
                // the number 28, set before the pair is attached.
                contractPresenter.setContractObserver(new ActionDispatcher(contractPresenter, 28));
                this.contractSetting = new Pair(contractView, contractPresenter);
            }


            {
                //upSeatRole
                WereWolfRoomSettingItemUpSeatView upSeatView =
                        new WereWolfRoomSettingItemUpSeatView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_upseat_role));

                upSeatView.selectIntent = new RenderIntent();
                WereWolfRoomSettingItemUpSeatPresenter upSeatPresenter =
                        new WereWolfRoomSettingItemUpSeatPresenter(getRoomContext());
                // As with the delay list, the presenter holds this list object, so the two items
                // added afterwards are visible to it.
                ArrayList<WereWolfRoomSetting.UpSeatRoleItem> upSeatRoles = new ArrayList<>();
                upSeatPresenter.upSeatRoles = upSeatRoles;
                {
                    //everyone
                    String title = Environment.app.getString(com.R.string.str_voice_room_everyone);
                    // Titles come from app string resources via Environment.app; the list holds
                    // only ids 0 and 2, in that order.
                    WereWolfRoomSetting.UpSeatRoleItem roleItem = new WereWolfRoomSetting.UpSeatRoleItem
                            (0, title);
                    upSeatRoles.add(roleItem);
                }
                {
                    //admin and guest
                    String title = Environment.app.getString(com.R.string.str_voice_room_admin_guest);
                    WereWolfRoomSetting.UpSeatRoleItem roleItem = new WereWolfRoomSetting.UpSeatRoleItem
                            (2, title);
                    upSeatRoles.add(roleItem);
                }
                // The selected id is the room's up-seat limit, compared against ids 0 and 2 from
                // the list above.
                upSeatPresenter.selectedRoleId = getRoomContext().getUpSeatLimit();
                this.upSeatRoleSetting = new Pair(upSeatView, upSeatPresenter);
            }

            {
                //familyCall
                WereWolfRoomSettingItemFamilyCallView familyCallView =
                        new WereWolfRoomSettingItemFamilyCallView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_family_call));
                WereWolfRoomSettingItemFamilyCallPresenter familyCallPresenter =
                        new WereWolfRoomSettingItemFamilyCallPresenter(getRoomContext());
                // Reads the flag through getRoomConfig(), so the room config must be non-null at
                // this point or view creation throws.
                familyCallPresenter.setChecked(getRoomContext().getRoomConfig().isOpenFamilyCall());
                this.familyCallSetting = new Pair(familyCallView, familyCallPresenter);
            }

            {
                //InOut
                WereWolfRoomSettingItemInOutView inOutView =
                        new WereWolfRoomSettingItemInOutView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_no_in));
                WereWolfRoomSettingItemInOutPresenter inOutPresenter =
                        new WereWolfRoomSettingItemInOutPresenter(getRoomContext());
                inOutPresenter.inOutState = 0;
                // The enter state is seeded from the room's enterAble value, overwriting the 0 set
                // above.
                inOutPresenter.inOutState = getRoomContext().getEnterAble();
                this.inOutSetting = new Pair(inOutView, inOutPresenter);
            }

            {
                //CP ANIM
                WereWolfRoomSettingItemRoomCpAnimView cpAnimView =
                        new WereWolfRoomSettingItemRoomCpAnimView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_cp_anim));
                WereWolfRoomSettingItemRoomCpAnimPresenter cpAnimPresenter =
                        new WereWolfRoomSettingItemRoomCpAnimPresenter(getRoomContext());
                cpAnimPresenter.switchState = 1;
                // The couple-animation switch takes the room's current state, overwriting the 1
                // set above.
                cpAnimPresenter.switchState = getRoomContext().getCoupleAnimState();
                this.cpAnimSetting = new Pair(cpAnimView, cpAnimPresenter);
            }

            {
                //room message
                WereWolfRoomSettingItemRoomMsgView messageView =
                        new WereWolfRoomSettingItemRoomMsgView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_message));
                WereWolfRoomSettingItemRoomMsgPresenter messagePresenter =
                        new WereWolfRoomSettingItemRoomMsgPresenter(getRoomContext());
                messagePresenter.switchState = 1;
                // The message switch takes the room's message-input value, overwriting the 1 set
                // above.
                messagePresenter.switchState = getRoomContext().getMessageInputAble();
                this.messageSetting = new Pair(messageView, messagePresenter);
            }

            {
                //lottery
                WereWolfRoomSettingItemBaseCheckView lotteryView = new WereWolfRoomSettingItemBaseCheckView(
                        (WereWolfRoomSettingItemView) ev.findViewById(R.id.room_lottery));
                // Lottery and red packet share the generic check view; only their presenters
                // differ.
                WereWolfRoomSettingItemLotteryPresenter lotteryPresenter = new WereWolfRoomSettingItemLotteryPresenter(getRoomContext());
                // Every link of this field chain must be non-null, since a null anywhere throws
                // during onCreateView and stops the remaining rows from being wired.
                lotteryPresenter.turnTableValue = getRoomContext().getRoomConfig().room_info.right.detail.turn_table;
                this.lotterySetting = new Pair(lotteryView, lotteryPresenter);
            }

            {
                //redPacketSetting
                WereWolfRoomSettingItemBaseCheckView redPackageView = new WereWolfRoomSettingItemBaseCheckView(
                        (WereWolfRoomSettingItemView) ev.findViewById(R.id.room_red_package));
                WereWolfRoomSettingItemRedPackagePresenter redPackagePresenter = new WereWolfRoomSettingItemRedPackagePresenter(getRoomContext());
                // The red packet value is read straight from room_info of the room config, one
                // level shallower than the lottery value.
                redPackagePresenter.redPacketValue = getRoomContext().getRoomConfig().room_info.red_packet;
                this.redPackageSetting = new Pair(redPackageView, redPackagePresenter);
            }

            {
                //判卡音效
                WereWolfRoomSettingItemJudgeSoundView judgeAudioView =
                        new WereWolfRoomSettingItemJudgeSoundView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_judge_audio));
                WereWolfRoomSettingItemJudgeSoundPresenter judgeAudioPresenter =
                        new WereWolfRoomSettingItemJudgeSoundPresenter(getRoomContext());

                // The judge-sound presenter gets no seed value here; it has only the room context.
                this.judgeAudioSetting = new Pair(judgeAudioView, judgeAudioPresenter);
            }

            {
                //管理与游客

                WereWolfRoomSettingItemAdminView adminView =
                        new WereWolfRoomSettingItemAdminView((WereWolfRoomSettingItemView) ev.findViewById(R.id.room_manager_and_visitor));
                WereWolfRoomSettingItemAdminPresenter adminPresenter =
                        new WereWolfRoomSettingItemAdminPresenter(getRoomContext());
                // The admin and visitor presenter is likewise built from the room context alone.
                this.adminVisitorSetting = new Pair(adminView, adminPresenter);

            }

            {
                //随机事件
                WereWolfRoomSettingItemRandomEventView randomEventView =
                        new WereWolfRoomSettingItemRandomEventView((WereWolfRoomSettingItemView) ev.findViewById(R.id.random_event));
                WereWolfRoomSettingItemRandomEventPresenter randomEventPresenter =
                        new WereWolfRoomSettingItemRandomEventPresenter(getRoomContext());
                // The random event state is seeded from the room's current value.
                randomEventPresenter.randomEventState = getRoomContext().getRandomEvent();
                this.randomEventSetting = new Pair(randomEventView, randomEventPresenter);

            }

            // This order decides the order of attachView calls below and of destroy calls in
            // onDestroyView.
            settingItems.add(roomTypeSetting);
            settingItems.add(cutSpeakSetting);
            settingItems.add(robCardSetting);
            settingItems.add(delayCardSetting);
            settingItems.add(roomTitleSetting);
            settingItems.add(passwordSetting);
            settingItems.add(roomCallSetting);
            settingItems.add(roomBackgroundSetting);
            settingItems.add(blacklistSetting);
            settingItems.add(contractSetting);
            settingItems.add(familyCallSetting);
            settingItems.add(upSeatRoleSetting);
            settingItems.add(inOutSetting);
            settingItems.add(cpAnimSetting);
            settingItems.add(messageSetting);
            settingItems.add(lotterySetting);
            settingItems.add(redPackageSetting);
            settingItems.add(judgeAudioSetting);
            settingItems.add(adminVisitorSetting);
            settingItems.add(randomEventSetting);
            // The list was just filled with twenty pairs, so this check passes here; it matters
            // only if the adds above are removed.
            if (!ToolKit.isCollectionEmpty(settingItems)) {
                for (Object settingItem : settingItems) {
                    Pair pair = (Pair) settingItem;
                    // Each second must be a WereWolfRoomSettingItemBasePresenter and each first a
                    // RenderView, or the cast throws and the rest of view creation stops; a new
                    // row added to the list has to meet both.
                    WereWolfRoomSettingItemBasePresenter presenter = (WereWolfRoomSettingItemBasePresenter) pair.second;
                    // Attaching happens only after every presenter is seeded, so each one sees its
                    // initial value when it meets its view.
                    presenter.attachView((RenderView) pair.first);
                }
            }

            {
                // The role-change pair is attached outside the loop through its own presenter and
                // view types; it must also be destroyed separately in onDestroyView.
                Pair changePair = this.changeRoleSetting;
                WereWolfRoomSettingItemChangeRolePresenter presenter = (WereWolfRoomSettingItemChangeRolePresenter) changePair.second;
                presenter.attachView((WereWolfRoomSettingItemChangeRoleView) changePair.first);
            }

            {
                // The level-limit pair is handled the same way, after the role-change pair.
                Pair levelPair = this.levelLimitSetting;
                WereWolfRoomSettingItemLevelPresenter presenter = (WereWolfRoomSettingItemLevelPresenter) levelPair.second;
                presenter.attachView((WereWolfRoomSettingItemLevelView) levelPair.first);
            }
        }

        // With no room context, this layout is returned with only the back button wired.
        return ev;
    }

    /**
     * Tears down the presenters created by the last onCreateView, in the same order they were
     * attached.
     */
    @Override
    public final void onDestroyView() {
        // super.onDestroyView() runs first, before any presenter is destroyed.
        super.onDestroyView();
        if (!ToolKit.isCollectionEmpty(settingItems)) {
            for (Object settingItem : settingItems) {
                Pair pair = (Pair) settingItem;
                // Each destroy has its own try, so one presenter throwing is logged and does not
                // stop the others.
                try {
                    WereWolfRoomSettingItemBasePresenter presenter = (WereWolfRoomSettingItemBasePresenter) pair.second;
                    presenter.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Emptying the list keeps a later onCreateView on this instance from appending to stale
        // pairs and attaching them a second time.
        settingItems.clear();

        // Both calls share one try: if the role-change destroy throws, or its pair is null because
        // setup was skipped, the level destroy is not reached and the exception is only logged.
        try {
            ((WereWolfRoomSettingItemChangeRolePresenter) changeRoleSetting.second).destroy();
            ((WereWolfRoomSettingItemLevelPresenter) levelLimitSetting.second).destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the game context only while the fragment is attached to a WereWolfGameActivity; it
     * is null before attach, after detach, or under any other host, and every call looks the
     * activity up again.
     */
    public final WereWolfRoomContext getRoomContext() {
        FragmentActivity aty = getActivity();
        if (aty instanceof WereWolfGameActivity) {
            return ((WereWolfGameActivity) aty).getWereWolfGameContext();
        }
        return null;
    }
}
