/*
 * Shows a full-screen dialog that loads spirit-currency products, displays the coin balance and
 * icon, and lets the user buy a product after confirming. The constructor sizes the window,
 * inflates the views and requests the product list. The dialog is shown only once that request
 * succeeds, from a block posted to safeCoroutine. Tapping an item opens a confirm dialog, and
 * confirming buys the product at the same position using roomId. The product list is held both in
 * data and in the adapter, and a position indexes both.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LImageView
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.hig.battle.adapter.ExchangeAdapter
import cybemex.project.hig.battle.bean.SpiritCurrencyProductListBean
import unnamed.CommonHelper

class BattleLobbyExchangeDialog(
    context: Context,
    private val roomId: String?
) : SafeDialog(context) {

    /**
     * Adapter click positions are looked up here, so this list and adapter.products must be
     * replaced together, as setItems does.
     */
    private val data = mutableListOf<SpiritCurrencyProductListBean.Product>()
    private var safeCoroutine = SafeCoroutineDispatcher()

    /**
     * initView must run before requestProducts, because the load callback writes to the lateinit
     * views and the adapter.
     */
    init {
        initWindow()
        initView()
        requestProducts()
    }

    lateinit var tvCoinAmount: TextView
    lateinit var ivCoinIcon: LImageView
    lateinit var adapter: ExchangeAdapter


    /**
     * An out-of-range index returns without doing anything. A null or empty roomId shows the
     * failure toast and sends no request.
     */
    private fun buy(index: Int) {
        val product = data.getOrNull(index) ?: return
        if (!roomId.isNullOrEmpty()) {
            ApiManager.buySpiritCurrency(roomId, product.productId.toString()) { error, data ->
                onBuyResult(data as SpiritCurrencyProductListBean?, error)
            }
            return
        }
        ToastToolKit.showRes(R.string.battle_lobby_exchange_buy_fail)
    }


    /**
     * A failure is either an error or a missing bean. On success only the balance text changes;
     * the product list is left as it is.
     */
    private fun onBuyResult(bean: SpiritCurrencyProductListBean?, error: Exception?) {
        if (error != null || bean == null) {
            ToastToolKit.showRes(R.string.battle_lobby_exchange_buy_fail)
            // Error code 1008 sends the user to the recharge screen
            if (error is ApiFailedException && error.code == 1008) {
                RechargeActivity.Launch(context)
            }
            return
        }

        ToastToolKit.showRes(R.string.battle_lobby_exchange_buy_success)
        runSafely { updateCoinBalance(bean) }
    }


    private fun updateCoinBalance(bean: SpiritCurrencyProductListBean) {
        tvCoinAmount.text = bean.spiritCurrencyBalance.toString()
    }


    private fun initView() {
        val root = CommonHelper.inflateView(
            LayoutInflater.from(context),
            R.layout.dialog_battle_lobby_exchange,
            null, true, true
        )
        setContentView(root)

        tvCoinAmount = root.findViewById(R.id.tv_coin_amount)
        ivCoinIcon = root.findViewById(R.id.iv_coin_icon)
        root.findViewById<LImageView>(R.id.iv_close)
            .setOnClickListener { handleClick(this@BattleLobbyExchangeDialog, it) }

        val gridItems = root.findViewById<RecyclerView>(R.id.grid_items)
        gridItems.layoutManager = LinearLayoutManager(context)
        adapter = ExchangeAdapter { position -> onExchangeClick(position) }
        gridItems.adapter = adapter
    }



    /**
     * item is null for an out-of-range position, so the log prints null. buy checks the position
     * again after confirmation.
     */
    fun onExchangeClick(position: Int) {
        val item = data.getOrNull(position)
        PLog.logInfo(TAG, "click exchange index=$position, dimCost=${item?.dimCost}")
        val confirmDialog = BattleLobbyConfirmDialog(
            context, false,
            onConfirm = { buy(position) }
        )
        confirmDialog.show()
    }

    /**
     * The window is set to match the parent with transparent backgrounds, so the layout can fill
     * the screen. The attributes are assigned back at the end so the size change takes effect.
     */
    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes = layoutParams
    }


    private fun requestProducts() {
        ApiManager.getSpiritCurrencyProducts { error, data ->
            onProductsLoaded(data as SpiritCurrencyProductListBean?, error)
        }
    }

    /**
     * On error the dialog is dismissed through safeCoroutine, unless it is already destroyed,
     * instead of being shown.
     */
    private fun onProductsLoaded(bean: SpiritCurrencyProductListBean?, error: Exception?) {
        if (error != null) {
            ToastToolKit.showRes(R.string.battle_lobby_exchange_get_fail)
            if (!isDestroy) {
                safeCoroutine.post {
                    dismiss()
                }
            }
            return
        }

        // isDestroy is checked both before the views are filled and again just before show(), so a
        // dialog released in between is not shown.
        safeCoroutine.post {
            if (isDestroy){
                return@post
            }
            tvCoinAmount.text = bean!!.spiritCurrencyBalance.toString()
            val iconUrl = bean.oneCurrencyImage
            if (!iconUrl.isNullOrEmpty()) {
                PicassoUtils.loadThumbnail(context, iconUrl, ivCoinIcon, com.R.drawable.ic_battle_lobby_coin)
                adapter.selectedId = bean.oneCurrencyImage
            }
            // A null product list becomes empty, which clears the adapter instead of leaving stale
            // items.
            val products = bean.products ?: emptyList()
            setItems(products)
            if (isDestroy) {
                return@post
            }
            show()
        }
    }

    /**
     * Clears the products and releases the dispatcher. The views keep whatever they last
     * displayed.
     */
    override fun release() {
        data.clear()
        safeCoroutine.release()
    }

    /**
     * Both copies are rebuilt from the same list, so three products give positions 0 to 2 that
     * match in data and in the adapter. The whole grid is then redrawn.
     */
    fun setItems(list: List<SpiritCurrencyProductListBean.Product>) {
        data.clear()
        data.addAll(list)
        adapter!!.products.clear()
        adapter.products.addAll(list)
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: BattleLobbyExchangeDialog, view: View) {
            dialog.dismiss()
        }

        private const val TAG = "BattleLobbyExchangeDialog"
    }
}
