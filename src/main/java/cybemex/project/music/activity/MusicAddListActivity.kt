/*
 * Shows the details of one music list. It copies transported data and intent extras into a
 * MusicListViewModel, then hosts a MusicListInfoFragment built with that view model. The view
 * model is filled before the fragment is added, so the fragment starts with those values.
 */
package cybemex.project.music.activity

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import cybemex.project.common.base.BaseActivity
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.music.fragment.MusicListInfoFragment
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.viewmodel.MusicListViewModel

@ExperimentalCoroutinesApi
class MusicAddListActivity : BaseActivity() {
    companion object {
        /** Read (and then not used) by the decompiler's split callbacks of this screen. */
        const val DEFAULT_INT = 0
    }

    private val viewModelLazy = lazy { MusicListViewModel() }
    private val viewModel: MusicListViewModel get() = viewModelLazy.value
    override fun getLayoutId(): Int {
        return R.layout.activity_add_music_list
    }

    override fun initView() {
        BarUtils.setTransparentStatusBar(window)
        // The nullable cast lets a missing transport pass as null, but a value of another type
        // throws ClassCastException.
        viewModel.deleteResultLiveData.setValue(TransportHelper.getTransport("ADDED_MUSIC") as ArrayList<MusicInfo>?)
        viewModel.musicListInfoLiveData.setValue(TransportHelper.getTransport("MusicAddListActivity"))
        // The list id from the intent is stored in pageIndex and the list name in keyword.
        viewModel.pageIndex = IntentDataHelper.getFromMusicListId(intent)
        viewModel.keyword = IntentDataHelper.getFromMusicListName(intent)

        // The title is set only when list info was transported; otherwise the layout's own text
        // remains.
        viewModel.musicListInfoLiveData.value?.let {
            findViewById<AppCompatTextView>(R.id.title_tv).text = it.name
        }

        findViewById<AppCompatImageButton>(R.id.back_btn).setOnClickListener {
            finish()
        }

        // The fragment receives the view model through its constructor rather than looking it up,
        // so both share the same state.
        supportFragmentManager.beginTransaction().add(R.id.fl,
                MusicListInfoFragment(viewModel), "MusicListInfoFragment")
                .commit()
    }


}
