package cybemex.project.chat.fragment

/**
 * The chat-item observer body of SettingGroupQrCodeFragment.onCreateView, moved aside unchanged:
 * another version's, reading the item as a (exception, QR info, group id) triple, while the view
 * model's chatItem holds a ChatListItemBean. The fragment now hands the item to DispatchFunction
 * kind 21, this version's body (head, name, then the group's QR info through
 * QrCodeResultCallback and applyQrCodeInfo).
 */
abstract class SettingGroupQrCodeFragmentAside : SettingGroupQrCodeFragment() {

    fun observeChatItem() {
        chatViewModel?.chatItem?.observe(viewLifecycleOwner) { data ->
            applyQrCodeInfo(data.first, data.second, data.third)
        }
    }
}
