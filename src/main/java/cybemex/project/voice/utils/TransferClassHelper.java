/*
 * Converts between the app's model classes. Server response and message events become
 * VoiceMessageBean, with the last flag set to true for pushed messages and false for responses.
 * Enter-room user items become member data or PersonalData. Prepared songs and local entities
 * become MusicOrderSong for display. FM square audios become MusicInfo lists, and MusicDataEntity
 * and MusicInfo convert both ways. Most methods are field copies with some unit changes:
 * milliseconds to seconds for recorded music, seconds to milliseconds for square audio. Null input
 * leads to an empty object, null or an empty list, depending on the method.
 */
package cybemex.project.voice.utils;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.model.ServerResponseEventOver;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.fmroom.model.FMSquareAudios;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.daoentity.MusicInfoNew;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.model.MusicOrderSong;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class TransferClassHelper {

    /****************************************************************************************
     ************************************ Server 包类转换 *************************************
     ****************************************************************************************/
    public static UnifiedBridgeModel.RNRecordMusicBean RecordMusicToRN(MusicDataEntity recordMusic) {
        // The bean is created before the null check, so a null entity gives an empty bean rather
        // than null.
        UnifiedBridgeModel.RNRecordMusicBean recordMusicBean = new UnifiedBridgeModel.RNRecordMusicBean();
        if (recordMusic == null) {
            return recordMusicBean;
        }

        recordMusicBean.local_id = recordMusic.getExtraData();
        recordMusicBean.file_path = recordMusic.getLocalPath();
        recordMusicBean.avater = recordMusic.getImg();
        recordMusicBean.music_id = recordMusic.getId();
        recordMusicBean.song_name = recordMusic.getSong_name();
        recordMusicBean.room_id = recordMusic.getRoomId();
        // The creation time is divided by 1000 before being sent.
        recordMusicBean.creat_time = recordMusic.getTime() / 1000;
        // timelength must be numeric text; null, empty or non-numeric text makes parseInt throw.
        // The int division truncates, so "95400" becomes 95.
        recordMusicBean.length = Integer.parseInt(recordMusic.getTimelength()) / 1000;
        recordMusicBean.size = recordMusic.getFilesize();

        // Status is 0 only for the recorded state; every other state maps to 1.
        if (recordMusic.getState() == MusicState.Companion.getRecordedState()) {
            recordMusicBean.status = 0;
        } else {
            recordMusicBean.status = 1;
        }
        return recordMusicBean;
    }

    public static VoiceMessageBean ServerResponse2VoiceMessage(@Nonnull ServerResponseEvent oriented) {
        // The final false marks a response. The Over variants build the same bean from their own
        // event type.
        return new VoiceMessageBean(oriented.code, oriented.msg_id, oriented.type, oriented.payload, oriented.message, false);
    }

    public static VoiceMessageBean ServerMessage2VoiceMessage(@Nonnull ServerMessageEvent disposable) {
        // The final true marks a server-pushed message rather than a response.
        return new VoiceMessageBean(disposable.code, disposable.msg_id, disposable.type, disposable.payload, disposable.message, true);
    }

    public static VoiceMessageBean ServerResponseOver2VoiceMessage(@Nonnull ServerResponseEventOver oriented) {
        return new VoiceMessageBean(oriented.code, oriented.msg_id, oriented.type, oriented.payload, oriented.message, false);
    }

    public static VoiceMessageBean ServerMessageOver2VoiceMessage(@Nonnull ServerMessageEventOver disposable) {
        return new VoiceMessageBean(disposable.code, disposable.msg_id, disposable.type, disposable.payload, disposable.message, true);
    }
    /****************************************************************************************
     ************************************ Server 包类转换 *************************************
     ****************************************************************************************/

    /****************************************************************************************
     ********************************** PersonalData 类转换 ***********************************
     ****************************************************************************************/
    public static RoomMember.RoomMemberData EnterRoomUser2GameMemberData(@Nonnull EnterRoomResult.EnterRoomUserItem mine) {
        RoomMember.RoomMemberData game = new RoomMember.RoomMemberData();
        game.uid = mine.uid;
        game.userId = mine.id;
        game.userName = mine.name;
        game.userSex = mine.sex;
        game.position = mine.position;
        // The level is stored as text. Both uid and id are copied, into uid and userId.
        game.userLevel = String.valueOf(mine.level);
        game.userImage = mine.avatar;
        return game;
    }


    public static PersonalData EnterRoomItem2PersonalData(@Nonnull EnterRoomResult.EnterRoomUserItem mine) {
        PersonalData personalData = new PersonalData();
        personalData.setUserId(mine.id);
        personalData.setUserName(mine.name);
        personalData.setOut(mine.isOut);
        personalData.setUserSex(mine.sex);
        personalData.setSelfPosition(mine.position);
        personalData.setOffline(mine.is_disconnected);
        personalData.setPrepared(mine.prepared);
        personalData.setSpeaking(mine.speaking);
        personalData.setImageUrl(mine.avatar);
        personalData.setCanSpeak(mine.canSpeak);
        // A state of "limit" sets the mic ban and "free" sets free style. Any other value,
        // including null, clears both, because TextUtils.equals accepts null.
        personalData.setBanMic(TextUtils.equals("limit", mine.state));
        personalData.setFreeStyle(TextUtils.equals("free", mine.state));
        personalData.setUid(mine.uid);
        return personalData;
    }
    /****************************************************************************************
     ********************************** PersonalData 类转换 ***********************************
     ****************************************************************************************/


    /****************************************************************************************
     ********************************** MusicOrderSong 转换 ***********************************
     **********************************  用于界面展示转换  ************************************
     ****************************************************************************************/
    public static MusicOrderSong MusicPrepareSong2MusicOrderSong(PrepareSingBean.PrepareSong song) {
        // A null song yields an order song that keeps all its default field values.
        MusicOrderSong orderSong = new MusicOrderSong();
        if (song != null) {
            orderSong.id = song.getMusic_id();
            orderSong.orderId = song.getBooker();
            orderSong.headImg = song.getImg();
            orderSong.author = song.getAuthor_name();
            orderSong.songName = song.getSong_name();
            orderSong.lyricUrl = song.getLyric_url();
            orderSong.playUrl = song.getPlay_url();
            orderSong.order = song.getBooker_name();
            orderSong.orderImg = song.getBooker_avatar();
            orderSong.book_type = song.getBook_type();
            orderSong.bookers = song.getBookers();
            orderSong.large_chorus_type = song.getLarge_chorus_type();
            orderSong.large_chorus_allow_ids = song.getLarge_chorus_allow_ids();
            orderSong.large_chorus_users = song.getLarge_chorus_users();
            orderSong.singId = song.getId();
        }
        return orderSong;
    }

    public static MusicOrderSong MusicPrepareSong2MusicOrderSong(PrepareSingBean prepareSingBean) {
        MusicOrderSong orderSong = new MusicOrderSong();
        // prepareSingBean itself must not be null. Only a missing inner song falls back to an
        // empty order song.
        PrepareSingBean.PrepareSong song = prepareSingBean.getSong();
        if (song != null) {
            return MusicPrepareSong2MusicOrderSong(song);
        }
        return orderSong;
    }

    public static MusicOrderSong MusicDataEntity2MusicOrderSong(MusicDataEntity entity) {
        // The entity is not null-checked, so a null argument fails on the first getter.
        MusicOrderSong musicOrderSong = new MusicOrderSong();
        musicOrderSong.id = entity.getId();
        musicOrderSong.headImg = entity.getImg();
        musicOrderSong.author = entity.getAuthor_name();
        musicOrderSong.songName = entity.getSong_name();
        // The orderer's name, id and image come from the current global user, not from the entity.
        musicOrderSong.order = GlobalUserState.getGlobalState().getUserName();
        musicOrderSong.orderId = GlobalUserState.getGlobalState().getUserId();
        // orderPosition keeps its default when there is no personal data.
        if (PersonalDataHelper.getPersonalData() != null) {
            musicOrderSong.orderPosition = PersonalDataHelper.getPersonalData().getSelfPosition();
        }
        musicOrderSong.lyricUrl = entity.getLyric_url();
        musicOrderSong.playUrl = entity.getPlay_url();
        musicOrderSong.orderImg = GlobalUserState.getGlobalState().getUserIcon();
        musicOrderSong.music_id = entity.getMusic_id();
        musicOrderSong.lyrics_type = entity.getLyrics_type();
        return musicOrderSong;
    }

    /****************************************************************************************
     ********************************** MusicOrderSong 转换 ***********************************
     **********************************  用于界面展示转换  ************************************
     ****************************************************************************************/

    /****************************************************************************************
     ************************************* 界面展示 歌曲转换 ***********************************
     ****************************************************************************************/

    public static List<MusicInfo> SquareDataToMusicInfo(FMSquareAudios lastHotAudio) {

        // Returns an empty list for null input, null or empty datas, or audio lists that are all
        // null or empty. Otherwise every audio of every square item becomes one MusicInfo, in
        // input order.
        List<MusicInfo> musicInfoList = new ArrayList<>();
        if (lastHotAudio != null) {
            List<FMSquareAudios.SquareAudio> squareAudioList = lastHotAudio.datas;
            if (squareAudioList != null && !squareAudioList.isEmpty()) {
                for (FMSquareAudios.SquareAudio squareAudio : lastHotAudio.datas) {
                    if (squareAudio != null) {
                        // The author name defaults to empty text when the poster is missing.
                        String name = "";
                        FMSquareAudios.Poster poster = squareAudio.poster;
                        if (poster != null) {
                            name = poster.name;
                        }
                        List<FMSquareAudios.Audio> audioList = squareAudio.audios;
                        if (audioList != null && !audioList.isEmpty()) {
                            for (FMSquareAudios.Audio audio : squareAudio.audios) {
                                MusicInfo musicInfo = new MusicInfo();
                                // song_id fills both id and song_id. t_id takes the parent square
                                // item's _id, so audios from one item share it.
                                musicInfo.setId(audio.song_id);
                                musicInfo.setSong_id(audio.song_id);
                                musicInfo.setT_id(squareAudio._id);
                                musicInfo.setSong_name(audio.song_name);
                                musicInfo.setAuthor_name(name);
                                musicInfo.setFilesize(audio.size);
                                // Converts seconds to milliseconds; a length of 30 becomes 30000.
                                musicInfo.setTimelength(audio.length * 1000);
                                musicInfo.setState(MusicState.Companion.getSquareAudioState());
                                musicInfo.setImg(audio.default_img);
                                musicInfo.setPlay_url(audio.url);
                                // The same object is added before the remaining setters run, so
                                // the later fields still show up in the list entry.
                                musicInfoList.add(musicInfo);
                                musicInfo.setHash(audio.hash);
                                musicInfo.setIsStorage(audio.is_storage);
                                // Each "Z" in created_at is replaced with " UTC" so the text has
                                // the space and zone field that the pattern expects. On
                                // ParseException the stack trace is printed and create_time keeps
                                // its default.
                                String dateString = squareAudio.created_at.replace("Z", " UTC");
                                // A new formatter is created for every audio. The zone comes from
                                // the parsed text, not from the device default.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                                Date date = null;
                                try {
                                    date = df.parse(dateString);
                                    long ts = date.getTime();
                                    musicInfo.setCreate_time(ts);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
        }
        return musicInfoList;
    }

    public static List<MusicInfo> parseMusicInfoToMusicInfo(List<MusicInfoNew> musicInfoNewList) {
        List<MusicInfo> musicInfoList = new ArrayList<>();
        if (musicInfoNewList != null && !musicInfoNewList.isEmpty()) {
            for (MusicInfoNew musicInfoNew : musicInfoNewList) {

            }
        }
        return musicInfoList;
    }

    /**
     * 将 MusicData 实体转换为 MusicInfo 实体
     */
    public static MusicInfo MusicDataToMusicInfo(MusicDataEntity localMusic) {
        // Null input returns null, unlike RecordMusicToRN, which returns an empty bean.
        if (localMusic == null) {
            return null;
        }

        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setId(localMusic.getId());
        musicInfo.setSong_name(localMusic.getSong_name());
        musicInfo.setAuthor_name(localMusic.getAuthor_name());
        // The timelength text is parsed back to an int with no unit change; non-numeric text
        // throws.
        musicInfo.setTimelength(Integer.parseInt(localMusic.getTimelength()));
        musicInfo.setFilesize(localMusic.getFilesize());
        musicInfo.setImg(localMusic.getImg());
        musicInfo.setPlay_url(localMusic.getPlay_url());
        musicInfo.setLyric_url(localMusic.getLyric_url());
        musicInfo.setBitrate(localMusic.getBitrate());
        musicInfo.setMusic_type(localMusic.getMusic_type());
        musicInfo.setProgress(localMusic.getProgress());
        musicInfo.setState(localMusic.getState());
        musicInfo.setIs_storage(localMusic.getIs_storage());
        // song_type is fixed at 1 for every converted local entity.
        musicInfo.setSong_type(1);
        musicInfo.setCreate_time(localMusic.getCreate_time());
        return musicInfo;
    }

    /**
     * 将 MusicInfo 实体转换为 MusicData 实体
     */
    public static MusicDataEntity MusicInfoToMusicData(MusicInfo thirdMusic) {
        if (thirdMusic == null) {
            return null;
        }
        // Null input returns null.
        MusicDataEntity localMusic = new MusicDataEntity();
        localMusic.setId(thirdMusic.getId());
        localMusic.setFilesize(thirdMusic.getFilesize());
        localMusic.setImg(thirdMusic.getImg());
        localMusic.setPlay_url(thirdMusic.getPlay_url());
        localMusic.setLyric_url(thirdMusic.getLyric_url());
        localMusic.setSong_name(thirdMusic.getSong_name());
        // timelength is written back as text, which reverses the parse in MusicDataToMusicInfo.
        localMusic.setTimelength(String.valueOf(thirdMusic.getTimelength()));
        localMusic.setAuthor_name(thirdMusic.getAuthor_name());
        localMusic.setBitrate(thirdMusic.getBitrate());
        localMusic.setMusic_type(thirdMusic.getMusic_type());
        localMusic.setProgress(thirdMusic.getProgress());
        // The state is always set to imported, whatever the source's state, so a round trip
        // through MusicDataToMusicInfo does not keep the original state.
        localMusic.setState(MusicState.Companion.getImportedState());
        localMusic.setIs_storage(thirdMusic.getIs_storage());
        localMusic.setCreate_time(thirdMusic.getCreate_time());
        localMusic.setMusic_id(thirdMusic.getMusic_id());
        localMusic.setLyrics_type(thirdMusic.getLyrics_type());
        return localMusic;
    }
    /****************************************************************************************
     ************************************* 界面展示 歌曲转换 ***********************************
     ****************************************************************************************/
}
