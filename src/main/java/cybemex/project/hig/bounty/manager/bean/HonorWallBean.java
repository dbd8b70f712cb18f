/*
 * Keepable data holder for a paged result: limit, skip and time sit beside a list of HonorDocs
 * rows and a separate list of UserInfo entries. Each HonorDocs row holds a rank, ids, a
 * create_time and an HonorTournamentInfo whose info field reuses SignUpUserInfos.SingUpData.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.hig.bounty.action.SignUpUserInfos;

public class HonorWallBean implements Keepable {

    public int limit;
    public int skip;
    public Long time;
    public ArrayList<HonorDocs> docs;
    public ArrayList<UserInfo> userInfos;


    public static class UserInfo implements Keepable {
        public String _id;
        public String name;
        public String image;
        public String uid;
        public String id;

    }


    public static class HonorDocs implements Keepable {
        public int rank;
        public String tournament_id;
        public HonorTournamentInfo tournament_info;
        public String _id;
        public long create_time;
        public int __v;
        public String user_id;

        public class HonorTournamentInfo implements Keepable {
            public String game_type;
            public SignUpUserInfos.SingUpData info;
            public String _id;
        }
    }
}
