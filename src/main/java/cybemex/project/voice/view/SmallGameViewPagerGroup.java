/*
 * A paged grid view that lists small games and forwards a tapped game to one registered listener.
 * Each constructor delegates to the three-argument form, which stores the Context and installs a
 * SmallGameViewHolderCreator bound to this group. The creator reads the Context and the listener
 * back through the two static accessors. A private helper maps a game type string to a fixed
 * report event.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytarex.support.ReportRobot;

import com.garteria.view.viewpagergroup.GridViewPagerGroup;
import com.mirezo.action.Destroyable;

import cybemex.project.common.effect.smallgame.SmallGameManiFest;

public class SmallGameViewPagerGroup extends GridViewPagerGroup<SmallGameManiFest.SmallGame, SmallGameViewHolder> implements Destroyable {

    private Context mContext;
    private OnItemClickedListener mOnItemClickedListener;

    public interface OnItemClickedListener {
        void onItemClicked(SmallGameManiFest.SmallGame smallGame);
    }

    /**
     * Static accessor for the creator, which inflates each cell with this stored Context.
     */
    public static Context getGroupContext(SmallGameViewPagerGroup group) {
        return group.mContext;
    }

    /**
     * Returns null until setOnItemClickedListener has been called; the creator checks for that
     * before forwarding a click.
     */
    public static OnItemClickedListener getOnItemClickedListener(SmallGameViewPagerGroup group) {
        return group.mOnItemClickedListener;
    }

    public SmallGameViewPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public SmallGameViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallGameViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The holder creator is installed in the constructor, so every instance, from code or from
        // XML inflation, gets it.
        this.setViewPagerGroupHolderCreator(new SmallGameViewHolderCreator(this));
    }

    @Override
    public void destroy() {
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null turns
     * click forwarding off.
     */
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    /**
     * Sends one ReportRobot event for a known game type; a null or empty type returns at once, and
     * any type not matched by a case reports nothing.
     */
    private void reportSmallGameWithType(String type) {
        if (TextUtils.isEmpty(type)) return;
        switch (type) {
            case "fruit_machine":
                ReportRobot.robot.report("YULEDAOJU_SHUIGUOJI");
                break;
            case "gifts":
                ReportRobot.robot.report("YULEDAOJU_QIULIWU");
                break;
            case "mic":
                ReportRobot.robot.report("YULEDAOJU_CHOUMAIXU");
                break;
            case "dragon_ball":
                ReportRobot.robot.report("YULEDAOJU_LONGZHU");
                break;
            case "dice":
                ReportRobot.robot.report("YULEDAOJU_SHAIZI");
                break;
            case "octopus":
                ReportRobot.robot.report("YULEDAOJU_ZHANGYUJI");
                break;
            case "dice_v2":
                ReportRobot.robot.report("YULEDAOJU_CHUINIU");
                break;
            case "applause":
                ReportRobot.robot.report("YULEDAOJU_GUZHANG");
                break;
            case "billboard":
                ReportRobot.robot.report("YULEDAOJU_GAOSHI");
                break;
            case "coins":
                ReportRobot.robot.report("YULEDAOJU_PAOYINGBI");
                break;
            case "gift_egg_blue":
                ReportRobot.robot.report("YULEDAOJU_LIWUDANLAN");
                break;
            case "gift_egg_pink":
                ReportRobot.robot.report("YULEDAOJU_LUWUDANFEN");
                break;
            case "points":
                ReportRobot.robot.report("YULEDAOJU_DAFEN");
                break;
            case "extract":
                ReportRobot.robot.report("YULEDAOJU_CHOUWANFA");
                break;
            case "finger_guessing":
                ReportRobot.robot.report("YULEDAOJU_CAIQUAN");
                break;
            case "light":
                ReportRobot.robot.report("YULEDAOJU_LIANGDENG");
                break;
            case "poker":
                ReportRobot.robot.report("YULEDAOJU_PUKEPAI");
                break;
            case "hand_up":
                ReportRobot.robot.report("YULEDAOJU_JUSHOU");
                break;
            default:

        }
    }
}
