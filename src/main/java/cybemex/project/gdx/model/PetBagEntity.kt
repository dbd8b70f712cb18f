/*
 * Describes one pet bag item by skin type, list type, count, image and title.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

/*
宠物背包实体
* */
class PetBagEntity : Keepable {
    //类型
    var skin_type: String = ""

    var list_type: String = ""

    //数量
    var count: Int = 0

    //图片
    var img: String = ""

    //标题
    var title = ""
}
