/*
 * A FrameLayout that inflates a pet-head layout, then shows a pet avatar, an optional owner avatar
 * and a gender icon and background in its child images. Each constructor passes through to the
 * three-argument one, which calls init. The children are therefore found before any setter can
 * run.
 */
package cybemex.project.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.R
import com.garteria.PicassoUtils

class PetHeadView : FrameLayout {
    private var ownerView: ImageView? = null
    private var petView: ImageView? = null
    private var petHeadBg: ImageView? = null
    private var petSex: ImageView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Inflates into this view itself, so every further call adds another copy of the layout.
     */
    fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_pet_head_view, this)
        ownerView = findViewById(R.id.ownerView)
        petView = findViewById(R.id.petView)
        petHeadBg = findViewById(R.id.petHeadBg)
        petSex = findViewById(R.id.petSex)
    }

    fun setPetHeadView(headUrl:String){
        PicassoUtils.loadWithLoader(petView,headUrl)
    }

    /**
     * A null URL leaves the owner image at whatever visibility the layout gives it. Any other URL
     * shows the image and loads it with the default head as placeholder.
     */
    fun setOwnerHeadView(owerUrl:String?){
        if(owerUrl==null)return
        ownerView?.visibility = View.VISIBLE
        PicassoUtils.loadWithLoaderPlaceholder(ownerView,owerUrl,R.mipmap.default_head)
    }

    fun setPetGender(gender:Int){
        //宠物性别，1-公，其余显示为母
        petSex?.setImageResource(if(gender==1) R.mipmap.icon_pet_male else R.mipmap.icon_pet_female)
        // The same gender test picks both the icon and the circle background, so the two always
        // agree.
        petHeadBg?.setBackgroundResource(if(gender==1) R.drawable.drawable_circle_e6edfe else  R.drawable.drawable_circle_ffece9)
    }
}
