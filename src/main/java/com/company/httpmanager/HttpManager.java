/*
 * Wraps each server endpoint the app calls in a static method that builds one request and reports
 * the decoded reply through a DataCallBack. Most methods follow one pattern: create a
 * CompanyAsyncTask with GET or POST and a result handler, then take the URL from HttpUrl. POST
 * methods also serialize a request bean to JSON with Gson and pass it as a second argument to
 * execute. The handler reports an error when the reply text is null or empty; otherwise it decodes
 * the reply into that endpoint's bean class and passes it on. Image upload is the exception: it
 * runs its own thread and sends a hand-written multipart POST through HttpURLConnection, and no
 * method keeps state between calls.
 */
package com.company.httpmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.company.http.CompanyAsyncTask;
import com.company.http.CompanyAsyncTask.ConnectWay;
import com.company.http.IOperationResult;
import com.company.httpbean.BookHistoryInfo;
import com.company.httpbean.BookServiceInfo;
import com.company.httpbean.CategoryList;
import com.company.httpbean.DelivererList;
import com.company.httpbean.EngineerInfo;
import com.company.httpbean.ExChangeInfo;
import com.company.httpbean.FavoriteInfo;
import com.company.httpbean.Information;
import com.company.httpbean.InstallRemark;
import com.company.httpbean.IntegralList;
import com.company.httpbean.IntigralDetails;
import com.company.httpbean.LoginInfo;
import com.company.httpbean.LoginSuccess;
import com.company.httpbean.MarkOrderInfo;
import com.company.httpbean.MarkRepairInfo;
import com.company.httpbean.MarketHistoryInfo;
import com.company.httpbean.MsgDetails;
import com.company.httpbean.MyFavoriteInfo;
import com.company.httpbean.OpinionInfo;
import com.company.httpbean.PostBaseInfo;
import com.company.httpbean.ProductSolutionInfo;
import com.company.httpbean.RefundInfo;
import com.company.httpbean.RegisterInfo;
import com.company.httpbean.RepairBillSubmit;
import com.company.httpbean.RepairBillSubmitExtra;
import com.company.httpbean.RepairDetails;
import com.company.httpbean.RepairList;
import com.company.httpbean.RepairRequst;
import com.company.httpbean.ResetInfo;
import com.company.httpbean.ResponseFile;
import com.company.httpbean.ResponseInfo;
import com.company.httpbean.ResponseMsg;
import com.company.httpbean.ReturnSalesInfo;
import com.company.httpbean.SearchOrderDetails;
import com.company.httpbean.SearchOrderList;
import com.company.httpbean.SearchOrderRequst;
import com.company.httpbean.ServersList;
import com.company.httpbean.SetDeliverInfo;
import com.company.httpbean.StoreInfo;
import com.company.httpbean.VersionInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class HttpManager {
    /**
     * Used as the Charset request header and as the decoder for the upload response. The multipart
     * part header also names it, but the file bytes themselves are sent raw.
     */
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * 1 * 60 * 1000 = 60000 milliseconds, one minute. It is applied to both connecting and
     * reading, and only inside Upload; requests made through CompanyAsyncTask are not given it
     * here.
     */
    private static final int TIME_OUT = 1 * 60 * 1000; // 超时时间

    /**
     * Class.toString() prefixes the kind, so the tag reads "class
     * com.company.httpmanager.HttpManager" rather than the simple class name.
     */
    private static final String TAG = HttpManager.class.toString();

    /**
     * 获取登录信息
     *
     * @param context
     * @param mod
     */
    public static void login(Context context, LoginInfo mod, final DataCallBack callBack) {
        // The handler runs once the task delivers a reply. The isSuccess flag it receives is not
        // consulted, so only whether json is empty decides between onError and onDataCallback; the
        // same shape repeats in nearly every method below.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                // TextUtils.isEmpty is true for both null and a zero-length string, so a missing
                // reply and an empty body take the same error path.
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("登录失败!");
                } else {
                    LoginSuccess mod = new LoginSuccess();
                    Gson gson = new Gson();
                    // The returned object replaces the placeholder built just above. Gson sets the
                    // fields whose JSON names match and does not set fields that are absent from
                    // the reply.
                    mod = gson.fromJson(json, LoginSuccess.class);
                    callBack.onDataCallback(mod);
                }

            }
        });
        // The body is serialized after the handler is built but before execute, so it reflects mod
        // at the moment of the call. With default Gson settings, null fields of mod are left out
        // of the JSON, and a null mod becomes the text null.
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        // For POST the task gets two arguments, the URL first and the JSON body second; the GET
        // calls below pass only the URL.
        asyncTask.execute(HttpUrl.getLogin(), postData);
    }

    /**
     * 获取验证码
     *
     * @param context     上下文
     * @param phoneNumber 手机号
     * @param type        类型
     * @param callBack    回调接口
     */
    public static void getVerificationCode(Context context, String phoneNumber, int type, final DataCallBack callBack) {
        // A GET: the phone number and type travel in the URL that HttpUrl builds, and the reply is
        // decoded as a generic ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("注册失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        // No body is passed, matching ConnectWay.get. phoneNumber is not altered here, so any
        // escaping it needs must happen inside HttpUrl.getVerifyCode.
        asyncTask.execute(HttpUrl.getVerifyCode(phoneNumber, type));
    }

    /**
     * 用户注册
     *
     * @param context  上下文
     * @param mod      注册信息实体类
     * @param callBack 回调接口
     */
    public static void register(Context context, RegisterInfo mod, final DataCallBack callBack) {
        // Same POST pattern as login, with the whole RegisterInfo bean as the body. Reaching
        // onDataCallback only means a non-empty body arrived; any status the server reports sits
        // inside the decoded ResponseInfo for the caller to check.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("注册失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.getRegister(), postData);
    }


    /**
     * 搜索我的订单
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void getSearchOrderList(Context context, SearchOrderRequst mod, final DataCallBack callBack) {
        // Search criteria are POSTed as JSON from the SearchOrderRequst bean. The reply is decoded
        // into SearchOrderList, the same type that getOrderList produces from a GET, so callers
        // can share handling.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    SearchOrderList mod = new SearchOrderList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, SearchOrderList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.getSearchOrderList(), postData);
    }

    /**
     * 获取订单详情
     *
     * @param context
     * @param oid
     * @param callBack
     */
    public static void getOrderDetails(Context context, String oid, final DataCallBack callBack) {
        // GET keyed by oid alone; a non-empty reply becomes a SearchOrderDetails.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    SearchOrderDetails mod = new SearchOrderDetails();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, SearchOrderDetails.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getOrderDetails(oid);
        asyncTask.execute(url);
    }

    /**
     * 提交维修单
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void sumbitRepairBill(Context context, RepairBillSubmit mod, final DataCallBack callBack) {
        // Both sumbitRepairBill overloads post to the same HttpUrl.sumbitRepairBill() address and
        // differ only in which bean Gson serializes. The overload is chosen at compile time from
        // the argument's declared type, and that choice decides the JSON field set.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("提交失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        String url = HttpUrl.sumbitRepairBill();
        asyncTask.execute(url, postData);
    }

    /**
     * 提交维修单
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void sumbitRepairBill(Context context, RepairBillSubmitExtra mod, final DataCallBack callBack) {
        // Overload taking RepairBillSubmitExtra. It is picked when the argument's declared type is
        // RepairBillSubmitExtra, and Gson then writes that class's fields as the body.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("提交失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.sumbitRepairBill(), postData);
    }

    /**
     * 获取维保服务列表
     *
     * @param context
     * @param mod
     * @param serviceType
     * @param callBack
     */
    public static void getRepairList(Context context, RepairRequst mod, int serviceType, final DataCallBack callBack) {
        // A GET despite taking a request bean. HttpUrl.getRepairList turns mod and serviceType
        // into the URL, so only what that method places in the URL reaches the server; no body is
        // sent.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    RepairList mod = new RepairList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, RepairList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getRepairList(mod, serviceType);
        asyncTask.execute(url);
    }

    /**
     * 获取维保服务详情
     *
     * @param context
     * @param repairid
     * @param callBack
     */
    public static void getRepairDetails(Context context, String repairid, final DataCallBack callBack) {
        // GET by repairid; a non-empty reply is decoded as RepairDetails.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    RepairDetails mod = new RepairDetails();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, RepairDetails.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getRepairDetails(repairid);
        asyncTask.execute(url);
    }

    /**
     * 提交意见反馈
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void submitOpinion(Context context, OpinionInfo mod, final DataCallBack callBack) {
        // Despite the getter name on the URL side, this is a POST: the OpinionInfo bean goes as a
        // JSON body to HttpUrl.getOpinion().
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.getOpinion(), postData);
    }

    /**
     * 获取服务商列表
     *
     * @param context
     * @param callBack
     */
    public static void getServerList(Context context, final DataCallBack callBack) {
        // This overload takes no filter and decodes the reply into ServersList. The overload with
        // departmentID further down calls a different URL and decodes into EngineerInfo, so the
        // two are not interchangeable.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    ServersList mod = new ServersList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ServersList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(HttpUrl.getServers());
    }

    /**
     * 获取用户积分列表
     *
     * @param context
     * @param userId
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */
    public static void getIntegralList(Context context, String userId, int pageIndex, int pageSize, final DataCallBack callBack) {
        // Paged GET in which userId, pageIndex and pageSize all go into the URL from
        // HttpUrl.getIntegralList. This is distinct from getIntgralList further down, which POSTs
        // and decodes IntigralDetails.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    IntegralList mod = new IntegralList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, IntegralList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(HttpUrl.getIntegralList(userId, pageIndex, pageSize));
    }

    /**
     * 获取订单列表
     *
     * @param context
     * @param userID
     * @param role
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */
    public static void getOrderList(Context context, String userID, int role, int pageIndex, int pageSize, final DataCallBack callBack) {
        // Paged GET whose role argument is passed through to HttpUrl unchanged. The reply is
        // decoded as SearchOrderList, the same type getSearchOrderList yields.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    SearchOrderList mod = new SearchOrderList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, SearchOrderList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getOrderList(userID, role, pageIndex, pageSize);
        asyncTask.execute(url);
    }

    /**
     * 获取产品类别
     *
     * @param context
     * @param callBack
     */
    public static void getCategory(Context context, final DataCallBack callBack) {
        // Parameterless GET; the reply is decoded as CategoryList.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    CategoryList mod = new CategoryList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, CategoryList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(HttpUrl.getCategory());
    }

    /**
     * 上门服务预约
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void submitBookService(Context context, BookServiceInfo mod, final DataCallBack callBack) {
        // POSTs a BookServiceInfo as JSON to HttpUrl.getBookService() and decodes a non-empty
        // reply as ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.getBookService(), postData);
    }

    /**
     * 获取工程师列表
     *
     * @param context
     * @param departmentID
     * @param callBack
     */
    public static void getServerList(Context context, String departmentID, final DataCallBack callBack) {
        // Overload of getServerList: departmentID selects the list through HttpUrl.getServerList,
        // and the reply type is EngineerInfo rather than ServersList.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    EngineerInfo mod = new EngineerInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, EngineerInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(HttpUrl.getServerList(departmentID));
    }

    /**
     * 获取产品解决方案
     *
     * @param context
     * @param cid
     * @param callBack
     */
    public static void getSolution(Context context, int cid, final DataCallBack callBack) {
        // cid is an int here and goes to HttpUrl.getSolution as is. A non-empty reply is decoded
        // as ProductSolutionInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    ProductSolutionInfo mod = new ProductSolutionInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ProductSolutionInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getSolution(cid);
        asyncTask.execute(url);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getInformation(Context context, String uid, final DataCallBack callBack) {
        // GET by uid; a non-empty reply is decoded as Information.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取用户信息失败!");
                } else {
                    Information mod = new Information();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, Information.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(HttpUrl.getInformation(uid));
    }

    /**
     * 提交更新用户信息
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void postUpdateUserInfo(Context context, PostBaseInfo mod, final DataCallBack callBack) {
        // POSTs a PostBaseInfo bean as JSON to HttpUrl.postUpdateInfo(); a non-empty reply is a
        // ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("提交失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.postUpdateInfo(), postData);
    }

    /**
     * 获取升级信息
     *
     * @param context
     * @param callBack
     */
    public static void getUpdateVersion(Context context, final DataCallBack callBack) {
        // Unlike most methods, this handler does no logging and tests for a non-empty reply first.
        // The outcome for each case is the same as in the other methods.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                if (!TextUtils.isEmpty(json)) {
                    VersionInfo mod = new VersionInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, VersionInfo.class);
                    callBack.onDataCallback(mod);
                } else {
                    // The error text is an empty string here, so the caller receives no message to
                    // show. getMyFavorite and addProFavorite do the same.
                    callBack.onError("");
                }
            }
        });
        asyncTask.execute(HttpUrl.getUpdateUrl());
    }

    /**
     * 收藏
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void postStore(Context context, StoreInfo mod, final DataCallBack callBack) {
        // POSTs a StoreInfo bean to HttpUrl.postStore(). addProFavorite below adds a favorite by
        // GET with URL values instead.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("收藏失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.postStore(), postData);
    }

    /**
     * 获取我的收藏
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param memberid
     * @param callBack
     */
    public static void getMyFavorite(Context context, int pageIndex, int pageSize, String memberid, final DataCallBack callBack) {
        // Parameter order is pageIndex, pageSize, memberid, unlike getIntegralList which puts the
        // user id first. The values are handed to HttpUrl.getMyFavorite in that same order.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                if (!TextUtils.isEmpty(json)) {
                    MyFavoriteInfo mod = new MyFavoriteInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, MyFavoriteInfo.class);
                    callBack.onDataCallback(mod);
                } else {
                    callBack.onError("");
                }
            }
        });
        asyncTask.execute(HttpUrl.getMyFavorite(pageIndex, pageSize, memberid));
    }

    /**
     * 添加收藏
     *
     * @param context
     * @param memberid
     * @param projectID
     * @param type
     * @param callBack
     */
    public static void addProFavorite(Context context, String memberid, String projectID, int type, final DataCallBack callBack) {
        // Sent as GET, with memberid, projectID and type placed in the URL by
        // HttpUrl.addMyFavorite. cancelMyFavorite takes the same three kinds of value.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                if (!TextUtils.isEmpty(json)) {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                } else {
                    callBack.onError("");
                }
            }
        });
        String url = HttpUrl.addMyFavorite(memberid, projectID, type);
        asyncTask.execute(url);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void resetInfo(Context context, ResetInfo mod, final DataCallBack callBack) {
        // POSTs the ResetInfo bean to HttpUrl.getResetUrl() and decodes a non-empty reply as
        // ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("找回密码失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.getResetUrl(), postData);
    }


    /**
     * 兑换产品
     *
     * @param context
     * @param mod
     * @param callBack
     */
    public static void postChangeProduct(Context context, ExChangeInfo mod, final DataCallBack callBack) {
        // POSTs the ExChangeInfo bean to HttpUrl.postChangeProduct() and decodes a non-empty reply
        // as ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("兑换失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        Gson gson = new Gson();
        String postData = gson.toJson(mod);
        asyncTask.execute(HttpUrl.postChangeProduct(), postData);
    }

    /**
     * Post方式 上传图片
     *
     * @param context  上下文
     * @param file     图片文件
     * @param mediatype 媒体类型
     * @param callBack 回调函数
     */
    public static void upLoadImage(Context context, final File file, String mediatype,final  DataCallBack callBack) {
        // A plain Thread runs the upload because Upload blocks on the network. The DataCallBack
        // methods therefore run on this worker thread, not the caller's, so any UI work in them
        // has to be moved to the main thread by the caller.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // Upload returns null for a null file, a malformed URL or any IOException,
                // including a timeout or an error status from the server. All of these end in
                // onError just below.
                String json = Upload(file, HttpUrl.postMedia(mediatype));
                if (json == null) {
                    callBack.onError("上传失败!");
                    return;
                }
                Log.d(TAG, json);
                ResponseFile mod = new ResponseFile();
                Gson gson = new Gson();
                try {
                    mod = gson.fromJson(json, ResponseFile.class);
                } catch (JsonSyntaxException e) {
                    // A response that is not valid JSON is a failed upload too.
                    callBack.onError("上传失败!");
                    return;
                }
                // Reached only when Gson parsed the reply without a syntax error, so onError and
                // onDataCallback are never both called for one upload.
                callBack.onDataCallback(mod);
            }
        });
        // start returns at once, so upLoadImage returns before the upload has finished and the
        // outcome arrives only through callBack.
        t.start();

    }

    /**
     * android上传文件到服务器
     *
     * @param file       需要上传的文件
     * @param requestURL 请求的url
     * @return 返回响应的内容
     */
    private static String Upload(File file, String requestURL) {
        // Stays null unless a full response is read; upLoadImage treats null as failure.
        String result = null;
        // A fresh random UUID is generated for each request, which makes it very unlikely that the
        // separator also occurs inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        // Multipart syntax: each part opens with -- plus the boundary, and every header line ends
        // in CRLF.
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        try {
            URL url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are TIME_OUT, 60000 ms. A stalled connect or read throws an
            // IOException subclass, which the catch below turns into a null result.
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            // Output must be enabled before getOutputStream is called, or no request body can be
            // written.
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary announced in this header must match the one written in the body
            // exactly, since the server splits the parts on it.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // With a null file no body is written and no response is read, so the method returns
            // null.
            if (file != null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // Builds the part header. For boundary B and a file named abc.png it becomes --B,
                // CRLF, the Content-Disposition line with name uploadfile and filename abc.png,
                // CRLF, the octet-stream Content-Type line, CRLF, then the empty line appended
                // next.
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */

                sb.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                // This empty line ends the part headers; without it, the file bytes would be read
                // as further header text.
                sb.append(LINE_END);
                // getBytes() with no argument uses the platform default charset. The header text
                // is ASCII apart from the file name, which is the only part whose bytes depend on
                // it.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                // Copies the file in 1024-byte chunks and writes only len bytes each time, so a
                // short last read adds no stale bytes. For example, a 2500-byte file goes out as
                // 1024, 1024 and 452 bytes.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // CRLF that ends the file data; it must come before the closing boundary line.
                dos.write(LINE_END.getBytes());
                // The closing delimiter has -- after the boundary as well, --B-- followed by CRLF,
                // which tells the server that no more parts follow.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                // Flushing pushes any buffered body bytes out before the response is requested.
                dos.flush();
                /**
                 * 获取响应码，然后读取响应的流
                 */
                int res = conn.getResponseCode();
                // For an error status, getInputStream throws an IOException, so only successful
                // responses reach the read loop. The bytes are decoded as utf-8 via CHARSET.
                InputStreamReader input = new InputStreamReader(conn.getInputStream(), CHARSET);
                StringBuffer sb1 = new StringBuffer();
                int ss;
                // Reads one decoded char at a time until end of stream, so the whole response body
                // is held in memory before it is returned.
                while ((ss = input.read()) != -1) {
                    sb1.append((char) ss);
                }
                result = sb1.toString();
            }
        } catch (MalformedURLException e) {
            // Failures are only printed here; the method then returns with result still null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上门服务历史记录
     *
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getBookHistory(Context context, String uid, final DataCallBack callBack) {
        // GET by uid; a non-empty reply is decoded as BookHistoryInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取用户信息失败!");
                } else {
                    // Unlike most methods here, a parse failure is caught. It is printed and
                    // reported to the caller as an error.
                    try {
                        BookHistoryInfo mod = new BookHistoryInfo();
                        Gson gson = new Gson();
                        mod = gson.fromJson(json, BookHistoryInfo.class);
                        // onDataCallback sits inside the try block, so an exception thrown by the
                        // caller's own handler is caught too. In that case onError follows, and
                        // both callbacks run for one reply.
                        callBack.onDataCallback(mod);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError("获取用户信息失败!");
                    }

                }
            }
        });
        // The execute call comes only after the handler is fully built, as in the other methods;
        // the blank line after it has no effect.
        asyncTask.execute(HttpUrl.getBookHistory(uid));

    }

    /**
     * 取消服务预约
     *
     * @param context
     * @param uid
     * @param bespeakId
     * @param callBack
     */
    public static void cancelBookService(Context context, String uid, int bespeakId, final DataCallBack callBack) {
        // Cancels by GET, with uid and the int bespeakId placed in the URL by
        // HttpUrl.cancelBookService. A non-empty reply is a ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("取消预约失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(HttpUrl.cancelBookService(uid, bespeakId));
    }

    /**
     * 获取服务项目
     *
     * @param context
     * @param callBack
     */
    public static void getServicecategory(Context context, final DataCallBack callBack) {
        // Parameterless GET whose reply is decoded as the generic ResponseInfo. Gson drops any
        // JSON fields that ResponseInfo does not declare.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("取消预约失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getServicecategory();
        asyncTask.execute(url);
    }

    /**
     * 获取各类信息，通用接口
     *
     * @param context
     * @param url
     * @param callBack
     */
    public static void getMsg(Context context, String url, final DataCallBack callBack) {
        // Generic GET in which the caller supplies the complete URL, so HttpUrl is not used. Every
        // reply is decoded as ResponseMsg, whatever endpoint the URL points at.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取信息失败!");
                } else {
                    ResponseMsg mod = new ResponseMsg();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseMsg.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        asyncTask.execute(url);
    }


    /**
     * 取消收藏
     *
     * @param context
     * @param userID
     * @param productID
     * @param type
     * @param callBack
     */
    public static void cancelMyFavorite(Context context, String userID, String productID, int type, final DataCallBack callBack) {
        // Sent as GET with userID, productID and type placed in the URL by
        // HttpUrl.cancelMyFavorite, matching the shape of addProFavorite. A non-empty reply is a
        // ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("取消收藏失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.cancelMyFavorite(userID, productID, type);
        asyncTask.execute(url);
    }

    /**
     * 获取积分明细
     *
     * @param context
     * @param userID
     * @param callBack
     */
    public static void getIntgralList(Context context, String userID, final DataCallBack callBack) {
        // A POST in which the user id is sent twice: once in the URL built by
        // HttpUrl.getIntgralList and once in the JSON body below. A non-empty reply is decoded as
        // IntigralDetails.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("取消收藏失败!");
                } else {
                    IntigralDetails mod = new IntigralDetails();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, IntigralDetails.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getIntgralList(userID);
        // Builds the body by hand instead of from a bean. For userID 1001 the body is
        // {"memberid":"1001"}; the id stays a JSON string because addProperty received a String.
        JsonObject body = new JsonObject();
        body.addProperty("memberid", userID);
        String postData = body.toString();
        asyncTask.execute(url, postData);
    }

    /**
     * 获取消息列表
     *
     * @param context
     * @param userID
     * @param callBack
     */
    public static void getMessageList(Context context, String userID, final DataCallBack callBack) {
        // Same request shape as getIntgralList, including the memberid body, but sent to
        // HttpUrl.getMessageList and decoded as MsgDetails.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("取消收藏失败!");
                } else {
                    MsgDetails mod = new MsgDetails();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, MsgDetails.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getMessageList(userID);
        JsonObject body = new JsonObject();
        body.addProperty("memberid", userID);
        String postData = body.toString();
        asyncTask.execute(url, postData);
    }

    /**
     * 申请退货
     *
     * @param context
     * @param info
     * @param callBack
     */
    public static void postReturnSales(Context context, ReturnSalesInfo info, final DataCallBack callBack) {
        // POSTs a ReturnSalesInfo bean to HttpUrl.returnSales(). The body comes from a one-off
        // Gson instance, which gives the same JSON as the separate-variable form used in the
        // earlier POST methods.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("申请退货失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.returnSales();
        String postData = new Gson().toJson(info);
        asyncTask.execute(url, postData);
    }

    /**
     * 订单评分
     *
     * @param context
     * @param info
     * @param callBack
     */
    public static void postMarkOrder(Context context, MarkOrderInfo info, final DataCallBack callBack) {
        // POSTs a MarkOrderInfo as JSON to HttpUrl.postMarkOrder(), and a non-empty reply is
        // decoded as ResponseInfo. postMarkRepair below is the same apart from its bean and URL.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("评分失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.postMarkOrder();
        String postData = new Gson().toJson(info);
        asyncTask.execute(url, postData);
    }

    /**
     * 维修后评分
     *
     * @param context
     * @param info
     * @param callBack
     */
    public static void postMarkRepair(Context context, MarkRepairInfo info, final DataCallBack callBack) {
        // POSTs a MarkRepairInfo as JSON to HttpUrl.postMarkRepair(); a non-empty reply is a
        // ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("评分失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.postMarkRepair();
        String postData = new Gson().toJson(info);
        asyncTask.execute(url, postData);
    }

    /**
     * 获取收藏的产品
     *
     * @param context
     * @param userID
     * @param type
     * @param callBack
     */
    public static void getFavoriteProduct(Context context, String userID, int type, final DataCallBack callBack) {
        // GET by userID and type, decoded as FavoriteInfo. This is a different type from the
        // MyFavoriteInfo that getMyFavorite returns.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取收藏失败!");
                } else {
                    FavoriteInfo mod = new FavoriteInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, FavoriteInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getFavoriteProduct(userID, type);
        asyncTask.execute(url);
    }

    /**
     * 获取配送员列表
     *
     * @param context
     * @param callBack
     */
    public static void getDelivererlist(Context context, final DataCallBack callBack) {
        // Parameterless GET; a non-empty reply is decoded as DelivererList.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取收藏失败!");
                } else {
                    DelivererList mod = new DelivererList();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, DelivererList.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.getDelivererlist();
        asyncTask.execute(url);
    }

    /**
     * 提交安装备注
     *
     * @param context
     * @param info
     * @param callBack
     */
    public static void postRemark(Context context, InstallRemark info, final DataCallBack callBack) {
        // POSTs an InstallRemark bean as JSON to HttpUrl.postRemark(); a non-empty reply is a
        // ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("请求失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.postRemark();
        String postData = new Gson().toJson(info);
        asyncTask.execute(url, postData);
    }

    /**
     * 市场部查询服务记录
     *
     * @param context
     * @param memberID
     * @param callBack
     */
    public static void getMarketHistory(Context context, String memberID, final DataCallBack callBack) {
        // GET by memberID; a non-empty reply is decoded as MarketHistoryInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("获取失败!");
                } else {
                    // As in getBookHistory, a parse failure is caught, printed and reported as an
                    // error.
                    try {
                        MarketHistoryInfo mod = new MarketHistoryInfo();
                        Gson gson = new Gson();
                        mod = gson.fromJson(json, MarketHistoryInfo.class);
                        // As in getBookHistory, an exception thrown by the caller's onDataCallback
                        // is caught here as well and followed by onError.
                        callBack.onDataCallback(mod);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError("获取失败!");
                    }

                }
            }
        });
        String url = HttpUrl.getMarketHistory(memberID);
        asyncTask.execute(url);

    }

    /**
     * 取消退货
     *
     * @param context
     * @param info
     * @param callBack
     */
    public static void cancelRefund(Context context, RefundInfo info, final DataCallBack callBack) {
        // Although it cancels something, this is a POST carrying the whole RefundInfo bean as
        // JSON, unlike the GET-based cancel methods above.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("请求失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.cancelRefund();
        String postData = new Gson().toJson(info);
        asyncTask.execute(url, postData);
    }

    /**
     * 指定配送
     *
     * @param context
     * @param info
     * @param callBack
     */
    public static void setDeliver(Context context, SetDeliverInfo info, final DataCallBack callBack) {
        // POSTs a SetDeliverInfo bean to HttpUrl.setDeliver(); a non-empty reply becomes a
        // ResponseInfo.
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {
                Log.d(TAG, "json:" + json);
                if (TextUtils.isEmpty(json)) {
                    callBack.onError("请求失败!");
                } else {
                    ResponseInfo mod = new ResponseInfo();
                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);
                    callBack.onDataCallback(mod);
                }
            }
        });
        String url = HttpUrl.setDeliver();
        String postData = new Gson().toJson(info);
        asyncTask.execute(url, postData);
    }


}
