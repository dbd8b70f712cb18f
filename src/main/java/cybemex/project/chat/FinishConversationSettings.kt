/*
 * Closes the settings screen by finishing the given activity.
 */
package cybemex.project.chat

internal fun finishConversationSettings(activity: ConversationSettingActivity) {
    activity.finish()
}
