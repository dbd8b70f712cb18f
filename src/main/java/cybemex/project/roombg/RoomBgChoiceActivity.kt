/*
 * Lets the user pick a room background from uploaded images or from one system image, moving a
 * single selection mark between them. start packs the lists and the current url into an intent and
 * starts this activity for a result. initView reads them back, marks the entries matching
 * checkedUrl, and wires the grid, the system image and the buttons. Clicking a grid item moves the
 * mark and checkedUrl to that item and clears the system mark. A back press returns RESULT_OK.
 */
package cybemex.project.roombg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseActivity
import cybemex.project.common.tool.GridSpacingItemDecoration
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.roombg.adapter.ChoiceBgAdapter
import cybemex.project.roombg.bean.RoomBgBean

import unnamed.RoomBgChoiceClickListener
import unnamed.SingletonProvider

/**
 * 房间背景选择页
 */
class RoomBgChoiceActivity : BaseActivity() {
  var backButton: AppCompatImageButton? = null
  var titleView: AppCompatTextView? = null
  var rightText: AppCompatTextView? = null
  var uploadBgRecycler: RecyclerView? = null
  /**
   * Created on first use from SingletonProvider and cast; the cast throws if another type comes
   * back.
   */
  val choiceAdapter: ChoiceBgAdapter by lazy { SingletonProvider(19)() as ChoiceBgAdapter }
  var choiceBgGroup: Group? = null
  var systemBgView: AppCompatImageView? = null
  var systemBgCheckedView: AppCompatImageView? = null
  var uploadList: ArrayList<RoomBgBean>? = null
  var systemBg: RoomBgBean? = null
  /**
   * Url of the current selection; it is updated on each grid click.
   */
  var checkedUrl: String? = null
  var screenType: Int = DEFAULT_SCREEN_TYPE

  companion object {
    const val DEFAULT_SCREEN_TYPE = 0
    /**
     * The extra keys here must match the ones initView reads. The result arrives with request code
     * 0.
     */
    fun start(activity: BaseActivity, screenType: Int, uploadList: ArrayList<RoomBgBean>?, systemBg: RoomBgBean?, checkedUrl: String?) {

      val intent = Intent(activity, RoomBgChoiceActivity::class.java)
      intent.putExtra("screen_type", screenType)
      intent.putParcelableArrayListExtra("up_load_list", uploadList)
      intent.putExtra("system_bg", systemBg)
      intent.putExtra("checked_url", checkedUrl)
      activity.startActivityForResult(intent, 0)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_room_bg_choice
  }

  override fun initView() {
    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
      or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    Utils.setWindowStatusBarColor(this, R.color.color_FFFFFF)
    Utils.setWindowStatusBarTheme(this, true)
    Utils.setWindowStatusBarTheme(this, true)

    backButton = findViewById(R.id.back_btn)
    titleView = findViewById(R.id.title_tv)
    rightText = findViewById(R.id.right_tv)
    rightText?.visibility = View.VISIBLE
    uploadBgRecycler = findViewById(R.id.up_load_bg_rv)
    choiceBgGroup = findViewById(R.id.choice_bg_group)
    systemBgView = findViewById(R.id.system_bg_iv)
    systemBgCheckedView = findViewById(R.id.system_bg_checked_iv)
    screenType = intent.getIntExtra("screen_type", DEFAULT_SCREEN_TYPE)
    // Screen types 1 to 3 choose the left, middle or right title; 0 and any other value get the
    // general title.
    val titleRes: Int = when (screenType) {
      1 -> R.string.choice_left_screen_bg
      2 -> R.string.choice_mid_screen_bg
      3 -> R.string.choice_right_screen_bg
      else -> R.string.choice_bg
    }
    titleView?.text = getString(titleRes)
    rightText?.text = getString(R.string.complete)
    uploadList = intent.getParcelableArrayListExtra("up_load_list")
    systemBg = intent.getParcelableExtra("system_bg")
    checkedUrl = intent.getStringExtra("checked_url")

    // A null list leaves the upload group as laid out; an empty one hides it.
    if (uploadList != null) {
      if (uploadList?.isEmpty() == true) {
        choiceBgGroup?.visibility = View.GONE
      } else {
        uploadList?.forEach {
          // An item counts as checked when Utils.getIndexOfStr gives the same result for its url
          // as for checkedUrl.
          it.checked = Utils.getIndexOfStr(it.url, "?") == Utils.getIndexOfStr(checkedUrl, "?")
        }
        val gridLayoutManager = WrapContentGridLayoutManager(this, 3)
        uploadBgRecycler?.layoutManager = gridLayoutManager
        uploadBgRecycler?.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(10f)))
        uploadBgRecycler?.adapter = choiceAdapter
        choiceAdapter.submitList(uploadList)
        // Example with three items and position 1: items 0 and 2 are unchecked, item 1 is checked
        // and its url becomes checkedUrl. The labelled return skips only the unchecking step for
        // that one item, like a continue.
        choiceAdapter.setOnItemClickListener { _, _, position ->
          uploadList?.forEachIndexed { index, item ->
            if (index == position) {
              item.checked = true
              checkedUrl = item.url
              return@forEachIndexed
            }
            item.checked = false
          }
          // Rebinds every row with a payload, so the mark leaves the row picked before.
          choiceAdapter.notifyItemRangeChanged(0, uploadList?.size ?: 0, HashMap<String, Any>())
          // Picking an upload clears the system background's mark, so the two do not both show as
          // selected after a grid click.
          if (systemBg?.checked == true) {
            systemBg?.checked = false
            systemBgCheckedView?.setImageResource(R.drawable.drawable_white_oval)
          }
        }
      }
    }
    // The system image uses the same match rule as the grid, and its check view shows either the
    // selected icon or a plain oval.
    systemBg?.let {
      it.checked = Utils.getIndexOfStr(it.url, "?") == Utils.getIndexOfStr(checkedUrl, "?")
      PicassoUtils.loadWithLoader(systemBgView, it.url)
      systemBgCheckedView?.setImageResource(if (it.checked) R.drawable.ic_room_bg_sel else R.drawable.drawable_white_oval)
    }
    // Each view gets its own click code: 0 for back, 1 for the system image, 2 for complete.
    backButton?.setOnClickListener(RoomBgChoiceClickListener(this, 0))
    systemBgView?.setOnClickListener(RoomBgChoiceClickListener(this, 1))
    rightText?.setOnClickListener(RoomBgChoiceClickListener(this, 2))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered with this activity as owner, so the callback is removed when the activity is
    // destroyed.
    onBackPressedDispatcher.addCallback(this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          setResult(RESULT_OK)
          // Disabling first makes the repeated dispatch skip this callback and pass on to the next
          // handler or the default back handling. Left enabled, the callback would call itself
          // again.
          isEnabled = false
          onBackPressedDispatcher.onBackPressed()
        }
      })
  }
}
