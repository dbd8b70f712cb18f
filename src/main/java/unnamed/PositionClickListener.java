package unnamed;

import cybemex.project.common.engine.gme.GmeEngineManager;

/**
 * Runs once the GME engine has entered its room: then the room share for gameCode and scene
 * starts. The flag tells where it was queued from (1 straight away, 0 after the audio socket
 * connected); both start the share the same way.
 */
public final class PositionClickListener implements Runnable {
    public final String gameCode;
    public final String scene;
    public final int flag;

    public PositionClickListener(String gameCode, String scene, int flag) {
        this.gameCode = gameCode;
        this.scene = scene;
        this.flag = flag;
    }

    @Override
    public void run() {
        GmeEngineManager.getGmeEngine().startShareRoom(gameCode, scene);
    }
}
