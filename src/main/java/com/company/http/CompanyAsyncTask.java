/*
 * Runs one HTTP GET or POST off the main thread and reports the outcome once through an
 * IOperationResult, racing it against a 31-second timer. Each constructor builds mHandler, stores
 * the request way and the callback, and calls checkTimeout, so the timer starts when the task is
 * built, not when it is executed. The timer posts mRunnable, which sends TIMEOUT to mHandler.
 * mIsCheckTimeout is shared by that handler and onPostExecute: whichever finds it true first
 * clears it and reports, and the other is dropped. doInBackground expects the URL in params[0]
 * and, for POST, the body in params[1].
 */
package com.company.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class CompanyAsyncTask extends AsyncTask<String, Integer, String> {
    private final int               OPEN_PROCESS = 0;
    private final int               TIMEOUT      = 2;
    private final Handler           mHandler;
    private boolean                 mIsCheckTimeout = false;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the task must be
     * built on a thread that has a looper, such as the main thread.
     */
    private Handler                 mHandlerTimeout = new Handler() {};
    /**
     * Runs after the delay set in checkTimeout and only sends TIMEOUT; mHandler decides whether
     * that still gets reported.
     */
    private Runnable                mRunnable       = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(TIMEOUT);
        }
    };

    private IOperationResult        mOperationResult;
    private ConnectWay              mConnectWay;
    private String                  mJson;

    public enum ConnectWay {
        get, 
        post
    }

    public CompanyAsyncTask() {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case TIMEOUT:
                    // Cleared here and in onPostExecute, so only the first of the timeout and the
                    // result is reported.
                    if(mIsCheckTimeout){
                        mIsCheckTimeout = false;
                        mOperationResult.operationResult("", false);
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // Nothing can hand this task a callback, so its outcome is dropped.
        mOperationResult = new IOperationResult() {
            public void operationResult(String object, boolean isSuccess) {
            }
        };
        checkTimeout();
    }

    public CompanyAsyncTask(Activity activity, ConnectWay connectWay, IOperationResult operationResult, String json, String acessToken) {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case TIMEOUT:
                    if(mIsCheckTimeout){
                        mIsCheckTimeout = false;
                        mOperationResult.operationResult("", false);
                    }
                    break;
                default:
                    break;
                }
            }
        };

        mConnectWay      = connectWay;
        mOperationResult = operationResult;
        mJson            = json;
        checkTimeout();
    }
    
    public CompanyAsyncTask(Context activity, ConnectWay connectWay, IOperationResult operationResult) {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case TIMEOUT:
                    if(mIsCheckTimeout){
                        mIsCheckTimeout = false;
                        mOperationResult.operationResult("", false);
                    }
                    break;
                default:
                    break;
                }
            }
        };

        mConnectWay      = connectWay;
        mOperationResult = operationResult;
        checkTimeout();
    }


    public CompanyAsyncTask(Context context,
            ConnectWay connectWay, IOperationResult operationResult, String json) {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case TIMEOUT:
                    if(mIsCheckTimeout){
                        mIsCheckTimeout = false;
                        mOperationResult.operationResult("", false);
                    }
                    break;
                default:
                    break;
                }
            }
        };

        mConnectWay      = connectWay;
        mOperationResult = operationResult;
        mJson            = json;
        checkTimeout();
    }
    
    /**
     * timeout control
     */
    private void checkTimeout(){
        // 31000 ms is one second more than the 30-second connect timeout that CompanyHttpGet sets.
        // The flag is set after posting, but the runnable cannot run before 31 seconds pass, so it
        // always finds the flag set.
        mHandlerTimeout.postDelayed(mRunnable, 31000);
        mIsCheckTimeout = true;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        // Any way other than get, including the null left by the no-argument constructor, takes
        // the POST branch and needs params[1].
        if (mConnectWay == ConnectWay.get) {
            CompanyHttpGet httpGet = new CompanyHttpGet();
            result = httpGet.getInputString(params[0]);
        } else {
            CompanyHttpPost httpPost = new CompanyHttpPost();
            result = httpPost.postTrackerData(params[0], params[1]);
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Sends the literal text onCancelled as the failure reason.
        mOperationResult.operationResult("onCancelled", false);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A false flag means the timeout has already reported failure, so a late result is thrown
        // away rather than reported a second time.
        if (!mIsCheckTimeout) {
            return;
        }
        mIsCheckTimeout = false;
        // TextUtils.isEmpty treats null as empty, which covers CompanyHttpGet returning null on a
        // non-200 status or an exception; both cases report failure with an empty string.
        if (TextUtils.isEmpty(result)) {
            mOperationResult.operationResult("", false);
        } else {
            Log.d("debug", result);
            mOperationResult.operationResult(result, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
