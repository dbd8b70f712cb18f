/*
 * Inflates the row of action buttons in the user detail dialog: mic, transfer, seat, free, kick,
 * seat-operation and sing. Each button, icon and label is exposed as a read-only field for callers
 * to configure and wire. All lookups happen once in init against layout_user_dialog_button_1, so
 * the fields hold references to that single inflated tree for the view's lifetime.
 */
package cybemex.project.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.cybemex.lib_tools.view.LFrameLayout

/**
 * 用户详情中的操作按钮View
 */
internal class UserProfileButton1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : LFrameLayout(context, attrs, defStyleAttr) {

    /**
     * This two-argument form is the one XML inflation uses; it passes DEFAULT_FLAG (0), so no
     * default style attribute is applied.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, DEFAULT_FLAG)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val micButton: View
    val micIcon: ImageView
    val micText: TextView

    @JvmField
    val transferButton: View

    val seatButton: View
    val freeButton: View
    val freeIcon: ImageView
    val freeText: TextView

    val kickButton: View
    val opSeatButton: View
    val singButton: View
    val singIcon: ImageView
    val singText: TextView

    /**
     * Every property is assigned here, which is why the vals need no initializers.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_user_dialog_button_1, this, true)
        micButton = findViewById(R.id.btn_mic)
        micIcon = findViewById(R.id.iv_mic)
        micText = findViewById(R.id.tv_mic)
        transferButton = findViewById(R.id.btn_transfer)
        seatButton = findViewById(R.id.btn_seat)
        freeButton = findViewById(R.id.btn_free)
        freeIcon = findViewById(R.id.iv_free)
        freeText = findViewById(R.id.tv_free)
        kickButton = findViewById(R.id.btn_kick)
        opSeatButton = findViewById(R.id.btn_op_seat)
        singButton = findViewById(R.id.btn_sing)
        singIcon = findViewById(R.id.iv_sing)
        singText = findViewById(R.id.tv_sing)
    }

}
