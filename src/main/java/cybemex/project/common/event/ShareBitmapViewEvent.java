/*
 * Models a share-image request as a tree of getter and setter beans. The event holds type, action,
 * shareType and a Params. Params holds a capture region, download settings, a Share and Options,
 * and Share holds a FeedContent. Params, Options and Share are inner classes, so each instance is
 * bound to an enclosing event, and each FeedContent is bound to an enclosing Share. Share reports
 * its share type through that binding rather than storing one. Getters return the stored
 * references and setters keep the values as passed, with no copying or validation.
 */
package cybemex.project.common.event;

import com.mirezo.action.Keepable;

import java.util.LinkedList;

import cybemex.project.music.musiccompany.model.MusicTopicBean;

public class ShareBitmapViewEvent implements Keepable {

    private String type;
    private String action;
    private String shareType;
    private Params params;

    /**
     * This is a non-static inner class, so creating one needs an existing event, as in event.new
     * Params().
     */
    public class Params implements Keepable {

        private String ticket;
        /**
         * The region's x, y, w and h are held as strings and never parsed here, so a non-numeric
         * value goes through unchecked.
         */
        private String x;
        private String y;
        private String w;
        private String h;
        private float t;
        private boolean download;
        private String down_url;
        private Share share;
        private Options options;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public float getT() {
            return t;
        }

        public void setT(float t) {
            this.t = t;
        }

        public boolean isDownload() {
            return download;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }

        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        public Options getOptions() {
            return options;
        }

        public void setOptions(Options options) {
            this.options = options;
        }
    }

    public class Options implements Keepable {

        /**
         * timeout is stored raw; this class sets no unit or limits for it.
         */
        private int timeout;
        private boolean needcallback;
        private boolean sync;

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public boolean getNeedcallback() {
            return needcallback;
        }

        public void setNeedcallback(boolean needcallback) {
            this.needcallback = needcallback;
        }

        public boolean getSync() {
            return sync;
        }

        public void setSync(boolean sync) {
            this.sync = sync;
        }
    }

    public class Share implements Keepable {
        /**
         * Share's own type is separate from the event's shareType, which getShareType returns
         * instead.
         */
        private String type;
        private String share_from;
        private FeedContent feed_content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Reads the enclosing event's current shareType, so a later setShareType on that event
         * shows up here.
         */
        public String getShareType() {
            return shareTypeOf(ShareBitmapViewEvent.this);
        }

        public String getShare_from() {
            return share_from;
        }

        public void setShare_from(String share_from) {
            this.share_from = share_from;
        }

        public FeedContent getFeed_content() {
            return feed_content;
        }

        public void setFeed_content(FeedContent feed_content) {
            this.feed_content = feed_content;
        }

        /**
         * FeedContent is an inner class of Share, so it needs an enclosing Share, which in turn
         * needs an event.
         */
        public class FeedContent implements Keepable {
            private LinkedList<MusicTopicBean.MusicTopic> subjects;
            private String text;
            private String at_user_ids;
            private float aspect_ratio;
            private int showed_to;
            private int apiver;

            /**
             * Returns the list itself, so a caller who changes the list changes this content.
             */
            public LinkedList<MusicTopicBean.MusicTopic> getSubjects() {
                return subjects;
            }

            public void setSubjects(LinkedList<MusicTopicBean.MusicTopic> subjects) {
                this.subjects = subjects;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getAt_user_ids() {
                return at_user_ids;
            }

            public void setAt_user_ids(String at_user_ids) {
                this.at_user_ids = at_user_ids;
            }

            public float getAspect_ratio() {
                return aspect_ratio;
            }

            public void setAspect_ratio(float aspect_ratio) {
                this.aspect_ratio = aspect_ratio;
            }

            public int getShowed_to() {
                return showed_to;
            }

            public void setShowed_to(int showed_to) {
                this.showed_to = showed_to;
            }

            public int getApiver() {
                return apiver;
            }

            public void setApiver(int apiver) {
                this.apiver = apiver;
            }
        }
    }

    /**
     * Used by Share to reach the outer field. A null event throws NullPointerException.
     */
    public static String shareTypeOf(ShareBitmapViewEvent event) {
        return event.shareType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * This also changes what every Share bound to this event returns from getShareType.
     */
    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
