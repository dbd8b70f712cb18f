/*
 * Deletes a music entry picked in a dialog. Either branch removes the entity's data and info
 * records and the FM file, posts an EventBus event with -100, then dismisses the dialog. Code 0
 * deletes the local file and posts an upload event. Any other code deletes the KTV file, resets
 * the entity to stateDownNon and posts a download event.
 */
package unnamed

import com.garteria.FileToolKit
import cybemex.project.MainApplication
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.dialog.KTVOverDialog
import cybemex.project.music.musiccompany.event.MusicEvent
import org.greenrobot.eventbus.EventBus

class MusicDataDeleteTask(
        val entity: MusicDataEntity,
        val dialog: KTVOverDialog,
        private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                MainApplication.instance.musicDataEntityHelper.delete(entity.get_mid());
                FileToolKit.deleteFile(entity.localPath)
                MainApplication.instance.musicInfoHelper.delete(entity.id)
                FileToolKit.deleteFMFile(entity.play_url)
                EventBus.getDefault().post(MusicEvent.MusicUpLoadEvent(entity, -100));
                // The dialog is dismissed only after every deletion and the event post have run.
                dialog.dismiss()
            }
            else -> {
                MainApplication.instance.musicDataEntityHelper.delete(entity.get_mid());
                FileToolKit.deleteKTVFile(entity.play_url)
                MainApplication.instance.musicInfoHelper.delete(entity.id)
                FileToolKit.deleteFMFile(entity.play_url)
                // The state is reset before posting, so subscribers receive the entity already
                // marked as not downloaded.
                entity.state = MusicState.stateDownNon
                EventBus.getDefault().post(MusicEvent.MusicDownLoadEvent(entity, -100))
                dialog.dismiss()
            }
        }

    }
}
