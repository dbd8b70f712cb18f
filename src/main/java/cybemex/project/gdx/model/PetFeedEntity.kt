/*
 * Feed request body whose currency type and amount come from the constructor, while pet_id is set
 * afterwards.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

/*
喂食宠物网络请求实体
* */
class PetFeedEntity(

        //货币类型
        var wealth_type: String,

        //货币数量
        var count: Int

) : Keepable {

    var pet_id: String = ""

}
