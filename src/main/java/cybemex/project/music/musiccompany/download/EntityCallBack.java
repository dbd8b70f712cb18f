package cybemex.project.music.musiccompany.download;

/**
 * @hide
 **/
public interface EntityCallBack {

}
