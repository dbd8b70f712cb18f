/*
 * Edits a private voice room's title, introduction, tag and password, starting from a PayLoad that
 * launch hands over through TransportHelper under TAG. onCreate fills the fields from that
 * payload, then loads the preset tags asynchronously into the grid adapter. Once they arrive it
 * selects a matching preset, selects the first preset, or shows the saved tag as a custom one. The
 * grid, the custom tag box and the colour picker all write the shared tag, tagColor and
 * customTagEnable state. The title's back action calls handleSave, which checks the tag, sends the
 * update over the room socket and closes the screen.
 */
package cybemex.project.voice.privateroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.garteria.transport.Transportable
import com.garteria.view.ColorPickerView
import com.garteria.view.CornerTextView
import com.mirezo.StringChecker
import com.mirezo.action.Action
import com.mirezo.callback.ResultCallback

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.TitleView
import cybemex.project.voice.api.RedPacketApi
import cybemex.project.voice.dialog.RoomPasswordDialog
import cybemex.project.voice.model.VoiceRoomConfigAPI
import cybemex.project.voice.privateroom.model.PrivateRoomTagItem

class PrivateRoomSettingActivity : PrivateRoomBaseActivity(), View.OnClickListener {

    companion object {
        val TAG = "PrivateRoomSettingActivity"

        /**
         * The payload is stored under TAG before the activity starts, and onCreate reads it back
         * with the same key, so both sides must use TAG.
         */
        fun launch(activity: Activity, payLoad: PayLoad) {
            val intent = Intent(activity, PrivateRoomSettingActivity::class.java)
            TransportHelper.putTransportable(TAG, payLoad)
            activity.startActivity(intent)
        }
    }

    private var payLoad: PayLoad? = null
    private lateinit var titleView: TitleView
    private lateinit var colorPicker: ColorPickerView
    private lateinit var tagText: CornerTextView
    private lateinit var tagEditText: EditText
    private lateinit var tagContainer: View
    private var customTagEnable = false
    private lateinit var tagGridView: GridView
    private lateinit var adapter: Adapter
    private lateinit var roomNameEditText: EditText
    private lateinit var roomIntroduceEditText: EditText
    private lateinit var roomPasswordView: View
    private lateinit var roomPasswordText: TextView

    private val passwordDialogTag = "PrivateRoomSettingPasswordDialog"

    private var tagColor = ""
    private var tag = ""
    private var roomName = ""
    private var roomIntroduce = ""
    private var roomPassword = ""

    private val dialogManager = DialogManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If nothing was stored under TAG, the cast yields null and the screen closes before any
        // view is set up.
        payLoad = TransportHelper.getTransport(TAG) as PayLoad?
        if (payLoad == null) {
            closeActivity()
            return
        } else {
            Utils.setWindowStatusBarColor(this, R.color.personal_info_back_color)
            setContentView(R.layout.layout_private_room_setting)
            titleView = findViewById(R.id.title) as TitleView
            // Leaving through the title bar saves instead of discarding, because handleSave runs
            // before the screen closes.
            titleView.setActionBack(View.OnClickListener {
                handleSave()
            })
            titleView.setTitle(R.string.str_private_room_setting_title)
            roomNameEditText = findViewById(R.id.edittext_room_name) as EditText
            roomNameEditText.setText(payLoad!!.title)
            roomName = payLoad!!.title
            roomIntroduceEditText = findViewById(R.id.edittext_room_introduce) as EditText
            roomIntroduceEditText.setText(payLoad!!.description)
            roomIntroduce = payLoad!!.description
            tagText = findViewById(R.id.tag_text) as CornerTextView
            tagEditText = findViewById(R.id.edit_room_tag) as EditText
            tagContainer = findViewById(R.id.tag_text_container)
            roomPasswordView = findViewById(R.id.container5)
            roomPasswordText = findViewById(R.id.room_password) as TextView
            roomPasswordText.setText(payLoad!!.password)
            roomPasswordView.setOnClickListener(this)
            roomPassword = payLoad!!.password
            // The adapter holds this same list, so the config callback fills the grid by adding to
            // dataSource and then calling notifyDataSetChanged.
            val dataSource: MutableList<PrivateRoomTagItem> = ArrayList()
            tagGridView = findViewById(R.id.room_tag_gridview) as GridView
            adapter = Adapter(this, dataSource)
            tagGridView.adapter = adapter
            // A grid click clears every selection and marks the clicked item. It leaves custom
            // mode, which empties the edit text and resets the preview to the placeholder. It then
            // stores the item's text and colour as the current tag.
            tagGridView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                adapter.clearSelection()
                adapter.selectItem(position)
                enableCustomTag(false, false)
                val tagItem = adapter.getTagItem(position)
                if (tagItem != null) {
                    updateCurTag(tagItem.text, tagItem.color)
                }
            }
            colorPicker = findViewById(R.id.color_picker) as ColorPickerView
            colorPicker.setIndicatorColor(Color.GRAY)
            colorPicker.orientation = ColorPickerView.Orientation.HORIZONTAL
            colorPicker.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
                override fun onStartTrackingTouch(colorPickerView: ColorPickerView?) {

                }

                override fun onStopTrackingTouch(colorPickerView: ColorPickerView?) {

                }

                override fun onColorChanged(colorPickerView: ColorPickerView?, color: Int) {
                    runOnUiThreadSafely {
                        // Integer.toHexString of an opaque colour gives eight ARGB digits, for
                        // example 0xFFFF0000 becomes "ffff0000", and Color.parseColor accepts
                        // "#ffff0000". A colour that fails to parse is printed and leaves the
                        // preview unchanged.
                        tagColor = Integer.toHexString(color)
                        printLog("select color " + tagColor)
                        try {
                            tagText.setCornerColor(Color.parseColor("#${tagColor}"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            if (tagColor.isBlank()) {
                tagColor = "" + Integer.toHexString(colorPicker.color)
            }
            // These saved values are what the config callback compares against the presets to
            // decide which tag to show.
            tag = payLoad!!.tag
            tagColor = payLoad!!.color
            tagText.text = MessageUtils.getString(R.string.str_private_room_tag_custom)
            // This does something only when custom mode is off. Entering with toDefault resets tag
            // to "" and takes the colour from the picker.
            tagContainer.setOnClickListener {
                if (!customTagEnable) {
                    enableCustomTag(true, true)
                    showKeyBoard(tagEditText)
                }
            }
            tagEditText.setOnClickListener {
                if (!customTagEnable) {
                    enableCustomTag(true, true)
                }
            }
            // Repeated focus events are harmless, because enableCustomTag does nothing when the
            // mode is already on.
            tagEditText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    enableCustomTag(true, true)
                    showKeyBoard(tagEditText)
                }
            }
            // If result is null, the grid stays empty and the saved tag is shown as a custom tag.
            RedPacketApi.getVoiceRoomConfig(payLoad!!.roomId, payLoad!!.roomType, object : ResultCallback<VoiceRoomConfigAPI> {
                override fun onResult(result: VoiceRoomConfigAPI?, e: Exception?) {
                    runOnUiThreadSafely {
                        try {
                            // This stays true unless some preset matches both the saved text and
                            // the saved colour exactly.
                            var showCustomTag = true
                            //set default tag list
                            if (result != null) {
                                result.default_config.tags.forEach {
                                    val item = PrivateRoomTagItem(it.color, it.text)
                                    dataSource.add(item)
                                }
                            }
                            adapter.notifyDataSetChanged()
                            // Example with presets ("ff0000","Chat") and ("00ff00","Music"). A
                            // saved tag "Music"/"00ff00" selects the second preset. A saved tag
                            // "Games"/"0000ff" matches nothing and is shown as a custom tag. An
                            // empty saved tag selects the first preset. The comparison is exact,
                            // so "#00ff00" would not match "00ff00".
                            if (dataSource.size > 0) {
                                //has tag data source
                                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tagColor)) {
                                    //last tag is exist on gridview
                                    dataSource.forEach {
                                        if (TextUtils.equals(it.color, tagColor) && TextUtils.equals(it.text, tag)) {
                                            //select this
                                            it.selected = true
                                            updateCurTag(it.text, it.color)
                                            showCustomTag = false
                                        }
                                    }
                                    adapter.notifyDataSetChanged()
                                    if (showCustomTag) {
                                        //last tag is not exist on gridview
                                        enableCustomTag(true, false)
                                        updateCustomTag(tag, tagColor)
                                    }
                                } else {
                                    //default tag
                                    enableCustomTag(false, false)
                                    // The list is known to be non-empty in this branch, so index 0
                                    // exists.
                                    adapter.selectItem(0)
                                    adapter.notifyDataSetChanged()
                                    val tagItem = adapter.getTagItem(0)
                                    if (tagItem != null) {
                                        updateCurTag(tagItem.text, tagItem.color)
                                    }
                                }
                            } else {
                                //no tag data source, show custom tag
                                enableCustomTag(true, false)
                                updateCustomTag(tag, tagColor)
                            }
                        } catch (e: Exception) {
                            // Any failure while applying the config is only printed, and the
                            // screen keeps whatever state it had reached.
                            e.printStackTrace()
                        }
                    }
                }
            })
        }

    }

    /**
     * Only the edit text and the preview change; tag and tagColor are left alone. Stripping "#"
     * lets both "#ff0000" and "ff0000" parse. A blank colour leaves the corner colour as it was.
     */
    private fun updateCustomTag(text: String, color: String) {
        tagEditText.setText(text)
        tagText.text = text
        if (!color.isBlank()) {
            val newColor = color.replace("#", "")
            try {
                tagText.setCornerColor(Color.parseColor("#${newColor}"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Stores the values without touching any view, so callers update the display themselves.
     */
    private fun updateCurTag(tag: String, tagColor: String) {
        this.tagColor = tagColor
        this.tag = tag
        printLog("update Tag:${tag} , TagColor:${tagColor}")
    }

    private fun updateTagText(text: String) {
        tagText.text = text
    }


    /**
     * This acts only when the mode actually changes. Turning it on clears the grid selection,
     * enables the picker and highlights the box. With toDefault it also sets tag to "" and
     * tagColor to the picker's hex, and shows the placeholder in that colour. Turning it off
     * disables the picker, shows the placeholder with a grey corner, and clears the edit text and
     * its focus.
     */
    private fun enableCustomTag(enable: Boolean, toDefault: Boolean) {
        if (customTagEnable != enable) {
            customTagEnable = enable
            if (customTagEnable) {
                //enable custom tag
                adapter.clearSelection()
                colorPicker.setEnable(true)
                tagContainer.setBackgroundResource(R.drawable.drawable_private_room_tag_clicked)
                if (toDefault) {
                    val color = Integer.toHexString(colorPicker.color)
                    updateCurTag("", color)
                    updateCustomTag(tag, tagColor)
                    updateTagText(getString(R.string.str_private_room_tag_custom))
                    try {
                        tagText.setCornerColor(Color.parseColor("#${color}"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                //not enable custom tag
                colorPicker.setEnable(false)
                tagContainer.setBackgroundColor(Color.TRANSPARENT)
                updateTagText(getString(R.string.str_private_room_tag_custom))
                try {
                    tagText.setCornerColor(Color.parseColor("#e3e3e3"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                tagEditText.clearFocus()
                tagEditText.setText("")
            }
        }

    }

    /**
     * Because the back key is ignored, the screen is left through the title bar, which saves
     * first.
     */
    override fun onBackPressed() {
        //禁止点击返回键退出
    }

    /**
     * Every field defaults to an empty string, so the activity can read them without null checks.
     */
    class PayLoad : Transportable {

        var roomId: String = ""
        var roomType: String = ""

        var title: String = ""
        var description: String = ""
        var color: String = ""
        var tag: String = ""
        var password: String = ""
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.container5 -> {
                //密码设置
                val dialog = RoomPasswordDialog(this, roomPassword, object : Action<String> {
                    override fun func(value: String?) {
                        roomPassword = value!!
                        roomPasswordText.text = value
                    }
                })
                // Dialogs are kept under passwordDialogTag in dialogManager, which closeActivity
                // destroys.
                dialogManager.putAndShow(passwordDialogTag, dialog)
            }
        }
    }


    private fun printLog(log: String) {
        Log.i("PrivateRoomSetting", "" + log)
    }

    /**
     * The selection state lives in the selected flag of each shared item, so getView draws the
     * highlight straight from the data.
     */
    class Adapter(var context: Context, var data: MutableList<PrivateRoomTagItem>) : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return getTagItem(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View
            var holder: ViewHolder
            // A new row is inflated only when no recycled view is given. Its ViewHolder is stored
            // in the view's tag so that reuse skips findViewById.
            if (convertView == null) {
                holder = ViewHolder()
                view = View.inflate(context, R.layout.layout_private_room_tag, null)
                holder.text = view.findViewById(R.id.tag_text) as CornerTextView
                holder.textContainer = view.findViewById(R.id.tag_text_container)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val data = getTagItem(position)
            try {
                data?.let {
                    holder.text!!.text = data.text
                    try {
                        var color = data.color
                        // A non-blank colour has "#" removed and then added back, so both stored
                        // forms parse. A blank colour becomes "#", which throws and is caught
                        // here.
                        color = if (data.color.isBlank()) color else data.color.replace("#", "")
                        holder.text!!.setCornerColor(Color.parseColor("#${color}"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (data.selected) {
                        holder.textContainer!!.setBackgroundResource(R.drawable.drawable_private_room_tag_clicked)
                    } else {
                        holder.textContainer!!.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return view
        }

        /**
         * Marks the item without clearing the others. A caller that wants a single selection calls
         * clearSelection first, as the grid click does.
         */
        fun selectItem(pos: Int) {
            data[pos].selected = true
            notifyDataSetChanged()
        }

        fun clearSelection() {
            data.forEach {
                it.selected = false
            }
            notifyDataSetChanged()
        }


        fun getTagItem(pos: Int): PrivateRoomTagItem? {
            // Returns the list element directly, so a position outside the list throws instead of
            // returning null.
            return data[pos]
        }

    }

    class ViewHolder {
        var text: CornerTextView? = null
        var textContainer: View? = null
    }

    override fun closeActivity() {
        super.closeActivity()
        // Dialogs kept by dialogManager are destroyed after the base close runs.
        dialogManager.destroy()
    }

    /**
     * handleSave 保存配置
     */
    fun handleSave() {
        // The name and introduction are always read from their edit texts. In custom mode the tag
        // comes from the edit text; otherwise the tag chosen from the grid stays.
        roomName = roomNameEditText.text.toString()
        roomIntroduce = roomIntroduceEditText.text.toString()
        if (customTagEnable) {
            tag = tagEditText.text.toString()
        }
        // A blank tag is sent without any check, while a non-blank one must pass
        // StringChecker.isValid. On failure a toast is shown and the screen stays open.
        if (tag.isBlank() || StringChecker.isValid(tag)) {
            // tagColor is sent as stored, which may come from the picker as "ffff0000" or from the
            // payload or preset in its own form. The screen closes right after sending, without
            // waiting for any reply.
            RoomSocketEngineHelper.sendUpdateTheme(roomName, roomIntroduce, tagColor, tag, roomPassword)
            closeActivity()
        } else {
            ToastToolKit.showRes(R.string.str_private_room_tag_input_error)
        }

    }


}
