/*
 * Wraps one JSONObject payload, fixed at construction as a read-only property.
 */
package cybemex.project.chat.event

import org.json.JSONObject

class EnterCrowdGroupEvent(val payload: JSONObject)
