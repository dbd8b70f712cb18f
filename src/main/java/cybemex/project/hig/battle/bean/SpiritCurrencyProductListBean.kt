/*
 * Holds a product-list response mapped from JSON keys through Gson's SerializedName: a balance, a
 * nullable list of products with a cost and item list, and one image string. Each Item keeps
 * paired simplified and _tw text fields. Its display methods choose between each pair using
 * ToolKit.isSimplifiedChinese, falling back to the other field when the preferred one is null.
 */
package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.ToolKit
import com.mirezo.action.Keepable

/**
 * 产品列表响应
 */
data class SpiritCurrencyProductListBean(
        @SerializedName(value = "spirit_currency_balance")
        val spiritCurrencyBalance: Int = 0,

        @SerializedName(value = "products")
        val products: List<Product>? = null,

        @SerializedName(value = "one_currency_image")
        val oneCurrencyImage: String? = null
) : Keepable {
    /**
     * 单个产品
     */
    data class Product(
            @SerializedName(value = "product_id")
            val productId: String? = null,

            @SerializedName(value = "dim_cost")
            val dimCost: Int = 0,

            @SerializedName(value = "items")
            val items: List<Item>? = null
    ) : Keepable

    /**
     * 产品中的单个物品
     */
    data class Item(
            @SerializedName(value = "name")
            val name: String? = null,

            @SerializedName(value = "name_tw")
            val nameTw: String? = null,

            @SerializedName(value = "image")
            val image: String? = null,

            @SerializedName(value = "count")
            val count: Int = 0,

            @SerializedName(value = "image_desc")
            val imageDesc: String? = null,

            @SerializedName(value = "image_desc_tw")
            val imageDescTw: String? = null,

            @SerializedName(value = "is_reward")
            val isReward: Boolean = false,

            @SerializedName(value = "type")
            val type: String? = null,

            @SerializedName(value = "key")
            val key: String? = null,

            @SerializedName(value = "day")
            val day: Int = 0,

            @SerializedName(value = "desc")
            val desc: String? = null,

            @SerializedName(value = "desc_tw")
            val descTw: String? = null
    ) : Keepable {
        /**
         * 获取展示用的名称（根据语言环境）
         */
        fun displayName(): String? {
            // The flag is read on every call, so the chosen text follows its current value rather
            // than one fixed at construction.
            return if (ToolKit.isSimplifiedChinese) {
                // Uses name first. If name is null and nameTw is "A", this returns "A". If both
                // are null, it returns null.
                name ?: nameTw
            } else {
                // In any other locale the _tw field comes first, and name serves only as its
                // fallback.
                nameTw ?: name
            }
        }

        /**
         * 获取展示用的描述（根据语言环境）
         */
        fun displayDesc(): String? {
            return if (ToolKit.isSimplifiedChinese) {
                // Uses the same preference and fallback rule as displayName, applied to the desc
                // pair.
                desc ?: descTw
            } else {
                descTw ?: desc
            }
        }

        /**
         * 获取展示用的图片描述（根据语言环境）
         */
        fun displayImageDesc(): String? {
            return if (ToolKit.isSimplifiedChinese) {
                imageDesc ?: imageDescTw
            } else {
                // A null result here means both image descriptions are absent, so callers must
                // handle null.
                imageDescTw ?: imageDesc
            }
        }
    }
}
