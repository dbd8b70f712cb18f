/*
 * Lets the user pick how many times to feed a pet and whether to pay with "gold" or "dim", showing
 * the price and the remaining stock of each kind. The EditText holds the amount: plus, minus and
 * typing all change its text, and its TextWatcher normalizes the value and calls calculate to
 * refresh price and stock labels. switchSelected changes currentType and recalculates for the
 * current amount. Confirming reads the amount, checks it against minFeed, hands a PetFeedEntity to
 * the listener and closes.
 */
package cybemex.project.gdx.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.util.OnPetClickListener
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.toSafeFloat
import cybemex.project.gdx.model.PetFeedEntity
import unnamed.TextBuildUtils

/**
 * minFeed is both the start value and the lowest amount confirm accepts; maxFeed caps typed values
 * only when above 0; foodNumber (gold) and meatNumber (dim) are stock counts that calculate
 * subtracts from the amount.
 */
@SuppressLint("SetTextI18n")
class PetFeedDialog
    (private val mContext: Context,
     private val minFeed: Int,
     private val maxFeed: Int,
     private var meatNumber: Int,
     var foodNumber: Int,
     onConfirmListener: OnPetClickListener<PetFeedEntity>
) :
    SafeDialog(mContext, R.style.DarkDialog) {

    // Either "gold" or "dim"; it is sent with the amount on confirm.
    var currentType = "gold"
    private var mConfirm: TextView? = null
    private var mEditNumber: EditText? = null
    private var mGoodPayView: ImageView? = null
    private var mMeatPayView: ImageView? = null
    private var mCancel: TextView? = null
    private var mPlus: TextView? = null
    private var mSub: TextView? = null
    private var foodBg: View? = null
    private var meatBg: View? = null
    private var mAmount: TextView? = null
    private var tvMeatLeft: TextView? = null
    private var tvFoodLeft: TextView? = null

    init {
        setContentView(R.layout.layout_pet_feed_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val window = window!!
        window.setGravity(Gravity.CENTER)

        val lp = window.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = (ScreenUtils.screenWidth * 0.9).toInt()
        window.attributes = lp

        mConfirm = findViewById(R.id.mConfirm)
        mEditNumber = findViewById(R.id.mEditNumber)
        mGoodPayView = findViewById(R.id.mGoodPayView)
        mMeatPayView = findViewById(R.id.mMeatPayView)
        mCancel = findViewById(R.id.mCancel)
        mPlus = findViewById(R.id.mPlus)
        mSub = findViewById(R.id.mSub)
        foodBg = findViewById(R.id.foodBg)
        meatBg = findViewById(R.id.meatBg)
        mAmount = findViewById(R.id.mAmount)
        tvMeatLeft = findViewById(R.id.tvMeatLeft)
        tvFoodLeft = findViewById(R.id.tvFoodLeft)

        mConfirm?.setOnClickListenerWithProtector {
            onFeedConfirm(this, onConfirmListener)
        }

        mGoodPayView?.setOnClickListener {
            switchSelected("gold")
        }

        mMeatPayView?.setOnClickListener {
            switchSelected("dim")
        }

        mCancel?.setOnClickListener {
            dismiss()
        }

        mEditNumber?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // A leading zero is replaced by "1"; values above maxFeed (when set) are clamped
            override fun afterTextChanged(s: Editable?) {
                // Replacing the text re-enters this watcher with the new value, so the return
                // leaves calculate to that nested call; typing "05" becomes "1".
                if (s != null) {
                    val number = s.toString()
                    if (number.startsWith("0")) {
                        mEditNumber?.setText("1")
                        mEditNumber?.setSelection(1)
                        return
                    }
                }
                if (s?.toString() == "") {
                    calculate(0)
                    return
                }
                var feedNumber = s.toString().trim().toSafeFloat().toInt()
                // Clamping re-enters the watcher too: 150 with maxFeed 100 becomes 100, and the
                // nested call runs calculate(100) before this one repeats it.
                if (feedNumber > maxFeed && maxFeed > 0) {
                    feedNumber = maxFeed
                    mEditNumber?.setText(feedNumber.toString())
                    mEditNumber?.setSelection(mEditNumber?.length() ?: 0)
                }
                calculate(feedNumber)
            }

        })

        // Setting the start value runs the watcher, and so calculate(minFeed) for "gold"; the next
        // two calls then show the full stock counts. A minFeed of 0 becomes 1 through the
        // leading-zero rule.
        mEditNumber?.setText(minFeed.toString())
        setFoodLeftText(foodNumber)
        setMeatLeftText(meatNumber)
        // Plus has no upper bound of its own; the watcher clamps the result to maxFeed.
        mPlus?.setOnClickListener {
            val number = mEditNumber?.text.toString().trim().toSafeFloat().toInt()
            mEditNumber?.setText((number + 1).toString())
        }
        mSub?.setOnClickListener {
            val number = mEditNumber?.text.toString().trim().toSafeFloat().toInt()
            // Minus stops at 1, so it never empties or zeroes the field.
            if (number >= 2) {
                mEditNumber?.setText((number - 1).toString())
            }
        }
    }

    // Below minFeed, shows the pet_feed_min toast and refuses; there is no upper check here.
    private fun checkLimit(feed: Int): Boolean {
        if (feed < minFeed) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.pet_feed_min, minFeed))
            return false
        }
        return true
    }

    private fun setFoodLeftText(left: Int) {
        if (left > 0) {
            tvFoodLeft?.text = " ($left)"
        } else {
            tvFoodLeft?.text = ""
        }
    }

    private fun setMeatLeftText(left: Int) {
        if (left > 0) {
            tvMeatLeft?.text = " ($left)"
        } else {
            tvMeatLeft?.text = ""
        }
    }

    // Recalculates before swapping the backgrounds, so price and stock labels follow the new type
    // at once; the f4f1ff background marks the chosen type.
    private fun switchSelected(type: String) {
        currentType = type
        calculate(mEditNumber?.text.toString().trim().toSafeFloat().toInt())
        if (type == "gold") {
            foodBg?.setBackgroundResource(R.drawable.drawable_circle_f4f1ff)
            meatBg?.setBackgroundResource(R.drawable.drawable_circle_f5f5f5)
        } else {
            foodBg?.setBackgroundResource(R.drawable.drawable_circle_f5f5f5)
            meatBg?.setBackgroundResource(R.drawable.drawable_circle_f4f1ff)
        }
    }

    // Only the part of the feed amount not covered by stock is charged
    fun calculate(feedNumber: Int) {
        // Nothing is computed when mAmount is missing. For gold, with foodNumber 3 and feedNumber
        // 5, 2 feeds are charged at 200 each for 400, the food label is cleared and the meat label
        // shows full stock.
        mAmount?.let {
            val isGoldPay = (currentType == "gold")
            if (isGoldPay) {
                var feedNumberDim2Gold = 0
                if (feedNumber > foodNumber) {
                    feedNumberDim2Gold = feedNumber - foodNumber
                }
                var amountLeft = 0
                if (foodNumber > feedNumber) {
                    amountLeft = foodNumber - feedNumber
                }
                setFoodLeftText(amountLeft)
                setMeatLeftText(meatNumber)
                it.text = TextBuildUtils.concatIntString(feedNumberDim2Gold * 200, context.getString(R.string.price_gold))
            } else {
                // For dim the uncovered count is the price with no multiplier: meatNumber 10 and
                // feedNumber 4 give 0 and a meat label of " (6)".
                var feedNumberGold2Dim = 0
                if (feedNumber > meatNumber) {
                    feedNumberGold2Dim = feedNumber - meatNumber
                }
                var amountLeft = 0
                if (meatNumber > feedNumber) {
                    amountLeft = meatNumber - feedNumber
                }
                setMeatLeftText(amountLeft)
                setFoodLeftText(foodNumber)
                it.text = TextBuildUtils.concatIntString(feedNumberGold2Dim, context.getString(R.string.price_dim))
            }
        }
    }

    override fun release() {

    }

    companion object {
        /**
         * Does nothing while the field is empty; otherwise the trimmed text is parsed as an Int,
         * and only an amount passing checkLimit reaches the listener with currentType before the
         * dialog closes.
         */
        @JvmStatic
        fun onFeedConfirm(dialog: PetFeedDialog, onConfirmListener: OnPetClickListener<PetFeedEntity>): Unit = with(dialog) {
            if (mEditNumber?.length() == 0) {
                return
            }
            val feedNumber = mEditNumber?.text.toString().trim().toInt()
            if (checkLimit(feedNumber)) {
                onConfirmListener.onPetClick(PetFeedEntity(currentType, feedNumber))
                dismiss()
            }
        }
    }
}
