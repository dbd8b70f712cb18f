/*
 * Declares an empty generic abstract callback type with no members.
 */
package cybemex.project.music.musiccompany.download;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AjaxCallBack<T> {

}
