package cybemex.project.common.effect.fasteranim;

/**
 * Common control for the frame animators; release also clears their frames.
 */
public interface IFasterAnim {

    void release(); //释放clear

    void start(); //开启

    void stop(); //停止

}
