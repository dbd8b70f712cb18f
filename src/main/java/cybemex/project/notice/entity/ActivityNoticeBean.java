/*
 * Holds a nested, mutable data model: a top-level code plus a DataBean that carries a list of
 * DocsBean records and four integer counters. Each DocsBean groups scalar fields with four nested
 * records (from_user_info, recruit_info, user_recruit and a join_list of entries) and one extra
 * flag, isShowOption. Every class here implements Keepable and has only plain getters and setters,
 * so the whole structure is filled and read from outside. No setter validates, copies or derives
 * anything, and no value is computed from another.
 */
package cybemex.project.notice.entity;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder; both fields stay null until their setters run, so a reader must test getData()
 * before walking into docs.
 */
public class ActivityNoticeBean implements Keepable {
    /**
     * Integer wrapper, so an unset code is null and a comparison such as getCode() == 0 unboxes it
     * and throws NullPointerException.
     */
    private Integer code;
    /**
     * data is the only route to docs; a null data means no list at all, which differs from a
     * DataBean whose docs is an empty list.
     */
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Container for the DocsBean list; limit, page, pages and total are stored independently, and
     * nothing here checks that they agree with each other or with docs.size().
     */
    public static class DataBean implements Keepable {
        private List<DocsBean> docs;
        /**
         * Each counter is an Integer wrapper, so any one of them can be null while the others are
         * set.
         */
        private Integer limit;
        private Integer page;
        private Integer pages;
        private Integer total;

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this bean; it is null when never set.
         */
        public List<DocsBean> getDocs() {
            return docs;
        }

        public Integer getLimit() {
            return limit;
        }

        public Integer getPage() {
            return page;
        }

        public Integer getPages() {
            return pages;
        }

        public Integer getTotal() {
            return total;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * seen through getDocs().
         */
        public void setDocs(List<DocsBean> docs) {
            this.docs = docs;
        }

        public void setLimit(Integer limit) {
            this.limit = limit;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        /**
         * One record in docs. Every field except isShowOption is a wrapper or reference type and
         * starts null; isShowOption is primitive and starts false.
         */
        public static class DocsBean implements Keepable {
            private String _id;
            private String activity_type;
            private String background;
            /**
             * begin_time is a list of Long values, while time and expire_at are single Long
             * values; no order or length is enforced on the list.
             */
            private List<Long> begin_time;
            private String content;
            private String cur_type;
            private String customize_url;
            private Long expire_at;
            private String from_type;
            private FromUserInfoBean from_user_info;
            private String id;
            /**
             * is_join and is_model are Boolean wrappers read through isIs_join() and isIs_model();
             * null here means unset, which is distinct from false.
             */
            private Boolean is_join;
            private Boolean is_model;
            /**
             * join_list and join_total are independent: join_total is not computed from
             * join_list.size(), so the two can differ.
             */
            private List<JoinListBean> join_list;
            private Integer join_total;
            private String model_id;
            private String origin_url;
            private RecruitInfoBean recruit_info;
            private String review;
            private String room_id;
            private Integer show_status;
            private String theme;
            private Long time;
            private Integer time_vaild;
            private Integer uid;
            private UserRecruitBean user_recruit;
            //是否展示可选项
            private boolean isShowOption = false;

            public String getActivity_type() {
                return activity_type;
            }

            public String getBackground() {
                return background;
            }

            public List<Long> getBegin_time() {
                return begin_time;
            }

            public String getContent() {
                return content;
            }

            public String getCur_type() {
                return cur_type;
            }

            public String getCustomize_url() {
                return customize_url;
            }

            public Long getExpire_at() {
                return expire_at;
            }

            public String getFrom_type() {
                return from_type;
            }

            public FromUserInfoBean getFrom_user_info() {
                return from_user_info;
            }

            public String getId() {
                return id;
            }

            /**
             * Like getDocs(), returns the live join_list reference, so edits made through it alter
             * this record.
             */
            public List<JoinListBean> getJoin_list() {
                return join_list;
            }

            public Integer getJoin_total() {
                return join_total;
            }

            public String getModel_id() {
                return model_id;
            }

            public String getOrigin_url() {
                return origin_url;
            }

            public RecruitInfoBean getRecruit_info() {
                return recruit_info;
            }

            public String getReview() {
                return review;
            }

            public String getRoom_id() {
                return room_id;
            }

            public Integer getShow_status() {
                return show_status;
            }

            public String getTheme() {
                return theme;
            }

            public Long getTime() {
                return time;
            }

            public Integer getTime_vaild() {
                return time_vaild;
            }

            public Integer getUid() {
                return uid;
            }

            public UserRecruitBean getUser_recruit() {
                return user_recruit;
            }

            /**
             * Returns the Boolean wrapper unchanged; using it directly as a condition, e.g. if
             * (doc.isIs_join()), unboxes it and throws NullPointerException when the value was
             * never set.
             */
            public Boolean isIs_join() {
                return is_join;
            }

            public Boolean isIs_model() {
                return is_model;
            }

            /**
             * The only accessor in DocsBean that returns a primitive, so callers can use it
             * directly in a condition.
             */
            public boolean isShowOption() {
                return isShowOption;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public void setBegin_time(List<Long> begin_time) {
                this.begin_time = begin_time;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCur_type(String cur_type) {
                this.cur_type = cur_type;
            }

            public void setCustomize_url(String customize_url) {
                this.customize_url = customize_url;
            }

            public void setExpire_at(Long expire_at) {
                this.expire_at = expire_at;
            }

            public void setFrom_type(String from_type) {
                this.from_type = from_type;
            }

            public void setFrom_user_info(FromUserInfoBean from_user_info) {
                this.from_user_info = from_user_info;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_join(Boolean is_join) {
                this.is_join = is_join;
            }

            public void setIs_model(Boolean is_model) {
                this.is_model = is_model;
            }

            public void setJoin_list(List<JoinListBean> join_list) {
                this.join_list = join_list;
            }

            public void setJoin_total(Integer join_total) {
                this.join_total = join_total;
            }

            public void setModel_id(String model_id) {
                this.model_id = model_id;
            }

            public void setOrigin_url(String origin_url) {
                this.origin_url = origin_url;
            }

            public void setRecruit_info(RecruitInfoBean recruit_info) {
                this.recruit_info = recruit_info;
            }

            public void setReview(String review) {
                this.review = review;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            /**
             * The parameter name showOption differs from the field name, so the assignment reaches
             * the field even without the this. prefix.
             */
            public void setShowOption(boolean showOption) {
                isShowOption = showOption;
            }

            public void setShow_status(Integer show_status) {
                this.show_status = show_status;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public void setTime(Long time) {
                this.time = time;
            }

            public void setTime_vaild(Integer time_vaild) {
                this.time_vaild = time_vaild;
            }

            public void setUid(Integer uid) {
                this.uid = uid;
            }

            public void setUser_recruit(UserRecruitBean user_recruit) {
                this.user_recruit = user_recruit;
            }

            /**
             * Record held in from_user_info; it carries both a numeric uid and a string user_id as
             * separate fields, with no link kept between them.
             */
            public static class FromUserInfoBean implements Keepable {
                private String image;
                private String name;
                private Integer uid;
                private String user_id;

                public String getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }

                public Integer getUid() {
                    return uid;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUid(Integer uid) {
                    this.uid = uid;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }
            }

            /**
             * Record held in recruit_info; type is declared as ArrayList rather than List, so
             * setType accepts only an ArrayList and getType hands back the live ArrayList, not a
             * copy.
             */
            public static class RecruitInfoBean implements Keepable {
                private String introduction;
                private Integer status;
                private ArrayList<String> type;

                public String getIntroduction() {
                    return introduction;
                }

                public Integer getStatus() {
                    return status;
                }

                public ArrayList<String> getType() {
                    return type;
                }

                public void setIntroduction(String introduction) {
                    this.introduction = introduction;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }

                public void setType(ArrayList<String> type) {
                    this.type = type;
                }
            }

            /**
             * Single-field record held in user_recruit; its Integer status reads null when unset
             * and is separate from recruit_info's own status.
             */
            public static class UserRecruitBean implements Keepable {
                private Integer status;

                public Integer getStatus() {
                    return status;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }
            }

            /**
             * One element of join_list. Unlike DocsBean, it exposes _id through get_id() and
             * set_id(), and it carries both a numeric uid and a string user_id.
             */
            public static class JoinListBean implements Keepable {
                private String _id;
                private String activity_id;
                /**
                 * created_at is a String here, whereas DocsBean's time and expire_at are Long, so
                 * any time handling has to treat this field separately.
                 */
                private String created_at;
                private String id;
                private String image;
                private String name;
                /**
                 * sex is an Integer with no allowed range enforced; null when unset.
                 */
                private Integer sex;
                private String signature;
                private Integer uid;
                private String user_id;

                public String getActivity_id() {
                    return activity_id;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }

                public Integer getSex() {
                    return sex;
                }

                public String getSignature() {
                    return signature;
                }

                public Integer getUid() {
                    return uid;
                }

                public String getUser_id() {
                    return user_id;
                }

                /**
                 * The accessor names keep the field's leading underscore, giving get_id and
                 * set_id.
                 */
                public String get_id() {
                    return _id;
                }

                public void setActivity_id(String activity_id) {
                    this.activity_id = activity_id;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSex(Integer sex) {
                    this.sex = sex;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                public void setUid(Integer uid) {
                    this.uid = uid;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public void set_id(String _id) {
                    this._id = _id;
                }
            }
        }
    }
}
