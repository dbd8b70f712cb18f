/*
 * Kotlin Function1 that runs one query on the SQLiteConnection passed to invoke, against t_song or
 * t_song_sheet_state, filtered by the user id and playlist id given at construction. Kinds 0 and 2
 * read every matching song into a list of SongEntity, kind 1 deletes those songs, kind 3 reads the
 * first matching sheet state row, and any other kind deletes the sheet state rows. Each branch
 * prepares its own statement, binds the two values, steps it and closes it in a finally block, so
 * the caller handles only the connection.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import cybemex.project.common.room.entity.SongEntity;
import cybemex.project.common.room.entity.SongSheetStateEntity;

/**
 * Holds no connection of its own, so one instance can be invoked on any connection, and each call
 * re-runs the same query with the same two values.
 */
public final class PlaylistDbAction implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 3 pick a case, and every other value, such as 4 or -1,
     * falls to the sheet state delete.
     */
    public final int kind;
    public final String userId;
    /**
     * Bound as a long to the plist_id placeholder, and rows must match it exactly.
     */
    public final int plistId;

    public PlaylistDbAction(String userId, int plistId, int kind) {
        this.kind = kind;
        this.userId = userId;
        this.plistId = plistId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                String userId = this.userId;
                int plistId = this.plistId;
                // select * returns columns in table order, so each index below is looked up by
                // name rather than assumed from a position.
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("select * from t_song where user_id= ? and plist_id = ?");
                try {
                    // Placeholders are numbered from 1, so the user id fills the first ? and the
                    // playlist id the second.
                    statement.bindText(1, userId);
                    statement.bindLong(2, plistId);

                    // Each lookup fails at once if the result has no column of that name, so a
                    // renamed or dropped column is reported before any row is read.
                    int index_info_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "info_id");
                    int index_user_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                    int index_plist_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plist_id");
                    int index_t_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "t_id");
                    int index_author_name = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "author_name");
                    int index_song_name = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "song_name");
                    int index_timelength = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timelength");
                    int index_filesize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filesize");
                    int index_img = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "img");
                    int index_play_url = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "play_url");
                    int index_lyric_url = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lyric_url");
                    int index_progress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int index_state = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "state");
                    int index_song_type = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "song_type");
                    int index_hash = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hash");
                    int index_song_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "song_id");
                    int index_music_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "music_id");
                    int index_lyrics_type = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lyrics_type");
                    // A query with no matching rows yields an empty list, never null.
                    ArrayList songs = new ArrayList();
                    // step() moves to the next row and returns false after the last one, so each
                    // row is read exactly once.
                    while (statement.step()) {
                        SongEntity songEntity = new SongEntity();
                        // info_id is nullable and stored as a boxed Integer; the long is narrowed
                        // to int, which keeps the low 32 bits, so 4294967297 would become 1.
                        songEntity.setInfo_id(statement.isNull(index_info_id) ? null : Integer.valueOf((int) statement.getLong(index_info_id)));
                        songEntity.setUser_id(statement.isNull(index_user_id) ? null : statement.getText(index_user_id));
                        // plist_id, timelength, progress, state and song_type are read without a
                        // null check and narrowed to int in the same way.
                        songEntity.setPlist_id((int) statement.getLong(index_plist_id));
                        songEntity.setT_id(statement.isNull(index_t_id) ? null : statement.getText(index_t_id));
                        songEntity.setAuthor_name(statement.isNull(index_author_name) ? null : statement.getText(index_author_name));
                        songEntity.setSong_name(statement.isNull(index_song_name) ? null : statement.getText(index_song_name));
                        songEntity.setTimelength((int) statement.getLong(index_timelength));
                        // filesize is kept as a full long, unlike the other numeric columns.
                        songEntity.setFilesize(statement.getLong(index_filesize));
                        songEntity.setImg(statement.isNull(index_img) ? null : statement.getText(index_img));
                        songEntity.setPlay_url(statement.isNull(index_play_url) ? null : statement.getText(index_play_url));
                        songEntity.setLyric_url(statement.isNull(index_lyric_url) ? null : statement.getText(index_lyric_url));
                        songEntity.setProgress((int) statement.getLong(index_progress));
                        songEntity.setState((int) statement.getLong(index_state));
                        songEntity.setSong_type((int) statement.getLong(index_song_type));
                        songEntity.setHash(statement.isNull(index_hash) ? null : statement.getText(index_hash));
                        songEntity.setSong_id(statement.isNull(index_song_id) ? null : statement.getText(index_song_id));
                        songEntity.setMusic_id(statement.isNull(index_music_id) ? null : statement.getText(index_music_id));
                        songEntity.setLyrics_type(statement.isNull(index_lyrics_type) ? null : statement.getText(index_lyrics_type));
                        songs.add(songEntity);
                    }
                    // The finally block still runs after this return, so the statement is closed
                    // before the list reaches the caller.
                    return songs;
                } finally {
                    // Closing here also covers failures in the column lookups or the row reads, so
                    // no statement is left open on the connection.
                    statement.close();
                }
            }
            case 1: {
                String userId2 = this.userId;
                int plistId2 = this.plistId;
                SQLiteConnection connection = (SQLiteConnection) obj;
                // The connection is kept in a variable because the row count below must be read
                // from this same connection.
                SQLiteStatement statement = connection.prepare("delete from t_song where user_id = ? and plist_id = ?");
                try {
                    statement.bindText(1, userId2);
                    statement.bindLong(2, plistId2);
                    // A delete produces no rows, so a single step runs it completely.
                    statement.step();
                    // Read after step so that it reflects this delete; with no matching songs it
                    // returns 0, and the int is boxed to Integer for the Object return.
                    return SQLiteConnectionUtil.getTotalChangedRows(connection);
                } finally {
                    statement.close();
                }
            }
            case 2: {
                String userId3 = this.userId;
                int plistId3 = this.plistId;
                // Same query, bindings and column mapping as kind 0; each call builds a new list
                // of SongEntity.
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("select * from t_song where user_id= ? and plist_id = ?");
                try {
                    statement.bindText(1, userId3);
                    statement.bindLong(2, plistId3);

                    int index_info_id2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "info_id");
                    int index_user_id2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                    int index_plist_id2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plist_id");
                    int index_t_id2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "t_id");
                    int index_author_name2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "author_name");
                    int index_song_name2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "song_name");
                    int index_timelength2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timelength");
                    int index_filesize2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filesize");
                    int index_img2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "img");
                    int index_play_url2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "play_url");
                    int index_lyric_url2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lyric_url");
                    int index_progress2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int index_state2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "state");
                    int index_song_type2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "song_type");
                    int index_hash2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hash");
                    int index_song_id2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "song_id");
                    int index_music_id2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "music_id");
                    int index_lyrics_type2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lyrics_type");
                    // A new list is created on every call, so results from separate invocations
                    // are never shared.
                    ArrayList songs2 = new ArrayList();
                    while (statement.step()) {
                        SongEntity songEntity2 = new SongEntity();
                        songEntity2.setInfo_id(statement.isNull(index_info_id2) ? null : Integer.valueOf((int) statement.getLong(index_info_id2)));
                        songEntity2.setUser_id(statement.isNull(index_user_id2) ? null : statement.getText(index_user_id2));
                        songEntity2.setPlist_id((int) statement.getLong(index_plist_id2));
                        songEntity2.setT_id(statement.isNull(index_t_id2) ? null : statement.getText(index_t_id2));
                        songEntity2.setAuthor_name(statement.isNull(index_author_name2) ? null : statement.getText(index_author_name2));
                        songEntity2.setSong_name(statement.isNull(index_song_name2) ? null : statement.getText(index_song_name2));
                        songEntity2.setTimelength((int) statement.getLong(index_timelength2));
                        songEntity2.setFilesize(statement.getLong(index_filesize2));
                        songEntity2.setImg(statement.isNull(index_img2) ? null : statement.getText(index_img2));
                        songEntity2.setPlay_url(statement.isNull(index_play_url2) ? null : statement.getText(index_play_url2));
                        songEntity2.setLyric_url(statement.isNull(index_lyric_url2) ? null : statement.getText(index_lyric_url2));
                        songEntity2.setProgress((int) statement.getLong(index_progress2));
                        songEntity2.setState((int) statement.getLong(index_state2));
                        songEntity2.setSong_type((int) statement.getLong(index_song_type2));
                        songEntity2.setHash(statement.isNull(index_hash2) ? null : statement.getText(index_hash2));
                        songEntity2.setSong_id(statement.isNull(index_song_id2) ? null : statement.getText(index_song_id2));
                        songEntity2.setMusic_id(statement.isNull(index_music_id2) ? null : statement.getText(index_music_id2));
                        songEntity2.setLyrics_type(statement.isNull(index_lyrics_type2) ? null : statement.getText(index_lyrics_type2));
                        songs2.add(songEntity2);
                    }
                    return songs2;
                } finally {
                    statement.close();
                }
            }
            case 3: {
                String userId4 = this.userId;
                int plistId4 = this.plistId;
                // The user and playlist pair may match several sheet state rows, but only the
                // first row returned is used.
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("select * from t_song_sheet_state where user_id = ? and plist_id = ?");
                try {
                    statement.bindText(1, userId4);
                    statement.bindLong(2, plistId4);

                    // _id is not a constructor argument, so its index is kept for assigning the id
                    // field after construction.
                    int index_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                    int index_user_id3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                    int index_plist_id3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plist_id");
                    int index_update_time = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_time");
                    // Stays null when no row matches, so the caller gets null rather than an empty
                    // entity.
                    SongSheetStateEntity songSheetStateEntity = null;
                    // An if rather than a loop, so rows after the first are never read.
                    if (statement.step()) {
                        String userIdValue = statement.isNull(index_user_id3) ? null : statement.getText(index_user_id3);
                        int plistIdValue = (int) statement.getLong(index_plist_id3);
                        String updateTime = statement.isNull(index_update_time) ? null : statement.getText(index_update_time);
                        songSheetStateEntity = new SongSheetStateEntity(userIdValue, plistIdValue, updateTime);
                        // id is null when the column is NULL and otherwise holds the value
                        // narrowed to int.
                        songSheetStateEntity.id = statement.isNull(index_id) ? null : Integer.valueOf((int) statement.getLong(index_id));
                    }
                    return songSheetStateEntity;
                } finally {
                    statement.close();
                }
            }
            default: {
                String userId5 = this.userId;
                int plistId5 = this.plistId;
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Removes every sheet state row for the pair; the count read after the step tells
                // the caller how many rows were removed, and it is 0 if none matched.
                SQLiteStatement statement = connection.prepare("delete from t_song_sheet_state where user_id = ? and plist_id = ?");
                try {
                    statement.bindText(1, userId5);
                    statement.bindLong(2, plistId5);
                    statement.step();
                    return SQLiteConnectionUtil.getTotalChangedRows(connection);
                } finally {
                    statement.close();
                }
            }
        }
    }
}
