/*
 * Shows one gift-wall gift as a full-width, centered card dialog with a front face and a mirrored
 * back face that a two-stage 3D rotation flips between. Construction runs initView, which inflates
 * the layout, binds the view fields and calls initData, then initWindow, which sets up the dialog
 * window. initData fills both faces at once from the GiftItem, then asks ApiManager for the user's
 * rank on that gift type. The reply goes through the companion's onRankLoaded, which styles the
 * rank badge and makes it open a web rank page. A click on frontView or backView dismisses the
 * dialog, while frontClick and backClick start the flip.
 */
package cybemex.project.common.exhibition.gift.wall

import android.animation.Animator
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRank
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.norvenex.transport.Constant

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.StrokeTextView
import cybemex.project.common.web.WebViewActivity

/**
 * giftItem supplies all card content; userId is passed unchanged to the rank request, so a null id
 * reaches ApiManager as null.
 */
class GiftWallItemDialog(
        context: Context,
        private val giftItem: UserInfoResult.GiftItem,
        private val userId: String?
) : SafeDialog(context) {
    /**
     * Root of the front face; visible at start and hidden at the midpoint of a flip to the back.
     */
    var frontView: View? = null
    /**
     * Root of the back face; initView makes it INVISIBLE and mirrors it with scaleX = -1, so it
     * reads correctly once the whole card has turned 180 degrees.
     */
    var backView: View? = null

    /*  FRONT  */
    private var frontClick: View? = null
    /**
     * Background image chosen by giftItem.bgLevel in initData.
     */
    private var bg: ImageView? = null
    private var icon: ImageView? = null
    private var name: TextView? = null
    private var text1: TextView? = null
    private var text2: TextView? = null
    private var popular: TextView? = null
    /**
     * Number badge on the front; count1 on the back gets the same text and the same initCustom
     * setup.
     */
    private var count: StrokeTextView? = null
    /**
     * Rank badge, filled only later by onRankLoaded once the rank request succeeds.
     */
    private var tvGiftRank: TextView? = null
    private var tvGiftType: TextView? = null
    private var tvGiftRebate: TextView? = null
    /**
     * Shows the rebate min and max; it and tvGiftRebate are hidden together when giftItem.rebate
     * is null.
     */
    private var tvGiftRebateInfo: TextView? = null

    /*  BACK  */
    private var backClick: View? = null
    private var name1: TextView? = null
    /**
     * Filled from giftItem.rareLevel.
     */
    private var level: TextView? = null
    private var icon1: ImageView? = null
    private var icon2: ImageView? = null
    private var icon3: ImageView? = null
    private var icon4: ImageView? = null
    private var icon5: ImageView? = null
    private var icon6: ImageView? = null
    /**
     * collect1..collect6 and score1..score6 form six back-face rows, filled from configs indices 0
     * to 5.
     */
    private var collect1: TextView? = null
    private var collect2: TextView? = null
    private var collect3: TextView? = null
    private var collect4: TextView? = null
    private var collect5: TextView? = null
    private var collect6: TextView? = null
    private var score1: TextView? = null
    private var score2: TextView? = null
    private var score3: TextView? = null
    private var score4: TextView? = null
    private var score5: TextView? = null
    private var score6: TextView? = null
    private var count1: StrokeTextView? = null

    /**
     * Any Throwable from either step, including the window!! dereference, is caught and printed,
     * so the dialog is still constructed; fields that were never bound stay null, and later code
     * reaches them through ?. calls.
     */
    init {
        try {
            // initView must run first because it calls setContentView, which gives the window its
            // content before initWindow changes its attributes.
            initView()
            initWindow()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun initWindow() {
        // The flags ask the system to turn the screen on and dismiss a non-secure keyguard while
        // this dialog's window is shown.
        window!!.apply {
            addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
            setGravity(Gravity.CENTER)
            // Inside apply, window still resolves to the dialog's own window, so attr is that
            // window's LayoutParams; the width is set there and written back with setAttributes.
            val attr = window?.attributes
            attr?.width = WindowManager.LayoutParams.MATCH_PARENT
            // A transparent window background means only the card layout itself is drawn around
            // the content.
            setBackgroundDrawableResource(android.R.color.transparent)
            setAttributes(attr)
        }
    }

    fun initView() {
        // Inflating with a null parent means the root's own layout params are not applied; the
        // window width set later decides the size.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_gift_wall_item, null);
        setContentView(view)
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The root is made focusable, including in touch mode, so its key listener below can
        // receive BACK and dismiss.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        frontView = findViewById(R.id.front);
        frontClick = findViewById(R.id.front_click);
        bg = findViewById(R.id.bg);
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        popular = findViewById(R.id.popular);
        text1 = findViewById(R.id.text_1);
        text2 = findViewById(R.id.text_2);
        count = findViewById(R.id.count);
        tvGiftRank = findViewById(R.id.rank)
        tvGiftType = findViewById(R.id.type)
        tvGiftRebate = findViewById(R.id.rebate)
        tvGiftRebateInfo = findViewById(R.id.rebate_info)

        backView = findViewById(R.id.back);
        // The back face starts hidden and mirrored; see backView.
        backView?.visibility = View.INVISIBLE;
        backView?.scaleX = -1f;

        backClick = findViewById(R.id.back_click);
        name1 = findViewById(R.id.name_1);
        level = findViewById(R.id.level);
        icon1 = findViewById(R.id.icon_1);
        icon2 = findViewById(R.id.icon_2);
        icon3 = findViewById(R.id.icon_3);
        icon4 = findViewById(R.id.icon_4);
        icon5 = findViewById(R.id.icon_5);
        icon6 = findViewById(R.id.icon_6);
        collect1 = findViewById(R.id.collect_1);
        collect2 = findViewById(R.id.collect_2);
        collect3 = findViewById(R.id.collect_3);
        collect4 = findViewById(R.id.collect_4);
        collect5 = findViewById(R.id.collect_5);
        collect6 = findViewById(R.id.collect_6);
        score1 = findViewById(R.id.score_1);
        score2 = findViewById(R.id.score_2);
        score3 = findViewById(R.id.score_3);
        score4 = findViewById(R.id.score_4);
        score5 = findViewById(R.id.score_5);
        score6 = findViewById(R.id.score_6);
        count1 = findViewById(R.id.count_1);

        // Both number badges get identical styling so the two faces match.
        count?.initCustom(2, Color.parseColor("#ffffff"))
        count1?.initCustom(2, Color.parseColor("#ffffff"))

        // Runs after every findViewById above, because it writes into those fields; running it
        // earlier would leave every ?. call a no-op.
        initData();

        // Clicks on the face roots dismiss the dialog; frontClick and backClick are separate
        // targets that flip instead.
        frontView?.setOnClickListener {
            dismiss()
        }
        backView?.setOnClickListener {
            dismiss()
        }
        // Flips the card from the front side to the back side
        frontClick?.setOnClickListenerWithProtector {
            // The flip animates the whole inflated root, not one face: 0 to 90 degrees while
            // shrinking to 0.7; at 90 the card is edge-on, so swapping face visibility there
            // cannot be seen.
            val rotation = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 90f)
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f)
            rotation.duration = 300
            scaleX.duration = 300
            scaleY.duration = 300
            // Only the rotation gets the listener; since all three animators last 300 ms they
            // finish together, and the second half then runs another 300 ms, so a flip takes about
            // 600 ms.
            rotation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    frontView?.visibility = View.INVISIBLE
                    backView?.visibility = View.VISIBLE
                    val second = AnimatorSet()
                    // Second half goes 90 to 180 degrees and grows back to full size, leaving the
                    // mirrored back face readable.
                    second.playTogether(
                            ObjectAnimator.ofFloat(view, View.ROTATION_Y, 90f, 180f),
                            ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1f),
                            ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1f)
                    )
                    second.duration = 300
                    second.start()
                }
            })
            val set = AnimatorSet()
            set.playTogether(rotation, scaleX, scaleY)
            set.start()
        }
        // Flips the card from the back side to the front side
        backClick?.setOnClickListenerWithProtector {
            // Reverse flip starts at 180, where the previous flip left the root, and passes 90 on
            // the way back to 0.
            val rotation = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 180f, 90f)
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f)
            rotation.duration = 300
            scaleX.duration = 300
            scaleY.duration = 300
            rotation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Same midpoint swap as the forward flip, in the other direction.
                    frontView?.visibility = View.VISIBLE
                    backView?.visibility = View.INVISIBLE
                    val second = AnimatorSet()
                    second.playTogether(
                            ObjectAnimator.ofFloat(view, View.ROTATION_Y, 90f, 0f),
                            ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1f),
                            ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1f)
                    )
                    second.duration = 300
                    second.start()
                }
            })
            val set = AnimatorSet()
            set.playTogether(rotation, scaleX, scaleY)
            set.start()
        }
    }

    private fun initData() {
        // One size span (13 dp, since the second argument marks dip units) and one bold span are
        // reused to emphasize parts of several strings below.
        val absoluteSizeSpan = AbsoluteSizeSpan(13, true)
        val styleSpan: StyleSpan = StyleSpan(Typeface.BOLD)
        // Fills the seven icons, both name views and popular for this gift type; the front icon is
        // first in the list and the six back icons follow.
        EffectsManager.FillGiftItemView(
                giftItem.type,
                arrayListOf(icon, icon1, icon2, icon3, icon4, icon5, icon6),
                arrayListOf(name, name1),
                popular
        )
        level?.text = giftItem.rareLevel
        // tag 1 shows a relationship label, tag 0 a ring label, and any other value hides the type
        // badge.
        when (giftItem.tag) {
            1 -> {
                tvGiftType?.visibility = View.VISIBLE
                tvGiftType?.setBackgroundResource(R.drawable.drawable_gift_wall_item_relation_bg)
                tvGiftType?.setText(R.string.str_relationship_token)
            }
            0 -> {
                tvGiftType?.visibility = View.VISIBLE
                tvGiftType?.setBackgroundResource(R.drawable.drawable_gift_wall_item_ring_bg)
                tvGiftType?.setText(R.string.str_room_marriage_ring)
            }
            else -> {
                tvGiftType?.visibility = View.GONE
            }
        }
        if (giftItem.rebate == null) {
            tvGiftRebate?.visibility = View.GONE
            tvGiftRebateInfo?.visibility = View.GONE
        } else {
            tvGiftRebate?.visibility = View.VISIBLE
            tvGiftRebateInfo?.visibility = View.VISIBLE
            // Formats min and max into the rebate text; this branch runs only when rebate is
            // non-null.
            tvGiftRebateInfo?.setText(
                    MessageUtils.getString(
                            R.string.str_rebate_num,
                            giftItem.rebate.min,
                            giftItem.rebate.max
                    )
            )
        }
        // Emphasis covers the first N characters, N being the digit count of score, so the format
        // string must begin with the score. Example: score 250 gives "250" three characters long,
        // so characters 0 to 3 are bold and 13 dp.
        if (giftItem.score > 0) {
            val str = MessageUtils.getString(R.string.str_gift_wall_gift_item_score, giftItem.score)
            val span = SpannableString(str)
            span.setSpan(
                    absoluteSizeSpan,
                    0,
                    giftItem.score.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            span.setSpan(
                    styleSpan,
                    0,
                    giftItem.score.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text1?.text = (span)
        } else {
            // With no score the line turns grey and shows the empty-state string instead of a
            // number.
            text1?.setTextColor(Color.parseColor("#AAAAAA"))
            text1?.text = (MessageUtils.getString(R.string.str_gift_wall_item_no))
        }
        // nextConfig equal to -1 means no further level, so the full-collection text is shown
        // instead.
        if (giftItem.nextConfig != -1) {
            // The second argument is the score still needed: next level s minus current score,
            // with a missing next config counted as 0. Example: s 500, score 250 gives 250.
            val str = MessageUtils.getString(
                    R.string.str_gift_wall_gift_item_next,
                    giftItem.getNextConfig()?.c,
                    (giftItem.getNextConfig()?.s ?: 0) - giftItem.score
            )
            val span = SpannableString(str)
            // The emphasized run starts at a fixed offset of 7 and covers the decimal length of
            // the next level's c, so the format string must place c at character 7.
            span.setSpan(
                    absoluteSizeSpan,
                    7,
                    7 + giftItem.getNextConfig()?.c.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            span.setSpan(
                    styleSpan,
                    7,
                    7 + giftItem.getNextConfig()?.c.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text2?.text = (span)
        } else {
            text2?.text = (MessageUtils.getString(R.string.str_gift_wall_gift_item_full))
        }

        // Unshown numbers dim the front icon to 30% opacity and blank both number badges.
        if (giftItem.showNumber()) {
            icon?.alpha = 1f
            count?.text = giftItem.getRealNumber()
            count1?.text = giftItem.getRealNumber()
        } else {
            icon?.alpha = 0.3f
            count?.text = ("")
            count1?.text = ("")
        }

        // Levels 0 to 6 each pick a background; any other value leaves the layout's default image.
        when (giftItem.bgLevel) {
            0 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_0)
            1 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_1)
            2 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_2)
            3 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_3)
            4 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_4)
            5 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_5)
            6 -> bg?.setImageResource(R.drawable.icon_gift_wall_item_bg_6)
        }

        // Each of the six rows emphasizes everything from character 3 to the end of its formatted
        // collect text, so the c value must start at character 3. Example: if the text is "xxx12",
        // then "12" is bold and 13 dp. A null entry leaves that row as laid out.
        giftItem.configs?.get(0)?.let {
            val str = MessageUtils.getString(R.string.str_gift_wall_collect_c, it.c)
            val span = SpannableString(str)
            span.setSpan(absoluteSizeSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collect1?.text = (span)
            // The row's score is shown as the plain decimal value of s.
            score1?.text = it.s.toString()
        }
        giftItem.configs?.get(1)?.let {
            val str = MessageUtils.getString(R.string.str_gift_wall_collect_c, it.c)
            val span = SpannableString(str)
            span.setSpan(absoluteSizeSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collect2?.text = (span)
            score2?.text = it.s.toString()
        }
        giftItem.configs?.get(2)?.let {
            val str = MessageUtils.getString(R.string.str_gift_wall_collect_c, it.c)
            val span = SpannableString(str)
            span.setSpan(absoluteSizeSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collect3?.text = (span)
            score3?.text = it.s.toString()
        }
        giftItem.configs?.get(3)?.let {
            val str = MessageUtils.getString(R.string.str_gift_wall_collect_c, it.c)
            val span = SpannableString(str)
            span.setSpan(absoluteSizeSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collect4?.text = (span)
            score4?.text = it.s.toString()
        }
        giftItem.configs?.get(4)?.let {
            val str = MessageUtils.getString(R.string.str_gift_wall_collect_c, it.c)
            val span = SpannableString(str)
            span.setSpan(absoluteSizeSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collect5?.text = (span)
            score5?.text = it.s.toString()
        }
        giftItem.configs?.get(5)?.let {
            val str = MessageUtils.getString(R.string.str_gift_wall_collect_c, it.c)
            val span = SpannableString(str)
            span.setSpan(absoluteSizeSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 3, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collect6?.text = (span)
            score6?.text = it.s.toString()
        }

        // The callback passes this dialog and its result to onRankLoaded; data is cast to
        // GiftWallRank?, so null passes and a value of another type would throw
        // ClassCastException.
        ApiManager.getGiftRank(userId, giftItem.type) { e, data ->
            onRankLoaded(this, data as GiftWallRank?, e)
        }
    }

    private fun openRankPage() {
        // The page URL is the request base URL plus the rank path, with the gift type and
        // hideBack=true as query parameters.
        val url = Constant.getRequestUrl() + "/hl/gift/rank?gift_type=${giftItem.type}&hideBack=true"
        WebViewActivity.startWithoutTitle(context, url, true)
    }

    override fun release() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each window focus change, gained or lost, asks for focus on the front face.
        frontView?.requestFocus()
    }

    companion object {

        /** A loaded rank sets the rank badge; on an error the badge keeps its state. */
        @JvmStatic
        fun onRankLoaded(dialog: GiftWallItemDialog, rank: GiftWallRank?, e: Exception?): Unit = with(dialog) {
            // On success the badge update is handed to runSafely as a Runnable; when e is non-null
            // nothing is scheduled.
            if (e == null) {
                runSafely(Runnable {
                    // my_index is zero-based: the shown rank is my_index + 1, and -1 is a special
                    // case. Example: my_index 4 takes the else branch and formats rank 5 on the
                    // plain background with white text.
                    when (rank?.my_index) {
                        -1 -> {
                            // With my_index -1 the badge stays hidden unless is_show_rank is true;
                            // then it shows the couple-rank label instead of a number.
                            tvGiftRank?.visibility = View.GONE
                            if (rank?.is_show_rank == true) {
                                tvGiftRank?.visibility = View.VISIBLE
                                tvGiftRank?.setBackgroundResource(R.drawable.icon_gift_wall_score_3)
                                tvGiftRank?.setText(R.string.couple_rank)
                                tvGiftRank?.setTextColor(Color.parseColor("#FFFFFF"))
                                tvGiftRank?.setOnClickListenerWithProtector { openRankPage() }
                            }
                        }
                        // Indices 0, 1 and 2 each get their own background and text color for
                        // ranks 1 to 3; each visible case also makes the badge open the rank page.
                        0 -> {
                            tvGiftRank?.visibility = View.VISIBLE
                            tvGiftRank?.setBackgroundResource(R.drawable.icon_gift_wall_score_0)
                            tvGiftRank?.text = MessageUtils.getString(R.string.str_gift_wall_gift_rank, 1)
                            tvGiftRank?.setTextColor(Color.parseColor("#FFE17B"))
                            tvGiftRank?.setOnClickListenerWithProtector { openRankPage() }
                        }
                        1 -> {
                            tvGiftRank?.visibility = View.VISIBLE
                            tvGiftRank?.setBackgroundResource(R.drawable.icon_gift_wall_score_1)
                            tvGiftRank?.text = MessageUtils.getString(R.string.str_gift_wall_gift_rank, 2)
                            tvGiftRank?.setTextColor(Color.parseColor("#C6DDF9"))
                            tvGiftRank?.setOnClickListenerWithProtector { openRankPage() }
                        }
                        2 -> {
                            tvGiftRank?.visibility = View.VISIBLE
                            tvGiftRank?.setBackgroundResource(R.drawable.icon_gift_wall_score_2)
                            tvGiftRank?.text = MessageUtils.getString(R.string.str_gift_wall_gift_rank, 3)
                            tvGiftRank?.setTextColor(Color.parseColor("#FFCCB0"))
                            tvGiftRank?.setOnClickListenerWithProtector { openRankPage() }
                        }
                        else -> {
                            // Ranks from 4 up share the score_3 background and white text; the
                            // hidden -1 case sets no click listener.
                            tvGiftRank?.visibility = View.VISIBLE
                            tvGiftRank?.setBackgroundResource(R.drawable.icon_gift_wall_score_3)
                            tvGiftRank?.text = MessageUtils.getString(
                                    R.string.str_gift_wall_gift_rank,
                                    (rank?.my_index ?: 0) + 1
                            )
                            tvGiftRank?.setTextColor(Color.parseColor("#FFFFFF"))
                            tvGiftRank?.setOnClickListenerWithProtector { openRankPage() }
                        }
                    }
                })
            }
        }
    }
}
