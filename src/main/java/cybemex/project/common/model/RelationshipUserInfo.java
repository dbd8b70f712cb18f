/*
 * Holds a user's name, image, id and integer sex; it is built either from all four values or
 * empty, which leaves the fields null and 0.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class RelationshipUserInfo implements Keepable{
    public String name;
    public String image;
    public String id;
    public int sex;
    public RelationshipUserInfo(String name, String image, String id, int sex){
        this.name=name;
        this.image=image;
        this.id=id;
        this.sex=sex;
    }
    public RelationshipUserInfo(){
        
    }
}
