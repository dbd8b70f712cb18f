/*
 * Builds WereWolfDialogViewConfig objects for a three-part dialog: a top section with text and a
 * duration, a middle section that is either a row of header slots or an image, and an optional
 * bottom section holding either a confirm button or a row of player headers. The select builders
 * pair unselected header slots with a confirm button whose condition list names the slot indexes
 * it counts. The result builders pick an image and tip from the game outcome and route to
 * buildImageConfig or buildDeathConfig, which turn positions into bottom headers in list order.
 * All methods are static, keep no state and return a new config per call.
 */
package cybemex.werewolf.dialog.view;

import com.garteria.Environment;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.utils.MessageUtils;

public class WereWolfDialogViewUtils {

    /**
     * Single-pick dialog with one placeholder slot and one confirm button; action goes onto the
     * button, and alives is stored by reference, not copied.
     */
    public static WereWolfDialogViewConfig buildSingleSelectConfig(String selectText, int duration, String action, List alives, String hitText) {
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig top = new WereWolfDialogViewConfig.TopConfig();
        top.duration = duration;
        top.text = selectText;

        config.top = top;

        WereWolfDialogViewConfig.MiddleConfig middle = new WereWolfDialogViewConfig.MiddleConfig();
        config.middle = middle;
        // The middle type string "headers" goes with the headers list set below, while the result
        // builders use "image" with an image config instead.
        middle.type = "headers";
        middle.tip = hitText;
        ArrayList<WereWolfDialogViewConfig.MiddleHeaderConfig> headers = new ArrayList<>();
        WereWolfDialogViewConfig.MiddleHeaderConfig header = new WereWolfDialogViewConfig.MiddleHeaderConfig();
        header.select = true;
        header.position = -1;  //注意这里是没有被选中的状态,所有位置都是一坨
        headers.add(header);
        middle.headers = headers;

        WereWolfDialogViewConfig.BottomConfig bottom = new WereWolfDialogViewConfig.BottomConfig();
        bottom.type = "buttons";
        bottom.buttons = new ArrayList<>();
        WereWolfDialogViewConfig.BottomButtonConfig button = new WereWolfDialogViewConfig.BottomButtonConfig();
        // The confirm label comes from the com.R resource class, while the skill and death strings
        // below come from the R imported from com.calmelix.
        button.text = Environment.app.getString(com.R.string.confirm);
        button.condition = new ArrayList<>();
        button.condition.add(0); //只有一个状态
        button.single = true;
        button.action = action;
        button.enable = true;
        bottom.buttons.add(button);
        config.bottom = bottom;

        config.alives = alives;
        return config;

    }

    /**
     * Multi-pick variant: max decides how many placeholder slots are shown and min is stored as
     * the button's minCondition; with max zero or negative, both the slot list and the condition
     * list stay empty.
     */
    public static WereWolfDialogViewConfig buildMultiSelectConfig(String selectText, int duration, String action,
                                                                  List alives, int max, int min, String hint) {
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig top = new WereWolfDialogViewConfig.TopConfig();
        top.duration = duration;
        top.text = selectText;

        config.top = top;

        WereWolfDialogViewConfig.MiddleConfig middle = new WereWolfDialogViewConfig.MiddleConfig();
        config.middle = middle;
        middle.type = "headers";
        middle.tip = hint;
        ArrayList<WereWolfDialogViewConfig.MiddleHeaderConfig> headers = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            WereWolfDialogViewConfig.MiddleHeaderConfig header = new WereWolfDialogViewConfig.MiddleHeaderConfig();
            header.select = true;
            header.position = -1;
            headers.add(header);
        }
        middle.headers = headers;

        WereWolfDialogViewConfig.BottomConfig bottom = new WereWolfDialogViewConfig.BottomConfig();
        bottom.type = "buttons";
        bottom.buttons = new ArrayList<>();
        WereWolfDialogViewConfig.BottomButtonConfig button = new WereWolfDialogViewConfig.BottomButtonConfig();
        button.text = Environment.app.getString(com.R.string.confirm);
        button.condition = new ArrayList<>();
        // The condition holds every slot index from 0 to max-1, so max 3 and min 1 give condition
        // [0, 1, 2] with minCondition 1.
        for (int i = 0; i < max; i++) {
            button.condition.add(i);
        }
        button.minCondition = min;
        button.single = false;
        button.action = action;
        button.enable = true;
        bottom.buttons.add(button);
        config.bottom = bottom;

        config.alives = alives;
        return config;
    }

    /**
     * Skill picker with fixed title and tip strings and a single unselected slot; unlike the other
     * select builders it sets no bottom section or button, so config.bottom keeps whatever the
     * config class gives it.
     */
    public static WereWolfDialogViewConfig buildSkillSelectConfig(int duration, List alives) {
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig top = new WereWolfDialogViewConfig.TopConfig();
        top.duration = duration;
        top.text = Environment.app.getString(R.string.str_select_skill);
        config.top = top;

        WereWolfDialogViewConfig.MiddleConfig middle = new WereWolfDialogViewConfig.MiddleConfig();
        config.middle = middle;

        middle.type = "headers";
        middle.tip = Environment.app.getString(R.string.str_choose_skill);
        ArrayList<WereWolfDialogViewConfig.MiddleHeaderConfig> headers = new ArrayList<>();
        WereWolfDialogViewConfig.MiddleHeaderConfig header = new WereWolfDialogViewConfig.MiddleHeaderConfig();
        header.select = true;
        header.position = -1;
        headers.add(header);

        middle.headers = headers;


        config.alives = alives;

        return config;
    }

    /**
     * 死亡信息汇总
     */

    public static WereWolfDialogViewConfig buildDeathInfoConfig(DeathInfo deathInfo) {
        // deathInfo itself is dereferenced here, so it must not be null; when its death_info list
        // is reported empty, the result is the safe-night image with no bottom headers, using the
        // same object's duration.
        if (ToolKit.isCollectionEmpty(deathInfo.death_info)) {
            return buildImageConfig(MessageUtils.getString(com.R.string.board_save_night),
                    "ico_werewolf_dialog_view_safety_night", null, deathInfo.duration);
        }
        // A non-empty death_info list goes to buildDeathConfig, which reads each entry as a
        // DeathInfoItem.
        String death = Environment.app.getString(R.string.werewolf_member_dead_normal);
        return buildDeathConfig(deathInfo.duration, deathInfo.death_info, death);
    }

    /**
     * Result dialog with the fixed death image, with tip as the top text; every element of
     * deathInfo must be a DeathInfo.DeathInfoItem, or the cast in the loop throws
     * ClassCastException.
     */
    public static WereWolfDialogViewConfig buildDeathConfig(int duration, List deathInfo, String tip) {
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();

        WereWolfDialogViewConfig.TopConfig top = new WereWolfDialogViewConfig.TopConfig();
        top.duration = duration;
        top.text = tip;
        config.top = top;
        config.middle = new WereWolfDialogViewConfig.MiddleConfig();
        config.middle.type = "image";
        WereWolfDialogViewConfig.MiddleImageConfig middleImage = new WereWolfDialogViewConfig.MiddleImageConfig();
        middleImage.local = "ico_werewolf_dialog_view_death";
        middleImage.remote = "";
        config.middle.image = middleImage;

        if (!ToolKit.isCollectionEmpty(deathInfo)) {
            WereWolfDialogViewConfig.BottomConfig bottom = new WereWolfDialogViewConfig.BottomConfig();
            config.bottom = bottom;
            bottom.type = "headers";
            bottom.headers = new ArrayList<>();
            for (Object o : deathInfo) {
                DeathInfo.DeathInfoItem item = (DeathInfo.DeathInfoItem) o;
                // A dead item contributes its killed position; an item not marked dead contributes
                // real_dead only when it is zero or more, and is skipped otherwise. For items
                // {dead, killed 3}, {not dead, real_dead 5} and {not dead, real_dead -1}, the
                // bottom shows headers 3 and 5.
                if (item.dead) {
                    WereWolfDialogViewConfig.BottomHeaderConfig header = new WereWolfDialogViewConfig.BottomHeaderConfig();
                    header.position = item.killed;
                    config.bottom.headers.add(header);
                } else {
                    if (item.real_dead >= 0) {
                        WereWolfDialogViewConfig.BottomHeaderConfig header = new WereWolfDialogViewConfig.BottomHeaderConfig();
                        header.position = item.real_dead;
                        config.bottom.headers.add(header);
                    }
                }

            }
        }
        return config;
    }

    /**
     * 白天结算: 无人死亡显示平安日, 否则显示被投票出局的玩家
     */
    public static WereWolfDialogViewConfig buildDaySummaryConfig(int duration, ArrayList list) {
        // The list reaches buildImageConfig unchanged, so its elements must be Integer positions
        // for the cast there.
        if (ToolKit.isCollectionEmpty(list)) {
            String safety = Environment.app.getString(R.string.werewolf_safety_day);
            return buildImageConfig(safety, "ico_werewolf_dialog_view_safety_day", null, duration);
        }
        String death = Environment.app.getString(R.string.werewolf_member_dead_voted);
        return buildImageConfig(death, "ico_werewolf_dialog_view_vote_death", list, duration);
    }

    /**
     * Generic image dialog where imglocal names the local image; here deathInfo holds Integer
     * positions, not DeathInfoItem objects, and a list of another element type fails the cast.
     */
    public static WereWolfDialogViewConfig buildImageConfig(String selectText, String imglocal, List deathInfo, int duration) {
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();

        WereWolfDialogViewConfig.TopConfig top = new WereWolfDialogViewConfig.TopConfig();
        top.duration = duration;
        top.text = selectText;
        config.top = top;
        config.middle = new WereWolfDialogViewConfig.MiddleConfig();
        config.middle.type = "image";
        WereWolfDialogViewConfig.MiddleImageConfig middleImage = new WereWolfDialogViewConfig.MiddleImageConfig();
        middleImage.local = imglocal;
        middleImage.remote = "";
        config.middle.image = middleImage;

        // With an empty list no bottom is set, which is how the safe-night and safe-day dialogs
        // end up showing only the image and text.
        if (!ToolKit.isCollectionEmpty(deathInfo)) {
            WereWolfDialogViewConfig.BottomConfig bottom = new WereWolfDialogViewConfig.BottomConfig();
            config.bottom = bottom;
            bottom.type = "headers";
            bottom.headers = new ArrayList<>();
            // Headers follow list order, so [2, 7] yields positions 2 then 7; duplicate positions
            // each get their own header.
            for (Object position : deathInfo) {
                WereWolfDialogViewConfig.BottomHeaderConfig header = new WereWolfDialogViewConfig.BottomHeaderConfig();
                header.position = (Integer) position;
                config.bottom.headers.add(header);
            }
        }
        return config;
    }

}
