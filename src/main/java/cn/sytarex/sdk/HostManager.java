/*
 * At class load, picks the flavor name and resolves the server addresses from per-flavor maps. APP
 * is set to "werewolf", the API, share and push hosts are looked up by that name, and the media
 * and audio URLs are then built from the resolved API_HOST. A flavor that has no entry in a map
 * gets null from it, and everything is fixed once the static block has run.
 */
package cn.sytarex.sdk;

import android.app.Application;
import android.util.Log;

import cn.sytarex.middleware.R;
import cn.sytarex.orbit.manager.OrbitManager;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/*
 * 新增后台
 * 1. HOST_MAP 添加flavor对应的ServiceHost
 * 2. PUSH_HOST_MAP 添加flavor对应的PushHost
 * 3. URI_MEDIA_SERVER_MAP移动服务器选择地址
 */
class HostManager { 
    public static final String HTTP  = "http://";
    public static final String HTTPS = "https://";

    /**
     * Checked once at class load; when this file exists, the xiaobanhui entries point at the
     * internal host.
     */
    public static final boolean REQUEST_INTERNAL = new File("/sdcard/sytarex/request_internal").exists();
 
    /**
     * Set to "werewolf" below regardless of AppManager.APP, which is the xiaobanhui name.
     */
    public static final String APP;
    
    public static final String API_HOST;
    public static final String SHARE_HOST;
    public static final String PUSH_HOST;
    
    private static final HashMap<String, String> HOST_MAP        = new HashMap<String, String>();
    private static final HashMap<String, String> PUSH_HOST_MAP  = new HashMap<String, String>();
    private static final HashMap<String, String> SHARE_HOST_MAP = new HashMap<String, String>();

    public static final String URI_AUDIO_SERVER;
    public static final String URI_MEDIA_SERVER;
    
    private static final HashMap<String, String> URI_AUDIO_SERVER_MAP   = new HashMap<String, String>(); 
    private static final HashMap<String, String> URI_MEDIA_SERVER_MAP   = new HashMap<String, String>(); 

    static {
        final Properties properties = new Properties();
        Application app = OrbitManager.getApplication();
        
        InputStream in = null;
        try {
            in = app.getResources().openRawResource(R.raw.orbit_framework_config);
            properties.load(in);
        } catch (Exception e) {
        } finally {
        	try {
				// If opening the resource throws, in is still null here, and the resulting
				// NullPointerException is caught and printed.
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        APP = "werewolf";
        Log.e("Host", APP);
    	
    	// Forces AppManager's static block to run.
    	AppManager.init();
        
        /**
         * Api服务器域名
         */
        HOST_MAP.put("xiaobanhui", REQUEST_INTERNAL ? "internal.api-one.example" : "api-two.example:8053");
        HOST_MAP.put("showcome",   "api-three.example:8053");
        HOST_MAP.put("test",       "staging.api-one.example:8093");
        HOST_MAP.put("werewolf",    "game.api-two.example");

        /**
         * 消息服务器域名
         */
        PUSH_HOST_MAP.put("showcome", "notify.api-one.example:8020");
        PUSH_HOST_MAP.put("test", "staging.api-one.example:8093");
        
        SHARE_HOST_MAP.put("xiaobanhui", REQUEST_INTERNAL ? "internal.api-one.example" : "api-two.example");

        // With APP "werewolf", API_HOST becomes "game.api-two.example", while SHARE_HOST and
        // PUSH_HOST are null because neither map has a "werewolf" key.
        API_HOST = HOST_MAP.get(APP);
        SHARE_HOST = SHARE_HOST_MAP.get(APP);
        PUSH_HOST = PUSH_HOST_MAP.get(APP);
        
        /**
         * 媒体与音频服务器地址
         */
        URI_MEDIA_SERVER_MAP.put("xiaobanhui", HTTPS + API_HOST + "/server/get");
        URI_AUDIO_SERVER_MAP.put("xiaobanhui", HTTPS + API_HOST + "/service/room/get");

        URI_MEDIA_SERVER_MAP.put("showcome", HTTPS + API_HOST + "/v1/server/get");
        URI_AUDIO_SERVER_MAP.put("showcome", HTTPS + API_HOST + "/v1/service/room/get");
        
        URI_MEDIA_SERVER_MAP.put("test", HTTPS + API_HOST + "/v1/server/get");
        URI_AUDIO_SERVER_MAP.put("test", HTTPS + API_HOST + "/v1/service/room/get");
        
        URI_MEDIA_SERVER_MAP.put("werewolf", HTTPS + API_HOST + "/media/checker");

        URI_AUDIO_SERVER = URI_AUDIO_SERVER_MAP.get(APP);
        URI_MEDIA_SERVER = URI_MEDIA_SERVER_MAP.get(APP);
    }

}
