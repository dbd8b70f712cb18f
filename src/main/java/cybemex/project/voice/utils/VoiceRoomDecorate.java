/*
 * Sizes and positions voice-room and KTV seat views by scaling design units from a 375-wide layout
 * to the real screen width, so each pixel value is width * units / 375. decorateRoomView and
 * decorateKtvRoomView handle a whole room. They look up the host seat and member rows by id and
 * pass sizes down through decorateMasterView, decorateMemberView and decorateWaveView. These write
 * into each view's existing layout params. The row helpers split the width into four equal seats,
 * with a margin at each side and a gap between seats. The other static helpers shift points or
 * coordinate arrays by the status bar height, or scale constraint params directly.
 */
package cybemex.project.voice.utils;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.view.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cybemex.project.common.effect.ApkResourceManager;

public class VoiceRoomDecorate {

    public static final String TAG = "VoiceRoomDecorate";

    /**
     * Design width that every size and margin constant is measured against; on a 1080 px screen
     * one unit is 1080 / 375 = 2.88 px.
     */
    private static final int UI_SCREEN_W = 375;

    /**
     * 麦位的尺寸
     */
    private static final int UI_MASTER_HEAD_W = 60;
    private static final int UI_MASTER_HEAD_H = 113;
    /**
     * Host seat top offset in design units; decorateRoomView subtracts the status bar from its
     * scaled value, and decorateKtvRoomView does not.
     */
    private static final int UI_MASTER_MARGIN_TOP = 99;

    private static final int UI_SWEETY_HEAD_W = 71;
    private static final int UI_SWEETY_HEAD_H = 114;

    // KTV的尺寸
    private static final int UI_KTV_H = 165;
    private static final int UI_MASTER_HEAD_KTV_H = 90;

    /**
     * 用户区
     */
    private static final int UI_USER_HEAD_W = 60;
    private static final int UI_USER_HEAD_H = 94;
    /**
     * The 60:94 ratio sets a member row's height from its computed seat width; SIDE is the outer
     * margin at each edge and DUR is the gap between neighbouring seats.
     */
    private static final int UI_USER_HEAD_SIDE = 25;
    private static final int UI_USER_HEAD_DUR = 28;


    /**
     * Builds a drawable name and resolves it through ApkResourceManager; levels above 20 share the
     * last icon, so 25 looks up ic_room_lv20.
     */
    public static int getRoomLevelIcon(int level) {
        String name = "ic_room_lv" + (level > 20 ? 20 : level);
        return ApkResourceManager.getDrawableResId(name);
    }

    /**
     * These setters tolerate null params and change the params object in place without calling
     * setLayoutParams.
     */
    private static void decorateLayoutParamsHeight(ViewGroup.LayoutParams params, int height) {
        if (params != null) {
            params.height = height;
        }
    }

    private static void decorateLayoutParamsWidth(ViewGroup.LayoutParams params, int width) {
        if (params != null) {
            params.width = width;
        }
    }

    /**
     * Sets every field named DEBUG, on the inflater's class or any superclass, to true on this
     * inflater instance; any reflection failure is printed and swallowed, so the caller never sees
     * an exception.
     */
    public static void debugLayoutInflate(LayoutInflater inflater) {
        try {
            List<Field> fieldList = new ArrayList<>();
            Class tempClass = inflater.getClass();
            // Superclasses are walked because getDeclaredFields returns only the fields declared
            // by that exact class, not inherited ones.
            while (tempClass != null) {
                fieldList.addAll(Arrays.asList(tempClass.getDeclaredFields()));
                tempClass = tempClass.getSuperclass();
            }
            for (Field field : fieldList) {
                if (TextUtils.equals(field.getName(), "DEBUG")) {
                    field.setAccessible(true);
                    field.setBoolean(inflater, true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the iv_music_wave child a square 1.2 times the seat width and shifts it up and left by
     * half the extra size; for width 172 the wave is 206, and X and Y both become -17, so it
     * overhangs a 172 by 172 square by 17 px on each side.
     */
    private static void decorateWaveView(View ancestor, int width, int height) {
        //波纹 正好为圆形
        int wave = ((int) (width * 1.2f));
        View ripple = ancestor.findViewById(R.id.iv_music_wave);
        if (ripple != null) {
            ViewGroup.LayoutParams rippleParams = ripple.getLayoutParams();
            if (rippleParams != null) {
                decorateLayoutParamsHeight(rippleParams, wave);
                decorateLayoutParamsWidth(rippleParams, wave);
            }

            // Shifting right by one halves the overflow; the int result becomes a float for setX
            // and setY, which position the ripple within its own parent.
            float wavePos = -((wave - width) >> 1);
            ripple.setX(wavePos);
            ripple.setY(wavePos);
        }
    }

    /**
     * Scales the room header to the screen width and returns the top margin of the voice container.
     */
    public static int decorateRoomView(View ancestor) {
        long time = System.currentTimeMillis();
        int width = ScreenUtils.screenWidth;
        int statusBar = ScreenUtils.getStatusBarHeight(ancestor.getContext());
        // Example on a 1080 px screen with a 63 px status bar: 1080 * 99 / 375 = 285, minus 63
        // gives 222, which is both the container's top margin and the return value.
        int voiceRoomMarginTop = width * UI_MASTER_MARGIN_TOP / UI_SCREEN_W - statusBar;
        //room root update
        {
            View voiceContainer = ancestor.findViewById(R.id.voice_container);
            if (voiceContainer != null) {
                // The cast requires voice_container to sit in a FrameLayout; a different parent
                // throws ClassCastException.
                FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) voiceContainer.getLayoutParams();
                if (rootParams != null) {
                    rootParams.topMargin = voiceRoomMarginTop;
                }
            }
        }
        //master update
        {
            // Multiplying before dividing keeps integer precision: a 1080 px screen gives a 172 by
            // 325 host seat.
            int masterW = width * UI_MASTER_HEAD_W / UI_SCREEN_W;
            int masterH = width * UI_MASTER_HEAD_H / UI_SCREEN_W;

            //Master
            {
                View master = ancestor.findViewById(R.id.voice_member0);
                decorateMasterView(master, masterW, masterH);
            }

            //Homeowner
            {
                View master = ancestor.findViewById(R.id.voice_homeowner);
                // Unlike voice_member0, voice_homeowner is used without a null check, so the
                // layout must contain it; only its height is scaled, and setLayoutParams requests
                // a new layout.
                ViewGroup.LayoutParams params = master.getLayoutParams();
                params.height = masterH;
                master.setLayoutParams(params);
            }
        }
        long serverTime = System.currentTimeMillis();
        return voiceRoomMarginTop;
    }

    /**
     * Accepts any parent params type; the ripple is fitted from the width alone, since
     * decorateWaveView does not use the height passed on to it.
     */
    private static void decorateMasterView(View master, int masterW, int masterH) {
        ViewGroup.LayoutParams masterParams = master.getLayoutParams();
        decorateLayoutParamsHeight(masterParams, masterH);
        decorateLayoutParamsWidth(masterParams, masterW);
        decorateWaveView(master, masterW, masterH);
    }

    /**
     * Same as decorateMasterView, except for the cast, so each member seat must be a direct child
     * of a LinearLayout; any other parent throws ClassCastException.
     */
    private static void decorateMemberView(View master, int masterW, int masterH) {
        LinearLayout.LayoutParams masterParams = (LinearLayout.LayoutParams) master.getLayoutParams();
        decorateLayoutParamsHeight(masterParams, masterH);
        decorateLayoutParamsWidth(masterParams, masterW);
        decorateWaveView(master, masterW, masterH);
    }

    /**
     * The Sweety form uses 71 by 114 design units and the UnSweety form uses the standard 60 by
     * 113; both scale from the caller's width rather than ScreenUtils.screenWidth.
     */
    public static void decorateMasterSweetyView(View master, int width) {
        int masterW = width * UI_SWEETY_HEAD_W / UI_SCREEN_W;
        int masterH = width * UI_SWEETY_HEAD_H / UI_SCREEN_W;
        decorateMasterView(master, masterW, masterH);
    }

    public static void decorateMasterUnSweetyView(View master, int width) {
        int masterW = width * UI_MASTER_HEAD_W / UI_SCREEN_W;
        int masterH = width * UI_MASTER_HEAD_H / UI_SCREEN_W;
        decorateMasterView(master, masterW, masterH);
    }

    /**
     * Lays out the first row as four equal seats: a side margin, a seat, then three gap-plus-seat
     * pairs, with the second side margin left as free space at the end.
     */
    public static void decorateVoiceRoomMemberRoll(View child, int width) {
        int userW = 0;
        LinearLayout llFirstRow = child.findViewById(R.id.ll_first_row);
        {
            int userDur = width * UI_USER_HEAD_DUR / UI_SCREEN_W;
            int userSide = width * UI_USER_HEAD_SIDE / UI_SCREEN_W;
            // On a 1080 px screen the side is 72 and the gap is 80, so (1080 - 144 - 240) / 4 =
            // 174 per seat; remainders from integer division stay at the right edge.
            userW = (width - userSide * 2 - userDur * 3) / 4;

            // Height keeps the 60:94 design ratio: 174 * 94 / 60 = 272.
            int userH = userW * UI_USER_HEAD_H / UI_USER_HEAD_W;

            ViewGroup.LayoutParams firstRootParams = llFirstRow.getLayoutParams();
            decorateLayoutParamsHeight(firstRootParams, userH);
            //LinearLayout Start
            {
                // The row height is already set before this check, so a row without exactly four
                // children keeps its new height when the exception is thrown.
                if (llFirstRow.getChildCount() != 4) {
                    throw new IllegalArgumentException();
                }
                //FirstUser
                {
                    View firstUser = llFirstRow.getChildAt(0);
                    decorateMemberView(firstUser, userW, userH);
                    LinearLayout.LayoutParams firstUserParams = (LinearLayout.LayoutParams) firstUser.getLayoutParams();
                    // Only the first seat gets the side margin; the later seats take the gap as
                    // their left margin, so the spacing falls between seats.
                    decorateLayoutParamsMemberMarginLeft(firstUserParams, userSide);
                }
                //SecondUser
                {
                    View secondUser = llFirstRow.getChildAt(1);
                    decorateMemberView(secondUser, userW, userH);
                    LinearLayout.LayoutParams secondUserParams = (LinearLayout.LayoutParams) secondUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(secondUserParams, userDur);
                }
                //ThirdUser
                {
                    View thirdUser = llFirstRow.getChildAt(2);
                    decorateMemberView(thirdUser, userW, userH);
                    LinearLayout.LayoutParams thirdUserParams = (LinearLayout.LayoutParams) thirdUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(thirdUserParams, userDur);
                }
                //FourthUser
                {
                    View fourthUser = llFirstRow.getChildAt(3);
                    decorateMemberView(fourthUser, userW, userH);
                    LinearLayout.LayoutParams fourthUserParams = (LinearLayout.LayoutParams) fourthUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(fourthUserParams, userDur);
                }
            }
        }
    }

    /**
     * Uses the same seat arithmetic as decorateVoiceRoomMemberRoll, but on a row passed in, and
     * adds a top margin when isFirst is set.
     */
    private static void decorateVoiceRoomMemberRollKTV(LinearLayout master, int width, boolean isFirst) {
        int userW = 0;
        {
            int userDur = width * UI_USER_HEAD_DUR / UI_SCREEN_W;
            int userSide = width * UI_USER_HEAD_SIDE / UI_SCREEN_W;
            userW = (width - userSide * 2 - userDur * 3) / 4;

            int userH = userW * UI_USER_HEAD_H / UI_USER_HEAD_W;

            ViewGroup.LayoutParams firstRootParams = master.getLayoutParams();
            decorateLayoutParamsHeight(firstRootParams, userH);
            // Only the first row gets a top margin, and that row needs a ConstraintLayout parent.
            // The margin scales from ScreenUtils.screenWidth, not width: 10 units give 28 px on a
            // 1080 px screen.
            if (isFirst) {
                ConstraintLayout.LayoutParams masterParam = (ConstraintLayout.LayoutParams) master.getLayoutParams();
                int margin = (int) (ScreenUtils.screenWidth / 375.0f * 10);
                masterParam.topMargin = margin;
                master.setLayoutParams(masterParam);
            }


            //LinearLayout Start
            {
                // Same four-child rule as the non-KTV row, checked only after the row height and
                // top margin have been applied.
                if (master.getChildCount() != 4) {
                    throw new IllegalArgumentException();
                }
                //FirstUser
                {
                    View firstUser = master.getChildAt(0);
                    decorateMemberView(firstUser, userW, userH);
                    LinearLayout.LayoutParams firstUserParams = (LinearLayout.LayoutParams) firstUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(firstUserParams, userSide);
                }
                //SecondUser
                {
                    View secondUser = master.getChildAt(1);
                    decorateMemberView(secondUser, userW, userH);
                    LinearLayout.LayoutParams secondUserParams = (LinearLayout.LayoutParams) secondUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(secondUserParams, userDur);
                }
                //ThirdUser
                {
                    View thirdUser = master.getChildAt(2);
                    decorateMemberView(thirdUser, userW, userH);
                    LinearLayout.LayoutParams thirdUserParams = (LinearLayout.LayoutParams) thirdUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(thirdUserParams, userDur);
                }
                //FourthUser
                {
                    View fourthUser = master.getChildAt(3);
                    decorateMemberView(fourthUser, userW, userH);
                    LinearLayout.LayoutParams fourthUserParams = (LinearLayout.LayoutParams) fourthUser.getLayoutParams();
                    decorateLayoutParamsMemberMarginLeft(fourthUserParams, userDur);
                }
            }
        }
    }

    private static void decorateLayoutParamsMemberMarginLeft(LinearLayout.LayoutParams linearLayout, int left) {
        if (linearLayout != null) {
            linearLayout.leftMargin = left;
        }
    }

    private static void decorateLayoutParamsMemberMarginRight(LinearLayout.LayoutParams linearLayout, int right) {
        if (linearLayout != null) {
            linearLayout.rightMargin = right;
        }
    }


    /**
     * Moves the point down by the status bar height in place and returns the same object; a null
     * point is returned as is.
     */
    public static PointF compensateEmotionPointStatusBar(Context context, PointF point) {
        if (point != null) {
            point.y += ScreenUtils.getStatusBarHeight(context);
        }
        return point;
    }

    public static void decorateAnimRoomViewPosition(Context context, int[] location) {
    }

    /**
     * Subtracts the status bar height from the array's second entry in place; the array needs at
     * least two entries.
     */
    public static void decorateAnonymousAnimRoomViewPosition(Context context, int[] location) {
        location[1] -= ScreenUtils.getStatusBarHeight(context);
    }

    public static void decorateEmotionRoomViewPosition(Context context, int[] location) {
        location[1] -= ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Scales each size and margin by screenWidth / 375 as a float and truncates it, so on a 1080
     * px screen 100 units become 288; the view's parent must be a ConstraintLayout.
     */
    public static void setsProportionalPosition(View view, int width, int height, int top, int bottom, int left, int right) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        float dynamic = ScreenUtils.screenWidth / (float) UI_SCREEN_W;

        params.width = (int) (width * dynamic);
        params.height = (int) (height * dynamic);
        params.topMargin = (int) (top * dynamic);
        params.bottomMargin = (int) (bottom * dynamic);
        params.leftMargin = (int) (left * dynamic);
        params.rightMargin = (int) (right * dynamic);
        view.setLayoutParams(params);
    }

    public static void decorateVoiceContentRoll(ViewGroup vContent, int width) {
        // 22 design units of left margin: 1080 / 375 * 22 = 63.36, truncated to 63; the parent
        // must be a LinearLayout.
        int contentDis = (int) (width / (float) UI_SCREEN_W * 22f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vContent.getLayoutParams();
        params.leftMargin = contentDis;
        vContent.setLayoutParams(params);
    }

    /**
     * Sizes the KTV host seat and both member rows from the screen width; the host seat needs
     * ConstraintLayout params, and ll_first_row and ll_second_row must both exist.
     */
    public static void decorateKtvRoomView(View ancestor) {
        int displayWidth = ScreenUtils.screenWidth;
        //order member
        {
            View master = ancestor.findViewById(R.id.voice_member0);
            decorateMasterView(master, displayWidth * UI_MASTER_HEAD_W / UI_SCREEN_W, displayWidth * UI_MASTER_HEAD_H / UI_SCREEN_W);
            int statusBar = ScreenUtils.getStatusBarHeight(ancestor.getContext());
            // The status bar is subtracted and then added back, so the margin is just 99 scaled
            // units, 285 on a 1080 px screen.
            int top = displayWidth * UI_MASTER_MARGIN_TOP / UI_SCREEN_W - statusBar+statusBar;
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) master.getLayoutParams();
            params.topMargin = top;
            master.setLayoutParams(params);
        }
        //first member
        {
            LinearLayout linearLayoutFirst = ancestor.findViewById(R.id.ll_first_row);
            decorateVoiceRoomMemberRollKTV(linearLayoutFirst, displayWidth, true);
        }
        //second member
        {
            // Passing false gives this row its height and seat sizes but leaves its top margin
            // untouched.
            LinearLayout linearLayoutSecond = ancestor.findViewById(R.id.ll_second_row);
            decorateVoiceRoomMemberRollKTV(linearLayoutSecond, displayWidth, false);
        }
    }
}
