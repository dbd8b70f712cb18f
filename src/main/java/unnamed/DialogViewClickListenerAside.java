package unnamed;


/**
 * Case 0 of DialogViewClickListener, moved aside: nothing constructs a DialogViewClickListener, and
 * the case calls AnonymousRoomUIComponentImpl.onMusicAlbumClick, which exists nowhere in the program.
 */
final class DialogViewClickListenerAside {
    static void case0(int kind, android.view.View target, android.view.View view) {
        switch (kind) {
        case 0:
            cybemex.project.voice.component.AnonymousRoomUIComponentImpl.onMusicAlbumClick(target, view);
            break;
        }
    }
}
