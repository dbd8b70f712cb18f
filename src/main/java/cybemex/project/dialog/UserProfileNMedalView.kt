/*
 * Shows up to three medal images on a user profile, and a tap on each opens a medal list dialog
 * for that medal's type. The three ImageViews are bound once in init from the inflated layout.
 * initDressMedalData sends a GET request for the user's shown badges. Its result callback
 * relaunches on the view's dispatcher, which calls showDressMedals to fill, hide or blank the
 * slots by how many medals came back.
 */
package cybemex.project.dialog

import kotlinx.coroutines.launch
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.R
import com.garteria.picture.ImageLoader
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.cybemex.lib_tools.view.LLinearLayout
import cybemex.project.common.effect.medal.NMedalDressBean
import cybemex.project.common.effect.medal.NMedalListDialog
import cybemex.project.common.utils.SafeCoroutineDispatcher
import unnamed.CallbackDispatcher7

class UserProfileNMedalView(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
    LLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each medal result is handled on this scope before the views are touched. JvmField exposes it
     * as a plain field to Java callers.
     */
    @JvmField
    val dispatcher = SafeCoroutineDispatcher()

    private val medal1View: ImageView
    private val medal2View: ImageView
    private val medal3View: ImageView

    init {
        // Because the layout is attached to this view, the returned view is this layout itself,
        // and the three ids below must exist in layout_user_profile_n_medal.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_user_profile_n_medal, this, true)
        medal1View = view.findViewById(R.id.iv_medal1)
        medal2View = view.findViewById(R.id.iv_medal2)
        medal3View = view.findViewById(R.id.iv_medal3)
    }

    /**
     * This is the two-argument form used for XML inflation, passing 0 as the default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    fun initDressMedalData(userId: String) {
        // Both the error and the bean are forwarded together, and showDressMedals decides which
        // one wins.
        val callback: (NMedalDressBean?, Exception?) -> Unit = { bean, e ->
            dispatcher.launch {
                showDressMedals(e, bean)
            }
        }
        val path = "/props/badge/get_show_data?user_id=$userId"
        val builder = RequestTask.newBuilder()
        builder.isGet = true
        // The token is read from the global user state each time a request is built.
        builder.token = GlobalUserState.getGlobalState().token
        builder.path = path
        // The body is parsed by the interceptor (CallbackDispatcher7 kind 3), which hands the medals
        // to callback; a failed request calls nothing.
        builder.interceptor = CallbackDispatcher7(DressMedalCallback(callback), 3)
        builder.build().submit()
    }

    /**
     * The medal result on the dispatcher: an error, a null bean or null data leaves the views as
     * inflated.
     */
    fun showDressMedals(e: Exception?, bean: NMedalDressBean?) {
        if (e != null) return
        bean ?: return
        val itemData = bean.data ?: return
        try {
            // The branches go by list size. Three or more fill all three slots and ignore any
            // extra items, so a size of 5 shows items 0 to 2. Two hide the third slot, one hides
            // the second and third, and none blanks the first. No branch sets a slot back to
            // VISIBLE.
            if (itemData.size > 2) {
                ImageLoader.loadImage(context, itemData[0].img, medal1View)
                ImageLoader.loadImage(context, itemData[1].img, medal2View)
                ImageLoader.loadImage(context, itemData[2].img, medal3View)
                // Each listener captures its own item's type, so a tap opens the list for that
                // medal only.
                medal1View.setOnClickListener { NMedalListDialog(context, itemData[0].type).show() }
                medal2View.setOnClickListener { NMedalListDialog(context, itemData[1].type).show() }
                medal3View.setOnClickListener { NMedalListDialog(context, itemData[2].type).show() }
            } else if (itemData.size > 1) {
                ImageLoader.loadImage(context, itemData[0].img, medal1View)
                ImageLoader.loadImage(context, itemData[1].img, medal2View)
                medal1View.setOnClickListener { NMedalListDialog(context, itemData[0].type).show() }
                medal2View.setOnClickListener { NMedalListDialog(context, itemData[1].type).show() }
                medal3View.visibility = View.GONE
            } else if (itemData.isNotEmpty()) {
                ImageLoader.loadImage(context, itemData[0].img, medal1View)
                medal1View.setOnClickListener { NMedalListDialog(context, itemData[0].type).show() }
                medal2View.visibility = View.GONE
                medal3View.visibility = View.GONE
            } else {
                // INVISIBLE keeps the first slot's space in the layout, while the other two
                // collapse with GONE.
                medal1View.visibility = View.INVISIBLE
                medal2View.visibility = View.GONE
                medal3View.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any exception here is printed and swallowed, so slots updated before the failure
            // keep their new state.
            e.printStackTrace()
        }
    }
}
