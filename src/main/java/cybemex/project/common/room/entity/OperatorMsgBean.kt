/*
 * Immutable pair of title and content text that implements Keepable.
 */
package cybemex.project.common.room.entity

import com.mirezo.action.Keepable

class OperatorMsgBean(val title: String, val content: String) : Keepable
