/*
 * Static helpers that call the tournament endpoints and hand parsed results to an ApiResult. Each
 * method fills a RequestTask builder with a path, the current user token and a callback. It then
 * either puts the parameters in the query string of a GET or sends them as a JSON body with isGet
 * false, and submits the task. It returns right after submitting. On success the callback parses
 * the JSON with Gson into the matching bean and calls onResult(null, bean) when a caller was
 * given. onError only logs, and onFailed mostly only logs. Nothing is shared between calls except
 * the global user state the token comes from, so requests can be issued in any order.
 */
package cybemex.project.hig.bounty.manager;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.hig.bounty.action.SignUpUserInfos;
import cybemex.project.hig.bounty.adapter.TournamentCheckCallback;
import cybemex.project.hig.bounty.fragment.StartPollingCallback;
import cybemex.project.hig.bounty.manager.bean.CheckTournamentBean;
import cybemex.project.hig.bounty.manager.bean.EventBean;
import cybemex.project.hig.bounty.manager.bean.HonorWallBean;
import cybemex.project.hig.bounty.manager.bean.LiveBean;
import cybemex.project.hig.bounty.manager.bean.RecordBean;
import cybemex.project.hig.bounty.manager.bean.SignUpBean;
import cybemex.project.hig.bounty.manager.bean.TaskBean;
import cybemex.project.hig.bounty.manager.bean.TicketBean;
import cybemex.project.hig.bounty.manager.bean.TournamentBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BountyCertificateCallback;
import unnamed.BountyRecordRefreshListener;
import unnamed.BountyTaskApiCallback;
import unnamed.BountyTicketRefreshListener;
import unnamed.BountyWallRefreshCallback;
import unnamed.CallbackDispatcher7;
import unnamed.GameCallbackDispatcher;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallback2;

/**
 * Holds no fields and no instance state; every public method is static and returns void. A caller
 * learns the outcome only through the ApiResult it passes in. If the caller passes null, the
 * request still goes out and the parsed result is discarded.
 */
public class BountyApiManager {
    /**
     * Sends a GET with the tournament id in the query and delivers a CheckTournamentBean. On
     * transport errors or server failures the ApiResult is never invoked, so a caller waiting on
     * it hears nothing in those cases.
     */
    public static void checkTournamentStatus(String tournamentId, final ApiResult apiResult) {
        final String path = "/tournament/checkTournamentStatus?tournament_id=" + tournamentId;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        // The token is read when the method runs, not cached, so each request carries whatever
        // token the global state holds at that moment.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                // Gson maps the raw response body onto the bean's fields. An empty body makes
                // fromJson return null, which is then passed on as the result. Text that is not
                // valid JSON makes fromJson throw here, before apiResult is reached.
                CheckTournamentBean bean = GsonParser.getGson().fromJson(json, CheckTournamentBean.class);
                if (apiResult != null) {
                    // The first argument is always null in this class; the payload travels only in
                    // the second argument.
                    apiResult.onResult(null, bean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        // All builder fields must be set before build(), because the task is created from whatever
        // the builder holds at this point. Submitting starts the request, and the callback runs
        // later, after this method has already returned.
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Sends a GET with the task key in the query and parses the reply as a TaskBean, the same type
     * getTaskList returns. Besides logging, a failure shows the server's message as a toast.
     */
    public static void finishTask(String taskKey, final ApiResult apiResult) {
        final String path = "/tournament/finishTask?task_key=" + taskKey;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                TaskBean taskBean = GsonParser.getGson().fromJson(json, TaskBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, taskBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
                // TextUtils.isEmpty is true for both null and "", so a failure without a message
                // only logs and shows no toast.
                if (!TextUtils.isEmpty(error)) {
                    ToastToolKit.showNow(error);
                }
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Both values go straight into the query string. For example, tournament_id "t1" with
     * hasUserInfo 1 gives "/tournament/getEvent?tournament_id=t1&has_user_info=1". The reply is
     * parsed as an EventBean.
     */
    public static void getEvent(String tournament_id, int hasUserInfo, final ApiResult apiResult) {
        final String path = "/tournament/getEvent?tournament_id=" + tournament_id + "&has_user_info=" + hasUserInfo;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                EventBean eventBean = GsonParser.getGson().fromJson(json, EventBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, eventBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Pages through the honor wall with a JSON body. The page size is fixed at 20 and skip is the
     * offset, so the first page uses skip 0 and the second uses skip 20.
     */
    public static void getHonorWallList(int skip, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        final String path = "/tournament/getHonorWallList";
        try {
            jsonObject.put("skip", skip);
            jsonObject.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        // With isGet false the builder carries the JSON body built above instead of query
        // parameters.
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                HonorWallBean honorWallBean = GsonParser.getGson().fromJson(json, HonorWallBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, honorWallBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Sends a GET for a single record of one tournament. It parses into the same RecordBean type
     * that getRecordList uses for a page of records.
     */
    public static void getOneRecord(String tournament_id, final ApiResult apiResult) {
        String path = "/tournament/getOneRecord?tournament_id=" + tournament_id;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                RecordBean recordBean = GsonParser.getGson().fromJson(json, RecordBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, recordBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Uses the same paging body as getHonorWallList (skip offset, limit 20) against the record
     * list endpoint. The reply is parsed as a RecordBean.
     */
    public static void getRecordList(int skip, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        final String path = "/tournament/getRecordList";
        try {
            jsonObject.put("skip", skip);
            jsonObject.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                RecordBean recordBean = GsonParser.getGson().fromJson(json, RecordBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, recordBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Identical to getHonorWallList in body and result type; only the endpoint path differs. A
     * caller can therefore feed both replies into the same HonorWallBean handling.
     */
    public static void getServerHonorWallList(int skip, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        final String path = "/tournament/getServerHonorWallList";
        try {
            jsonObject.put("skip", skip);
            jsonObject.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                HonorWallBean honorWallBean = GsonParser.getGson().fromJson(json, HonorWallBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, honorWallBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Posts the tournament id in a JSON body rather than the query string and parses the reply
     * into SignUpUserInfos.
     */
    public static void getSignUpUserInfos(String tournamentId, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        final String path = "/tournament/getSignUpUserInfos";
        try {
            // For org.json, putting a null value removes the key. A null tournamentId therefore
            // sends an empty object {} rather than a null field.
            jsonObject.put("tournament_id", tournamentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                SignUpUserInfos infos = GsonParser.getGson().fromJson(json, SignUpUserInfos.class);
                if (apiResult != null) {
                    apiResult.onResult(null, infos);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Sends a GET with no parameters and parses the reply as a TaskBean. Failures are logged and
     * shown as a toast.
     */
    public static void getTaskList(final ApiResult apiResult) {
        final String path = "/tournament/getTaskList";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                TaskBean taskBean = GsonParser.getGson().fromJson(json, TaskBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, taskBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
                // Unlike finishTask, this has no emptiness check, so whatever error holds,
                // including null or "", is passed to showNow.
                ToastToolKit.showNow(error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Adds a "used" filter to the usual paging fields. For example, skip 0 and used 1 send
     * {"skip":0,"limit":20,"used":1}. The reply is parsed as a TicketBean.
     */
    public static void getTicketList(int skip, int used, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        final String path = "/tournament/getTicketList";
        try {
            jsonObject.put("skip", skip);
            jsonObject.put("limit", 20);
            jsonObject.put("used", used);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                TicketBean ticketBean = GsonParser.getGson().fromJson(json, TicketBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, ticketBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Puts paging and the status filter in the query string. For example, skip 40 and status 2
     * give "/tournament/list?skip=40&limit=20&status=2", which is the third page of 20.
     */
    public static void getTournamentList(int skip, int status, final ApiResult apiResult) {
        final String path = "/tournament/list?skip=" + skip + "&limit=20&status=" + status;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                TournamentBean tournamentBean = GsonParser.getGson().fromJson(json, TournamentBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, tournamentBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Pages live entries through the query string with a fixed limit of 20. The reply is parsed as
     * a LiveBean.
     */
    public static void getLiveList(int skip, final ApiResult apiResult) {
        final String path = "/tournament/liveList?skip=" + skip + "&limit=20";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                PLog.d("BoutyApiManager", "onSuccess = " + json);
                LiveBean liveBean = GsonParser.getGson().fromJson(json, LiveBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, liveBean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Posts the tournament and ticket ids to sign the user up. This is the only method here that
     * passes failures on toward the caller. A successful reply is not logged.
     */
    public static void userSignUp(String tournamentId, String ticketId, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        final String path = "/tournament/userSignUp";
        try {
            // As with any org.json put, a null ticketId drops the ticket_id key from the body
            // instead of sending it as null.
            jsonObject.put("tournament_id", tournamentId);
            jsonObject.put("ticket_id", ticketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onSuccess(String json) {
                // Parsing happens inside the null check, so without a caller the response body is
                // never parsed.
                if (apiResult != null) {
                    SignUpBean bean = GsonParser.getGson().fromJson(json, SignUpBean.class);
                    apiResult.onResult(null, bean);
                }
            }

            @Override
            public final void onError(Exception e) {
                PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
            }

            @Override
            public final void onFailed(int code, String error) {
                // The message is shown with showSafe here, where the other methods use showNow. A
                // null or empty message shows nothing.
                if (!TextUtils.isEmpty(error)) {
                    ToastToolKit.showSafe(error);
                }
                if (apiResult != null) {
                    // This passes the code, the message and the caller's ApiResult to
                    // MessageFormatUtil, with null as the last argument. It is reached only when a
                    // caller was supplied, and it runs after the toast and before the log line.
                    MessageFormatUtil.deliverApiFailure(code, error, apiResult, null);
                }
                PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
            }
        };
        RequestTask requestTask = builder.build();
        requestTask.submit();
    }

    /**
     * Holds the same success, error and failure handling as the inline callback in getOneRecord,
     * but as a reusable class. Whoever creates it must assign apiResult before the task delivers a
     * response; otherwise the parsed RecordBean is dropped.
     */
    static class RecordBeanCallback implements RequestTaskCallBack {
        /**
         * Package-private and set from outside, since the class has no constructor that takes it.
         * Leaving it null is allowed, and the result is then discarded.
         */
        ApiResult apiResult;

        @Override
        public final void onSuccess(String json) {
            PLog.d("BoutyApiManager", "onSuccess = " + json);
            // Parsing runs even when apiResult is null, unlike userSignUp, so a body that is not
            // valid JSON throws here regardless of whether anyone is waiting for it.
            RecordBean recordBean = GsonParser.getGson().fromJson(json, RecordBean.class);
            if (apiResult != null) {
                apiResult.onResult(null, recordBean);
            }
        }

        @Override
        public final void onError(Exception e) {
            PLog.d("BoutyApiManager", "onSuccess = " + e.toString());
        }

        /**
         * Failures only reach the log. The stored ApiResult is not called, so it receives nothing
         * when the server rejects the request.
         */
        @Override
        public final void onFailed(int code, String error) {
            PLog.d("BoutyApiManager", "code = " + code + ", failed = " + error);
        }
    }

}
