/*
 * Carries the parameters of a game room action through getters and setters. The room-id
 * constructor sets only roomId. The four-argument constructor sets level, childType, userId and
 * token. Every other field keeps its initializer. Most strings start as "" so their getters return
 * non-null until a setter passes null. cover and cover_id start null.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class GameActionBean implements Keepable {

    private String level = "";
    private String childType = "";

    private String roomId = "";
    private String password = "";

    private String userId = "";
    private String location = "";
    private String token = "";

    private boolean isCreate = false;
    /**
     * No initializer, so this and cover_id stay null unless set, unlike the other strings.
     */
    private String cover;
    private String cover_id;
    private String title = "";
    private String country_code = "";
    /**
     * Defaults to 2 until setPersons overrides it.
     */
    private long persons = 2;
    /**
     * Defaults to 6 until setPlayer_count overrides it.
     */
    private long player_count = 6;
    /**
     * Kept as a String, not a number, with a default of "6".
     */
    private String dices = "6";


    /**
     * Leaves level, childType, userId, token and the creation fields at their defaults.
     */
    public GameActionBean(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Leaves roomId and password as "" and isCreate false.
     */
    public GameActionBean(String level, String childType, String userId, String token) {
        this.level = level;
        this.childType = childType;

        this.userId = userId;
        this.token = token;
    }

    public GameActionBean() {
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isCreate() {
        return isCreate;
    }

    /**
     * Setter for the isCreate flag, whose getter is isCreate().
     */
    public void setCreate(boolean create) {
        isCreate = create;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_id() {
        return cover_id;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public long getPersons() {
        return persons;
    }

    public void setPersons(long persons) {
        this.persons = persons;
    }

    public long getPlayer_count() {
        return player_count;
    }

    public void setPlayer_count(long player_count) {
        this.player_count = player_count;
    }

    public String getDices() {
        return dices;
    }

    public void setDices(String dices) {
        this.dices = dices;
    }
}
