/*
 * Plain data holder for one user's profile, with a nested holder for that user's game record. All
 * fields are public and mutable. Both classes override toString to print every field, and the
 * outer one prints the nested record through the record's own toString.
 */
package cn.leancloud.chatkit.model;

public class UserInfoResult {
    public String id;
    public String name;
    public boolean is_friend;
    public int sex;
    public String image;
    /**
     * When unset, toString prints "game=null".
     */
    public UserInfoGameResult game;

    public static class UserInfoGameResult {
        public int win;
        public int lose;
        public int experience;
        public int level;

        @Override
        public String toString() {
            return "UserInfoGameResult{" +
                    "win=" + win +
                    ", lose=" + lose +
                    ", experience=" + experience +
                    ", level=" + level +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "UserInfoResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", is_friend=" + is_friend +
                ", sex=" + sex +
                ", image='" + image + '\'' +
                ", game=" + game +
                '}';
    }
}
