package cybemex.project.music.musiccompany.download;

/**
 * @hide
 **/
public class StringEntityHandler {

}
