package cn.sytarex.orbit.chat;

/**
 * JSON ==> db table
 * {"id":"","table":"set get fsdfsdfs","message":"{\"action\":\"show\",\"data_type\":\"visual_private\",\"data\":\"\"}","db":"midi","action":"joined room","key":"showcome"}
 * id, table, message,db,action,key
 */
public class BaseChatResponse {
    /**
     * Each field matches one JSON key in the class comment. message holds a nested JSON string.
     */
    String table;//"set get fsdfsdfs",
    String message;//\"{\"action\":\"show\",\"data_type\":\"visual_private\",\"data\":\"\"}"
    String db;//"midi"
    String action;//"joined room"
    String key;//"showcome"
    String id;

}
