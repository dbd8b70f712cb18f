/*
 * Its toString always returns fixed JSON with null firstLevelBeans and zero totalCount.
 */
package cybemex.liteVideo.comments.bean;

public class CommentEntity {

    @Override
    public final String toString() {
        return "{\"firstLevelBeans\":null,\"totalCount\":0}";
    }
}
