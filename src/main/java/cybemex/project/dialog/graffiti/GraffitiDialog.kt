/*
 * A full-screen dialog in which the user draws with repeated copies of an icon on a DrawingView
 * and sees the cost of the drawn point count. Construction sizes the window, binds the views and
 * registers a socket handler; server events are queued as tasks on safeHandler. The caller
 * supplies the icon, price and mode through setIExhibition and the balances through setGoldDim.
 * Each change in point count flows from the DrawingView's size listener into
 * settingConsumptionDisplay, which sets graffitiSize and the statistics text. Confirm passes
 * graffitiSize and the drawn points to the callback, and dismiss unregisters the handler.
 */
package cybemex.project.dialog.graffiti

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.R
import com.garteria.PLog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.GlobalSocketHandler
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher

class GraffitiDialog(private val mContext: Context,
                     private val activity: Activity?,
                     private val uid: String?,
                     private val type: Int)
    : SafeDialog(mContext) {
    /**
     * Server messages are not handled inline: each is wrapped in an OnServerMessageEventTask bound
     * to this dialog and posted to safeHandler.
     */
    val handler: GlobalSocketHandler = object : DefaultGlobalSocketHandler() {
        override fun onServerMessageEvent(event: ServerMessageEvent) {
            safeHandler.post(OnServerMessageEventTask(event, this@GraffitiDialog))
        }
    }
    /**
     * Stretches the dialog to match the parent in both directions, removes the decor padding and
     * makes the background transparent, so the layout covers the whole screen.
     */
    private fun initWindow() {
        val lp: WindowManager.LayoutParams? = window?.getAttributes()
        window?.decorView?.setPadding(0, 0, 0, 0)
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.decorView?.setBackgroundColor(0)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setAttributes(lp)
    }


    private var isShowToast :Boolean = false

    private lateinit var dvGraffiti: DrawingView
    private lateinit var lbBllck: TextView
    private lateinit var lbConfirm: TextView
    private lateinit var tvGold: TextView
    private lateinit var tvDim: TextView
    private lateinit var ltvStatistics: TextView
    private lateinit var livEmpty: ImageView
    private lateinit var livRevocation: ImageView

    /**
     * The last point count accepted by settingConsumptionDisplay; confirm refuses it at 0 and
     * below 10.
     */
    private var graffitiSize: Int = 0//涂鸦大小
    private var graffitiPrice: Int = 0//头像拆分价格
    private var graffitiType: String? = null//头像类型
    private var souvenirCount: Int = 0//纪念品数量
    private var exhibitionByLong: IExhibition? = null//头像数据模型
    private var graffitiName: String? = null//头像单位名称
    private var callback: ((size: Int, uid: String?, iExhibition: IExhibition, map: ArrayList<ArrayList<locationBean>>) -> Unit)? = null//确认回调

    private val safeHandler = SafeCoroutineDispatcher()
    /**
     * Kotlin runs this after the property initializers above it, so safeHandler already exists
     * when the handler is registered and can receive events.
     */
    init {
        initWindow()
        initView()
        GlobalSocketEngine.INSTANCE.addHandler(handler)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(0)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(1)
    }

    private fun listener() {
        lbBllck.setOnClickListener({ dismiss() })
        // Checks run in order: a size of 0 shows graffiti_static_least and a size of 1 to 9 shows
        // graffiti_lazy_least, and both keep the dialog open. A size of 12, for example, reaches
        // the callback. If no exhibition has been set, the dialog closes without calling back.
        lbConfirm.setOnClickListener {
            if (graffitiSize == 0) {
                getSingletonToast(R.string.graffiti_static_least)?.show()
                return@setOnClickListener
            }
            if (graffitiSize < 10) {
                getSingletonToast(R.string.graffiti_lazy_least)?.show()
                return@setOnClickListener
            }
            exhibitionByLong?.let {
                callback?.invoke(graffitiSize, uid, it, dvGraffiti.getAll())
            }
            dismiss()
        }
        dvGraffiti.setViewSizeListener { index: Int ->
            settingConsumptionDisplay(index)
        }
        // Clearing drops every stroke and child view, resets pointCount and reports 0 so the cost
        // display is recomputed for an empty drawing.
        livEmpty.setOnClickListener {
            if (graffitiSize == 0) {
                getSingletonToast(R.string.graffiti_static_least)?.show()
                return@setOnClickListener
            }
            dvGraffiti.strokes.clear()
            dvGraffiti.removeAllViews()
            dvGraffiti.pointCount = 0
            dvGraffiti.viewSizeListener?.onClick(0)
        }
        livRevocation.setOnClickListener {
            if (graffitiSize == 0) {
                getSingletonToast(R.string.graffiti_static_least)?.show()
                return@setOnClickListener
            }
            // Undo removes only the last stroke: each of its views is removed and pointCount drops
            // by one per point, using the iterator so the list can shrink during the loop. With
            // strokes of 3 and 4 points, the count goes from 7 to 3 before it is reported.
            if (dvGraffiti.strokes.size > 0) {
                // 撤销最后一笔
                val lists = dvGraffiti.strokes[dvGraffiti.strokes.size - 1]
                val iterator = lists.iterator()
                while (iterator.hasNext()) {
                    dvGraffiti.removeView(iterator.next().imageView)
                    dvGraffiti.pointCount--
                    iterator.remove()
                }
                dvGraffiti.viewSizeListener?.onClick(dvGraffiti.pointCount)
                dvGraffiti.strokes.remove(lists)
            }
        }
    }

    /**
     * The manifest entry is found by exhibitionId. A width of 0 sends the image through Glide,
     * which records the bitmap size in the entry before scaling; otherwise the icon is scaled at
     * once from the stored size. The icon file is also downloaded when the holder has not cached
     * it.
     */
    private fun setImageUrl(icon: String?, exhibitionId: String?) {
        dvGraffiti.type = icon
        dvGraffiti.image = exhibitionId
        val item = EffectsManager.getGiftManifestItem(exhibitionId)!!
        val sizeKnown = item.option.graffiti.width != 0
        try {
            // Width 0 means the manifest has no size yet. Glide fills it in asynchronously, and the
            // aspect scaling then runs once the bitmap size is known.
            if (!sizeKnown) {
                Glide.with(dvGraffiti.context)
                        .asBitmap()
                        .load(icon)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                item?.let {
                                    it.option?.let { option ->
                                        option.graffiti?.let { graffiti ->
                                            graffiti.width = resource.width
                                            graffiti.height = resource.height
                                        }
                                    }
                                }
                                scaleIcon(resource.width, resource.height)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val graffiti = item.option.graffiti
        if (sizeKnown) {
            scaleIcon(graffiti.width, graffiti.height)
        }
        val manager = EffectsMainFestManager.aManager
        if (manager.mGiftsManifestHolder != null && !manager.mGiftsManifestHolder!!.isResourceCached(icon)) {
            manager.mGiftsManifestHolder?.downloadFile(icon, true)
        }
    }

    /**
     * Keeps the longer side and shrinks the shorter one by the aspect ratio, using integer
     * division. A 200x100 bitmap with a 100x100 icon gives iconHeight 100*100/200 = 50; a square
     * bitmap changes nothing.
     */
    private fun scaleIcon(width: Int, height: Int) {
        if (width > height) {
            dvGraffiti.iconHeight = dvGraffiti.iconHeight * height / width
        } else if (width < height) {
            dvGraffiti.iconWidth = dvGraffiti.iconWidth * width / height
        }
    }

    private var mToast: Toast? = null

    /**
     * Reuses one Toast and only swaps its text, so successive warnings share a single instance.
     */
    fun getSingletonToast(st: Int): Toast? {
        if (mToast == null) {
            mToast = Toast.makeText(context, st, Toast.LENGTH_SHORT)
        } else {
            mToast!!.setText(st)
        }
        return mToast
    }

    /**
     * 设置消耗显示
     */
    fun settingConsumptionDisplay(index: Int) {
        val currentGold = tvGold.text.toString()
        val currentDim = tvDim.text.toString()
        // While either balance text still reads "--", drawing is disabled and no cost is computed.
        if (TextUtils.equals("--", currentGold) || TextUtils.equals("--", currentDim)) {//屏蔽没有初始化的数据
            dvGraffiti.setDisabled(true)
            return
        }
        // Above 99 points, drawing is disabled and graffitiSize keeps its previous value.
        if (index > 99) {
            dvGraffiti.setDisabled(true)
            getSingletonToast(R.string.graffiti_up_to_99)?.show()
            return
        } else {
            dvGraffiti.setDisabled(false)
            graffitiSize = index
        }

        when (type) {
            // Gift mode is limited by souvenirCount. Past it, graffitiSize is clamped to that
            // count; otherwise the text shows the remainder, e.g. 20 souvenirs and 15 points leave
            // 5.
            4 -> {
                //赠送的方式
                if (index > souvenirCount) {
                    dvGraffiti.setDisabled(true)
                    getSingletonToast(R.string.graffiti_lazy_weight)?.show()
                    graffitiSize = souvenirCount
                    return
                } else {
                    dvGraffiti.setDisabled(false)
                    graffitiSize = index
                }
                val str = MessageUtils.getString(R.string.graffiti_statistics_ka,
                        index, graffitiName, graffitiName, souvenirCount - index)
                ltvStatistics.text = str
            }
            else -> {
                //购买的方式
                when (graffitiType) {
                    "gold" -> {
                        val golds = tvGold.text.toString().toLong()
                        val count = graffitiPrice * index
                        if (golds >= count) {
                            dvGraffiti.setDisabled(false)
                            graffitiSize = index
                            ltvStatistics.text = MessageUtils.getString(R.string.graffiti_statistics_gold,
                                    index, graffitiName, graffitiPrice * index)
                            return
                        } else {
                            // When gold is short, dver covers the shortfall in steps of 66 and gea
                            // is the rest of the cost in gold. Price 50, 30 points and 1000 gold
                            // give a cost of 1500 and a shortfall of 500, so dver = ceil(500/66) =
                            // 8 and gea = 1500 - 528 = 972. This is accepted if dim is above 8, or
                            // equal to 8 with gea no more than the gold.
                            val dver = Math.ceil(((graffitiPrice * index).toDouble() -
                                    tvGold.text.toString().toDouble()) / 66).toInt()
                            val gea = (graffitiPrice * index - dver * 66)
                            val dim = dver.toLong() < tvDim.text.toString().toLong()
                            val dimEQ = dver.toLong() == tvDim.text.toString().toLong()
                            if (dim || (dimEQ && gea.toLong() <= tvGold.text.toString().toLong())) {
                                dvGraffiti.setDisabled(false)
                                graffitiSize = index
                                if (gea > 0) {
                                    ltvStatistics.text = MessageUtils.getString(R.string.graffiti_statistics,
                                            index, graffitiName, gea, dver)
                                } else {
                                    ltvStatistics.text = MessageUtils.getString(R.string.graffiti_statistics_dim,
                                            index, graffitiName, dver)
                                }
                            } else {
                                dvGraffiti.setDisabled(true)
                                showToastNo()
                            }
                        }
                    }
                    "dim" -> {
                        // The dim balance must be strictly greater than the cost: 100 dim with
                        // price 10 and 10 points is refused. For any graffitiType other than
                        // "gold" or "dim", including null, the statistics text is left unchanged.
                        if (tvDim.text.toString().toLong() > graffitiPrice * index) {
                            dvGraffiti.setDisabled(false)
                            graffitiSize = index
                            ltvStatistics.text = MessageUtils.getString(R.string.graffiti_statistics_dim,
                                    index, graffitiName, graffitiPrice * index)
                        } else {
                            dvGraffiti.setDisabled(true)
                            showToastNo()
                        }
                    }
                }
            }
        }
    }

    private fun showToastNo() {
        getSingletonToast(R.string.graffiti_statistics_no)?.show()
    }


    /**
     * Binds the views and draws the title text with FILL_AND_STROKE at width 1 to give it an
     * outline. It also passes the screen size to the drawing view and attaches the listeners; with
     * a null activity the metrics keep their default values.
     */
    fun initView() {
        setContentView(R.layout.dialog_graffiti)
        dvGraffiti = findViewById(R.id.dv_graffiti)
        lbBllck = findViewById(R.id.lb_bllck)
        lbConfirm = findViewById(R.id.lb_confirm)
        tvGold = findViewById(R.id.tv_gold)
        tvDim = findViewById(R.id.tv_dim)
        ltvStatistics = findViewById(R.id.ltv_statistics)
        livEmpty = findViewById(R.id.liv_empty)
        livRevocation = findViewById(R.id.liv_revocation)
        //描边
        val ltvGraffitiTitle = findViewById<View>(R.id.ltv_graffiti_title) as TextView
        ltvGraffitiTitle.paint.style = Paint.Style.FILL_AND_STROKE
        ltvGraffitiTitle.paint.strokeWidth = 1f
        // 获取屏幕尺寸
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        dvGraffiti.screenWidth = dm.widthPixels
        dvGraffiti.screenHeight = dm.heightPixels
        listener()

    }



    /**
     * Removing the handler stops new server events from being queued for this dialog once it is
     * closed.
     */
    override fun dismiss() {
        super.dismiss()
        GlobalSocketEngine.INSTANCE.removeHanlder(handler)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(-1)
    }

    override fun release() {

    }

    /**
     * Both values are later parsed as numbers by settingConsumptionDisplay. Setting them does not
     * recompute the cost; that happens on the next point-count change.
     */
    fun setGoldDim(golod: String, dim: String) {
        tvGold.text = golod
        tvDim.text = dim
    }

    /**
     * The title is passed to setImageUrl as the manifest key. A blank currency becomes "" so the
     * formatted texts never show null. Without a description, only souvenirCount is set, so
     * graffitiType stays null and purchase mode shows no cost.
     */
    fun setIExhibition(exhibitionByLong: IExhibition) {
        setImageUrl(exhibitionByLong.getIcon(), exhibitionByLong.getTitle())
        this.exhibitionByLong = exhibitionByLong
        graffitiName = exhibitionByLong.getCurrency()
        if (TextUtils.isEmpty(graffitiName)) {
            graffitiName = ""
        }
        if (exhibitionByLong.getDescription() != null) {
            graffitiType = exhibitionByLong.getDescription()
            graffitiPrice = exhibitionByLong.getPrice()
            souvenirCount = exhibitionByLong.getPosition()
        } else {
            souvenirCount = exhibitionByLong.getPosition()
            PLog.log("setIExhibition", exhibitionByLong.toString())
        }
    }

    /**
     * The callback receives graffitiSize, the uid given to the constructor, the exhibition and the
     * DrawingView's point lists.
     */
    fun setOnClickedListener(callback: (size: Int, uid: String?, iExhibition: IExhibition, map: ArrayList<ArrayList<locationBean>>) -> Unit) {
        this.callback = callback
    }


}
