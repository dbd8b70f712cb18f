package cybemex.project.common.db.entity;

import java.util.Date;

/**
 * One temporary room message of a conversation; ownerId is the uniqueId of its
 * RoomTempMsgListRecordEntity.
 */
public class RoomTempMsgRecordEntity {

    public Long id;
    public String ownerId;
    public String sender;
    public String receiver;
    public String content;
    public String image;
    public boolean lobby;
    public boolean unread;
    public Date date;

    public RoomTempMsgRecordEntity(Long id, String ownerId, String sender, String receiver, String content, String image, boolean lobby, boolean unread, Date date) {
        this.id = id;
        this.ownerId = ownerId;
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        this.image = image;
        this.lobby = lobby;
        this.unread = unread;
        this.date = date;
    }

    public RoomTempMsgRecordEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSender() {
        return this.sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean getLobby() {
        return this.lobby;
    }

    public void setLobby(boolean lobby) {
        this.lobby = lobby;
    }

    public boolean getUnread() {
        return this.unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
