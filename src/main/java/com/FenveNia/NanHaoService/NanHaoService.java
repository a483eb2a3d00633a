/*
 * Keeps one teacher's marking session in memory and wraps each remote SOAP method as a local call
 * that returns a boolean. Every network method goes through CallMethod or CallMethodStr. Each one
 * parses the JSON reply with Gson into a field and leaves a user-facing text in mMessage when it
 * fails, so callers read the getters after true and getMessage after false. Marking switches
 * between unfinished tasks for one question and the list of already-marked papers. mCurrentPoint
 * tracks which mode is active, and getNextTaskFromNet and getPreTaskFromNet move through the
 * papers. UserLogin or SetUserInfo and setmUserInfo must run first, because most calls send the
 * user id, the token and the subject id.
 */
package com.FenveNia.NanHaoService;

import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;

import com.FenveNia.NanHaoService.FormatBean.AlreadyMarkInfo;
import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.FormatBean.ExamProgressInfo;
import com.FenveNia.NanHaoService.FormatBean.ExamTaskInfo;
import com.FenveNia.NanHaoService.FormatBean.MonitorPaperInfo;
import com.FenveNia.NanHaoService.FormatBean.MonitorQuestionInfo;
import com.FenveNia.NanHaoService.FormatBean.ProjectInfo;
import com.FenveNia.NanHaoService.FormatBean.ResponseInfo;
import com.FenveNia.NanHaoService.FormatBean.ScoreInfo;
import com.FenveNia.NanHaoService.FormatBean.TeacherAverageInfo;
import com.FenveNia.NanHaoService.FormatBean.TeacherProgressInfo;
import com.FenveNia.NanHaoService.FormatBean.TestpaperSign;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.FormatBean.UserTaskQueInfo;
import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brilenia.Teacher.application.MyApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 这里只处理在整个软件活动周期内需要保存的业务数据对象
 * 并封装调用服务方法为本地方法
 */
public class NanHaoService implements MarkService {

    /**
     * Each call copies this text into mMessage before it sends anything, and clears it only once
     * the server answers, so any transport failure leaves this as the visible message.
     */
    private static final String ERROR_CONNECT = "连接超时，请检查软件域名设置及网络设置！";
    private static final String TAG = NanHaoService.class.getSimpleName();
    private static String mServiceNameSpace = "http://webservice.app.com/";
    private static String mServiceIP = "http://exam-service.example/exam";
    /**
     * Built once when the class loads, from the initial mServiceIP; setServiceIP does not rebuild
     * it or mServiceURL, which is why SetUserInfo sets all three values itself.
     */
    private static String mWsdlURL = "http://" + mServiceIP + "/AppdatacenterImpPort?wsdl";
    private static String mServiceURL = "http://" + mServiceIP + "/";
    /**
     * Static, so one value is shared by every instance; GetImgFromURL sends it as the splice
     * parameter of every image URL.
     */
    private static int mSplice = 0;
    private String mUserId;
    private ExamTaskInfo mCurrentTaskInfo;
    /**
     * Encodes the position. -1 is the start state. In unfinished mode it is -(questionIndex + 1),
     * so question 2 gives -3. A value of 0 or more is an index into mAlreadymarklist.
     */
    private int mCurrentPoint;
    private String mAuthtoken;
    /**
     * Holds the last user-facing message: the connection error, a parse error, or the message text
     * the server returned for the most recent call.
     */
    private String mMessage = "";
    /**
     * Static and shared by all instances; most server calls read the subject id from it and
     * GetAlreadymarklistFromNet reads the question number and name, so it must be set before any
     * of them run.
     */
    private static UserInfo mUserInfo;
    private ArrayList<AlreadymarklistInfo> mAlreadymarklist;
    private ArrayList<TestpaperSign> mPaperSignList;
    private ArrayList<ExamListInfo> examListInfos = new ArrayList<ExamListInfo>();
    private String mSubjectStatus;
    private ArrayList<ExamProgressInfo> mExamProgressInfoList;
    private ArrayList<TeacherProgressInfo> mTeacherProgressInfoList;
    private ArrayList<TeacherAverageInfo> mTeacherAverageInfoList;
    private ArrayList<ExamTaskInfo> mTaskInfoList;
    private AlreadyMarkInfo mAlreadyMarkInfo;
    private ArrayList<UserTaskQueInfo> mQueInfoList;
    private Bitmap mCurrentTaskQueImage;
    /**
     * Once loaded, this refers to the same list object as mQueInfoList; the question indexes
     * passed to summitExamTask and the loop in getAlreadyExamTaskFromNet refer to it.
     */
    private ArrayList<UserTaskQueInfo> mCurrentQueInfoList;
    /**
     * Each GetSubjectQueinfo call replaces this list; GetExamListFromNet reads it right after each
     * call to build one row per question.
     */
    private ArrayList<UserTaskQueInfo> mSubjectQueInfoList;
    /**
     * Stays -1 until getAlreadyExamTaskFromNet opens an already-marked paper, then holds that
     * paper's question id.
     */
    private int mCurrentQueId = -1;
    /**
     * Holds the first mark and the first small mark of the already-marked paper on screen;
     * getUnfinishedExamTaskFromNet resets it to null, and summitExamTask sends its first value as
     * the invalid score.
     */
    private Pair<String, String> mCurrentTaskPreMark;
    /**
     * Set whenever a task or paper is loaded; summitExamTask subtracts it from the current time to
     * report the used time in milliseconds.
     */
    private long mStartTime = 0;
    private ArrayList<WorkprogressInfo> mWorkprogressInfoList;

    /**
     * StrictMode policies apply to the calling thread, so the blocking SOAP and image calls work
     * on the thread that builds the service.
     */
    public NanHaoService() {
        // 允许在当前线程中进行网络访问
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        mCurrentPoint = -1;
    }

    public static String getServiceNameSpace() {
        return new String(mServiceNameSpace);
    }

    public static void setServiceNameSpace(String mServiceNameSpace) {
        NanHaoService.mServiceNameSpace = mServiceNameSpace;
    }

    public int getCurrentQueId() {
        return mCurrentQueId;
    }

    public int getSplice() {
        return mSplice;
    }

    public void setSplice(int splice) {
        // An instance setter that writes a static field, so the change is seen by every instance.
        NanHaoService.mSplice = splice;
    }

    public static String getServiceIP() {
        return new String(mServiceIP);
    }

    public static void setServiceIP(String mServiceIP) {
        NanHaoService.mServiceIP = mServiceIP;
    }

    public static String getWsdlURL() {
        return new String(mWsdlURL);
    }

    public static void setWsdlURL(String mWsdlURL) {
        NanHaoService.mWsdlURL = mWsdlURL;
    }

    public static String getServiceURL() {
        return new String(mServiceURL);
    }

    public static void setServiceURL(String mServiceURL) {
        NanHaoService.mServiceURL = mServiceURL;
    }

    public final ArrayList<UserTaskQueInfo> getCurrentQueInfoList() {
        return mCurrentQueInfoList;
    }

    public final ArrayList<ExamListInfo> getExamListInfos() {
        // Maps the raw status "1" or the already-started label to the started label and anything
        // else to the not-started label; mapping a normalized value again gives the same result,
        // so repeated calls are harmless.
        for (ExamListInfo examListInfo : examListInfos) {
            if (examListInfo.getSubjectstatus().equals("1") || examListInfo.getSubjectstatus().equals("已启动")) {
                examListInfo.setSubjectstatus("已启动");
            } else {
                examListInfo.setSubjectstatus("未启动");
            }
        }
        return examListInfos;
    }

    public final ExamTaskInfo getCurrentExamTaskInfo() {
        return mCurrentTaskInfo;
    }

    public final ArrayList<TeacherProgressInfo> getTeacherProgressInfoList() {
        return mTeacherProgressInfoList;
    }

    public final ArrayList<TeacherAverageInfo> getTeacherAverageInfoList() {
        return mTeacherAverageInfoList;
    }

    public final Pair<String, String> getCurrentTaskPreMark() {
        return mCurrentTaskPreMark;
    }

    public final Bitmap getCurrentTaskQueImage() {
        return mCurrentTaskQueImage;
    }

    public final String GetSubjectStatus() {
        return mSubjectStatus;
    }

    public final UserInfo GetUserInfo() {
        return mUserInfo;
    }

    public static void setmUserInfo(UserInfo info) {
        NanHaoService.mUserInfo = info;
    }

    public final ArrayList<TestpaperSign> getTestpaperSign() {
        return mPaperSignList;
    }

    public final String getMessage() {
        return mMessage;
    }

    /**
     * 获取待标阅题目的全部信息
     */
    public final boolean initialUserAccountFromNet() {
        // The order matters. The question list must be loaded before GetAlreadymarklistFromNet,
        // which indexes mQueInfoList by the user's question number. The && chain stops at the
        // first false, so mMessage then holds that step's message.
        mCurrentPoint = -1;
        return GetTestpaperSignFromNet()
                && GetUsertaskqueinfo(mUserInfo.getUsersubjectid())
                && GetAlreadymarklistFromNet()
                && getUnfinishedExamTaskFromNet(mUserInfo.getUserQuestionNumber());
    }

    public final boolean initialAlreadymarklist() {
        return GetAlreadymarklistFromNet();
    }

    /**
     * 提交成绩
     *
     * @param questionIndex 题目下标
     * @param score         主观题分数
     * @param smallScore    小题得分，用#分割
     * @param signIndex     阅卷标识的下标
     * @param imgCommit     点评的图片
     * @param isArbitrated  是否是仲裁题
     * @return 是否提交成功
     */
    public final boolean summitExamTask(int questionIndex, String score, String smallScore, int signIndex,
                                        Bitmap imgCommit, int isArbitrated) {
        // Collects the score for the task or paper on screen from mCurrentTaskInfo,
        // mCurrentQueInfoList and mUserInfo, serializes it with Gson, saves it through the
        // matching server method, and then loads the next item.
        ScoreInfo info = new ScoreInfo();

        info.setComment("");
        info.setExamid(mCurrentTaskInfo.getExamid());
        info.setFlag_send(mCurrentTaskInfo.getFlag_send());
        info.setQueid(mCurrentQueInfoList.get(questionIndex).getQueid());
        info.setSecretid(mCurrentTaskInfo.getSecretid());
        // Index 0 means no sign; any other index is 1-based into mPaperSignList, so signIndex 2
        // sends the sign id of the second entry.
        if (signIndex == 0) {
            info.setSignid("0");
        } else {
            info.setSignid(mPaperSignList.get(signIndex - 1).getSignid());
        }
        info.setSubjectid(mUserInfo.getUsersubjectid());
        // Measured from mStartTime, which is set when the task was loaded; for example, loaded at
        // 10000 and submitted at 25500 gives "15500".
        info.setUsedtime(Long.toString(System.currentTimeMillis() - mStartTime));
        info.setScore(score);

        if (smallScore == null) {
            info.setSmallscore("");
        } else {
            info.setSmallscore(smallScore);
        }

        // The invalid score is only filled in already-marked mode, with the earlier mark from
        // mCurrentTaskPreMark.
        if (!isAlreadyMarkState()) {
            info.setInvalidscore(null);
        } else {
            info.setInvalidscore(mCurrentTaskPreMark.first);
        }

        Gson gson = new Gson();

        info.setCommentimage("");

        String scoreString = gson.toJson(info, ScoreInfo.class);

        // In already-marked mode a saved paper is followed by the next paper toward index 0. In
        // unfinished mode the unfinished tasks for the same question are loaded again. A false
        // result does not show whether the save step or the load step failed.
        if (isAlreadyMarkState()) {
            if (isArbitrated == 1) {
                if (!SavearbitratelScore(scoreString) || !getNextTaskFromNet()) {
                    return false;
                }
            } else {
                if (!SaveAlreadmarknewscore(scoreString) || !getNextTaskFromNet()) {
                    return false;
                }
            }
        } else {
            if (isArbitrated == 1) {
                if (!SavearbitratelScore(scoreString) || !getUnfinishedExamTaskFromNet(questionIndex)) {
                    return false;
                }
            } else {
                if (!SaveNormalScore(scoreString) || !getUnfinishedExamTaskFromNet(questionIndex)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 获取未阅的全部任务
     *
     * @param questionIndex 题目下标
     * @return 是否完成
     */
    public final boolean getUnfinishedExamTaskFromNet(int questionIndex) {
        // Assigned before the bounds check, so mCurrentQueInfoList follows mQueInfoList even when
        // this method then returns false.
        mCurrentQueInfoList = mQueInfoList;

        // Returns false for a null question list or an index past its end, and then leaves
        // mCurrentPoint and the task state unchanged.
        if (mQueInfoList != null && mQueInfoList.size() > questionIndex) {
            if (GetExamtaskinfo(mQueInfoList.get(questionIndex).getQueid())) {
                // Unfinished tasks have no earlier mark, so the pair is cleared as soon as the
                // task list arrives, before the image is fetched.
                mCurrentTaskPreMark = null;

                if (mTaskInfoList != null && mTaskInfoList.size() > 0) {
                    // Only the first task in the returned list is shown; the image request uses
                    // that task's path and the question's id.
                    Bitmap bitmap = GetImgFromURL(mTaskInfoList.get(0).getImgurl(), "" + mQueInfoList.get
                            (questionIndex).getQueid());

                    // If the image cannot be loaded, the method returns before the position, the
                    // task and the image are replaced, so the previous task stays on screen.
                    if (bitmap == null) {
                        return false;
                    }

                    // Encodes unfinished mode as a negative number; question index 0 gives -1 and
                    // index 4 gives -5, and isAlreadyMarkState is false for both.
                    mCurrentPoint = -questionIndex - 1;  // 更新current point
                    mCurrentTaskInfo = mTaskInfoList.get(0);
                    mCurrentTaskQueImage = bitmap;  // 全部获得未阅任务信息后再赋值

                } else {
                    // An empty task list still counts as success; the caller sees a null task and
                    // a null image, meaning no paper is left for that question.
                    mCurrentPoint = -questionIndex - 1;  // 更新current point
                    mCurrentTaskInfo = null;
                    mCurrentTaskQueImage = null;  // 全部获得未阅任务信息后再赋值
                }

                mStartTime = System.currentTimeMillis();  // 计时开始

                return true;
            }
        }
        return false;
    }


    /**
     * 返回第index交换卷的图片
     *
     * @param index
     * @return
     */
    public boolean getAlreadyExamTaskFromNet(int index) {
        // Accepts only a valid index into the already-marked list; the detail is fetched by the
        // entry's secret id.
        if (index >= 0 && mAlreadymarklist != null && mAlreadymarklist.size() > index) {
            if (GetAlreadmarkinfo(mAlreadymarklist.get(index).getSecretid())) {
                // This overwrites the current image right away, so a failed download leaves it
                // null even though the method returns false.
                mCurrentTaskQueImage = GetImgFromURL(mAlreadyMarkInfo.getImgurl(), mAlreadyMarkInfo
                        .getQueid() + "");
                if (mCurrentTaskQueImage != null) {
                    mCurrentPoint = index;
                    mCurrentQueId = mAlreadyMarkInfo.getQueid();
                    // Points the user's question number at the entry in mCurrentQueInfoList with
                    // the same question id; if several match, the last one wins.
                    // mCurrentQueInfoList must already be loaded.
                    for (int i = 0; i < mCurrentQueInfoList.size(); i++) {
                        if (mCurrentQueInfoList.get(i).getQueid() == mAlreadyMarkInfo.getQueid()) {
                            mUserInfo.setUserQuestionNumber(i);
                        }
                    }
                    // Builds a task object from the already-marked detail so that summitExamTask
                    // can read the exam id, send flag and secret id the same way it does for
                    // unfinished tasks.
                    mCurrentTaskInfo = new ExamTaskInfo();
                    mCurrentTaskInfo.setExamid(mAlreadyMarkInfo.getExamid());
                    mCurrentTaskInfo.setFlag_send(mAlreadyMarkInfo.getFlag_send());
                    mCurrentTaskInfo.setImgurl(mAlreadyMarkInfo.getImgurl());
                    mCurrentTaskInfo.setSecretid(mAlreadyMarkInfo.getSecretid());
                    // Keeps the earlier mark and small mark so the screen can show them and
                    // summitExamTask can send the first one as the invalid score.
                    mCurrentTaskPreMark = new Pair<String, String>(mAlreadyMarkInfo.getFirstmark(), mAlreadyMarkInfo
                            .getFirstsmallmark());
                    mStartTime = System.currentTimeMillis();  // 计时开始

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 返回currentPoint 位置的图片NO较大
     *
     * @return
     */
    public final boolean getNextTaskFromNet() {
        // Moves one step toward index 0 of the already-marked list; with mCurrentPoint 3 it opens
        // index 2. Negative positions fall through and return false.
        if (mCurrentPoint >= 1 && mAlreadymarklist != null && mAlreadymarklist.size() > mCurrentPoint) {
            return getAlreadyExamTaskFromNet(mCurrentPoint - 1);
        } else if (mCurrentPoint == 0) {
            return getUnfinishedExamTaskFromNet(mUserInfo.getUserQuestionNumber());
        }

        return false;
    }

    /**
     * 返回currentPoint 位置的图片NO较小
     *
     * @return
     */
    public final boolean getPreTaskFromNet() {
        // Moves one step toward the end of the list. From -1, the start or question 0, it opens
        // index 0, and from 2 it opens index 3, provided the list is long enough.
        if (mCurrentPoint >= -1 && mAlreadymarklist != null && mAlreadymarklist.size() > mCurrentPoint + 1) {
            return getAlreadyExamTaskFromNet(mCurrentPoint + 1);
        } else if (mCurrentPoint < -1 && mAlreadymarklist != null && mAlreadymarklist.size() > 0) {
            return getAlreadyExamTaskFromNet(0);
        }

        return false;
    }

    /**
     * 是否是交换卷模式
     *
     * @return
     */
    public final boolean isAlreadyMarkState() {
        // True whenever mCurrentPoint is a non-negative index into mAlreadymarklist.
        return mCurrentPoint >= 0;
    }

    /**
     * 是否是全部缓存完的状态
     *
     * @return
     */
    public final boolean isLastAlreadyTask() {
        // True only at index 0, the paper from which getNextTaskFromNet returns to unfinished
        // tasks.
        return mCurrentPoint == 0;
    }

    /**
     * 是否是交换卷第一份
     *
     * @return
     */
    public final boolean isFirstAlreadyTask() {
        // True when the list is missing or the position is its last index; with 5 entries that is
        // mCurrentPoint 4, where getPreTaskFromNet cannot move further.
        return mAlreadymarklist == null || mAlreadymarklist.size() == mCurrentPoint + 1;
    }

    /**
     * 调用服务器方法
     *
     * @param methodName 方法名
     * @param parameters 可变参数，按先UserName　再Authtoken最后是其他参数
     * @return
     */
    private ResponseInfo CallMethod(String methodName, Object... parameters) {
        // Parameters are sent as arg0, arg1 and so on in the order they are given, so each caller
        // must pass them in the order the server method expects.
        SoapObject soapObject = new SoapObject(mServiceNameSpace, methodName);
        mMessage = new String(ERROR_CONNECT);
        int index = 0;
        for (Object parameter : parameters) {
            soapObject.addProperty("arg" + index, parameter);
            index++;
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        envelope.bodyOut = soapObject;
        envelope.setOutputSoapObject(soapObject);
        // ksoap2 takes the second argument as a timeout in milliseconds, so this call waits 5000
        // ms at most.
        HttpTransportSE transportSE = new HttpTransportSE(mWsdlURL, 5000);
        try {
            // The response is expected to be a SOAP primitive whose text is a JSON array of
            // ResponseInfo.
            transportSE.call(null, envelope);
            if (envelope.getResponse() != null) {
                mMessage = "";
                SoapPrimitive mySoapPrimitive = (SoapPrimitive) envelope.getResponse();
                if (mySoapPrimitive.toString() != null) {
                    String jsonData = mySoapPrimitive.toString();
                    // 响应中可能包含登录令牌，不记录原文
                    Log.i(TAG, methodName + " response length: " + jsonData.length());
                    Type type = new TypeToken<ArrayList<ResponseInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<ResponseInfo> responseInfo = gson.fromJson(jsonData, type);

                    // Only a reply with exactly one element is accepted; an empty array or several
                    // elements return null while mMessage stays empty.
                    if (responseInfo != null && responseInfo.size() == 1) {
                        return responseInfo.get(0);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 调用服务器方法
     *
     * @param methodName 方法名
     * @param parameters 可变参数，按先UserName　再Authtoken最后是其他参数
     * @return
     */
    private String CallMethodStr(String methodName, Object... parameters) {
        // Works like CallMethod but returns the raw JSON text without unwrapping a ResponseInfo;
        // its callers parse the body directly as a list. This transport gets no timeout argument,
        // so the library default applies.
        SoapObject soapObject = new SoapObject(mServiceNameSpace, methodName);
        mMessage = new String(ERROR_CONNECT);
        int index = 0;
        for (Object parameter : parameters) {
            soapObject.addProperty("arg" + index, parameter);
            index++;
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        envelope.bodyOut = soapObject;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE transportSE = new HttpTransportSE(mWsdlURL);
        try {
            transportSE.call(null, envelope);
            if (envelope.getResponse() != null) {
                mMessage = "";
                SoapPrimitive mySoapPrimitive = (SoapPrimitive) envelope.getResponse();
                if (mySoapPrimitive.toString() != null) {
                    String jsonData = mySoapPrimitive.toString();
                    // 响应中可能包含个人信息，不记录原文
                    Log.i(TAG, methodName + " response length: " + jsonData.length());
                    return jsonData;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户登陆
     *
     * @return 是否成功
     */
    public boolean UserLogin(String eID, String ePassword) {
        boolean success = false;
        // Sends the user id and password as arg0 and arg1; only code "0001" counts as success, and
        // only then are the token and user id stored for later calls.
        ResponseInfo response = CallMethod("UserLogin", eID, ePassword);
        if (response != null) {
            try {
                Gson gson = new Gson();
                // The message field holds a JSON string literal, so Gson is used to unquote it
                // into plain text.
                mMessage = gson.fromJson(response.getMessage(), String.class);
                if (response.getCodeid().compareTo("0001") == 0) {
                    mAuthtoken = response.getAuthtoken();
                    mUserId = eID;
                    success = true;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 登录成功之后跳转页面进行用户信息设定
     *
     * @param mUserID
     * @param mToken
     * @param ServiceIP
     */
    public void SetUserInfo(String mUserID, String mToken, String ServiceIP) {
        // An empty token keeps the token that is already stored. A null token throws here because
        // equals is called on it.
        if (!mToken.equals(""))
            mAuthtoken = mToken;
        mUserId = mUserID;
        // The WSDL URL and the service URL are rebuilt from the given address, because the static
        // initializers derived them only once.
        setServiceIP(ServiceIP);
        setWsdlURL(ServiceIP + "/AppdatacenterImpPort?wsdl");
        setServiceURL(ServiceIP + "/");

    }

    /**
     * 用户注销
     *
     * @return 是否注销成功
     */
    public boolean UserLogout() {
        boolean success = false;
        ResponseInfo response = CallMethod("UserLogout", mUserId, mAuthtoken);
        if (response != null) {
            try {
                Gson gson = new Gson();
                mMessage = gson.fromJson(response.getMessage(), String.class);
                if (response.getCodeid().compareTo("0001") == 0) {
                    success = true;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取考试题目列表
     *
     * @return
     */
    public boolean GetExamListFromNet() {
        boolean success = false;
        // Uses the raw variant because the reply is parsed straight into a list of ExamListInfo
        // and is not wrapped in ResponseInfo.
        String result = CallMethodStr("GetUserinfo", mUserId, mAuthtoken);
        if (result != null) {
            try {
                Type type = new TypeToken<ArrayList<ExamListInfo>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<ExamListInfo> infos = gson.fromJson(result, type);
                if (infos != null) {
                    examListInfos = new ArrayList<ExamListInfo>();
                    for (ExamListInfo subjectInfo : infos) {
                        // Each subject costs two more server calls; a subject whose question or
                        // work-progress call fails is skipped and adds no rows.
                        if (GetSubjectQueinfo(subjectInfo.getSubjectid() + "") && GetWorkprogressFromNet(subjectInfo.getSubjectid() + "")) {
                            int index = 0;
                            for (UserTaskQueInfo queInfo : mSubjectQueInfoList) {
                                ExamListInfo info = new ExamListInfo();
                                // The question number is the question's position in that subject's
                                // list, starting at 0.
                                info.setQuestionnumber(index);
                                info.setQuestionname(queInfo.getQuename());
                                info.setExamdate(subjectInfo.getExamdate());
                                info.setProjectname(subjectInfo.getProjectname());
                                info.setSubjectid(subjectInfo.getSubjectid());
                                info.setSubjectname(subjectInfo.getSubjectname());
                                info.setSubjectstatus(subjectInfo.getSubjectstatus());
                                // A progress entry is matched by name after its ordinal marker
                                // characters are stripped and added back, so a bare number and the
                                // full label compare equal; the last match wins.
                                for (WorkprogressInfo workprogressInfo : mWorkprogressInfoList) {
                                    String s = workprogressInfo.getQuename().replace("第", "");
                                    s = s.replace("题", "");
                                    if (info.getQuestionname().equals("第" + s + "题")) {
                                        info.setWorkprogressInfo(workprogressInfo);
                                    }
                                }
                                examListInfos.add(info);
                                index++;
                            }
                        }
                    }
                    // Success only means the subject list was parsed; skipped subjects do not make
                    // it false.
                    success = true;
                } else {
                    mMessage = "接收数据格式异常！";
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取用户个人信息
     *
     * @return
     */
    private boolean GetUserInfoFromNet() {
        boolean success = false;
        // Expects exactly one UserInfo in the message and stores it in the static field shared by
        // all instances.
        ResponseInfo response = CallMethod("GetUserinfo", mUserId, mAuthtoken);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<UserInfo> userInfo = gson.fromJson(response.getMessage(), type);
                    if (userInfo != null && userInfo.size() == 1) {
                        mUserInfo = userInfo.get(0);
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 得到科目状态信息
     *
     * @return
     */
    public boolean GetSubjectStatusFromNet() {
        boolean success = false;
        // Sends only the subject id, with no user id or token.
        ResponseInfo response = CallMethod("GetSubjectstatus", mUserInfo.getUsersubjectid());
        if (response != null) {
            try {
                // Only code "0003" counts as failure here; any other code stores the message text
                // as the subject status.
                if (response.getCodeid().compareTo("0003") != 0) {
                    Gson gson = new Gson();
                    mSubjectStatus = gson.fromJson(response.getMessage(), String.class);
                    success = true;
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取用户个人评卷出来的题信息
     *
     * @return
     */
    public boolean GetSubjectQueinfo(String usersubjectid) {
        boolean success = false;

        // Calls the same server method as GetUsertaskqueinfo but keeps the result separate, so the
        // marking position and the current question list stay untouched.
        ResponseInfo response = CallMethod("GetUsertaskqueinfo", mUserId, mAuthtoken, usersubjectid);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<UserTaskQueInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<UserTaskQueInfo> taskInfo = gson.fromJson(response.getMessage(), type);
                    if (taskInfo != null) {
                        mSubjectQueInfoList = taskInfo;
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取用户个人评卷出来的题信息
     *
     * @return
     */
    public boolean GetUsertaskqueinfo(String usersubjectid) {
        boolean success = false;


        // Replaces the marking question list; the position is reset to -1 and mCurrentQueInfoList
        // is pointed at the new list, so any earlier task index no longer applies.
        ResponseInfo response = CallMethod("GetUsertaskqueinfo", mUserId, mAuthtoken, usersubjectid);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<UserTaskQueInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mQueInfoList = gson.fromJson(response.getMessage(), type);
                    if (mQueInfoList != null) {
                        mCurrentPoint = -1;
                        mCurrentQueInfoList = mQueInfoList;
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取试卷个人工作量进度信息
     *
     * @return
     */
    public boolean GetPaperdetailjindu() {
        boolean success = false;
        // Loads the per-question progress of the user's subject, then makes one more call per
        // question to attach its teacher progress.
        ResponseInfo response = CallMethod("GetPaperdetailjindu", mUserId, mAuthtoken, mUserInfo.getUsersubjectid());
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<ExamProgressInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mExamProgressInfoList = gson.fromJson(response.getMessage(), type);
                    if (mExamProgressInfoList != null) {
                        success = true;
                        for (ExamProgressInfo examProgressInfo : mExamProgressInfoList) {
                            // Each successful call replaces mTeacherProgressInfoList with a newly
                            // parsed list, so every question keeps its own list; a failed call
                            // leaves that question without one, and the method still returns true.
                            if (GetTeacherProgressInfo(examProgressInfo.getQueid() + "")) {
                                examProgressInfo.setTeacherProgressInfoList(mTeacherProgressInfoList);
                            }
                        }
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取教师标阅进度信息
     *
     * @return
     */
    public boolean GetTeacherProgressInfo(String queId) {
        boolean success = false;
        // Replaces mTeacherProgressInfoList, which GetPaperdetailjindu reads right after each
        // call.
        ResponseInfo response = CallMethod("GetTeachergongzuoliang", mUserId, mAuthtoken, mUserInfo.getUsersubjectid(),
                queId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<TeacherProgressInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mTeacherProgressInfoList = gson.fromJson(response.getMessage(), type);
                    if (mTeacherProgressInfoList != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取教师标阅平均分信息
     *
     * @return
     */
    public boolean GetTeacherAverageInfo(String queId) {
        boolean success = false;
        // Same request shape as the teacher progress call, with subject id then question id; the
        // result replaces mTeacherAverageInfoList.
        ResponseInfo response = CallMethod("GetTeacheravgscore", mUserId, mAuthtoken, mUserInfo.getUsersubjectid(),
                queId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<TeacherAverageInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mTeacherAverageInfoList = gson.fromJson(response.getMessage(), type);
                    if (mTeacherAverageInfoList != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取一道题的所有未标阅信息
     *
     * @return
     */
    private boolean GetExamtaskinfo(int queId) {
        boolean success = false;
        // Stores all unfinished tasks for the question; getUnfinishedExamTaskFromNet uses only the
        // first one.
        ResponseInfo response = CallMethod("GetExamtaskinfo", mUserId, mAuthtoken, mUserInfo.getUsersubjectid(), queId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<ExamTaskInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mTaskInfoList = gson.fromJson(response.getMessage(), type);
                    if (mTaskInfoList != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 保存单个已标阅信息
     *
     * @param scoreInfo 成绩信息
     * @return
     */
    private boolean SaveNormalScore(String scoreInfo) {
        boolean success = false;
        // The JSON score is sent as the third argument after the user id and token; only code
        // "0001" counts as saved.
        ResponseInfo response = CallMethod("SaveNormalScore", mUserId, mAuthtoken, scoreInfo);
        if (response != null) {
            try {
                Gson gson = new Gson();
                mMessage = gson.fromJson(response.getMessage(), String.class);
                if (response.getCodeid().compareTo("0001") == 0) {
                    success = true;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 保存仲裁评分卷信息
     *
     * @param scoreInfo 成绩信息
     * @return
     */
    private boolean SavearbitratelScore(String scoreInfo) {
        boolean success = false;

        // Used for arbitrated questions in both modes; the request and the result handling match
        // the normal save.
        ResponseInfo response = CallMethod("Savearbitrate", mUserId, mAuthtoken, scoreInfo);
        if (response != null) {
            try {
                Gson gson = new Gson();
                mMessage = gson.fromJson(response.getMessage(), String.class);
                if (response.getCodeid().compareTo("0001") == 0) {
                    success = true;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }


    /**
     * 获取交换卷试卷列表
     *
     * @return
     */
    public boolean GetAlreadymarklistFromNet() {
        boolean success = false;

        // Needs mUserInfo and mQueInfoList loaded, and the user's question number must be a valid
        // index into mQueInfoList, or this line throws before any request is sent.
        ResponseInfo response = CallMethod("GetAlreadymarklist", mUserId, mAuthtoken, mUserInfo.getUsersubjectid(),
                mQueInfoList.get(mUserInfo.getUserQuestionNumber()).getQueid(), "all");
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<AlreadymarklistInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<AlreadymarklistInfo> alreadymarklistInfos = gson.fromJson(response.getMessage(), type);
                    // A fresh list is always assigned, so on a parse failure the navigation
                    // methods see an empty list instead of stale entries.
                    mAlreadymarklist = new ArrayList<AlreadymarklistInfo>();
                    if (alreadymarklistInfos != null) {
                        int index = 0;
                        for (AlreadymarklistInfo alreadymarklistInfo : alreadymarklistInfos) {
                            // Numbers entries from the top down over the whole reply before
                            // filtering, so for 3 entries they get 3, 2 and 1 even if some are
                            // dropped.
                            alreadymarklistInfo.setOrderNumber(alreadymarklistInfos.size() - index);
                            // Normalizes the question name by stripping and adding back its
                            // ordinal marker characters, so a bare number and the full label both
                            // match the user's current question.
                            String s = alreadymarklistInfo.getQuename().replace("第", "");
                            s = s.replace("题", "");
                            if (("第" + s + "题").equals(mUserInfo.getUserquestion())) {
                                mAlreadymarklist.add(alreadymarklistInfo);
                            }
                            index++;
                        }
                    }
                    // A reply that is parsed but contains no matching entries still counts as
                    // success, with an empty list.
                    if (alreadymarklistInfos != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    public final ArrayList<AlreadymarklistInfo> GetAlreadymarklist() {
        return mAlreadymarklist;
    }

    /**
     * 获取已标阅试卷的详细信息
     *
     * @return
     */
    public boolean GetAlreadmarkinfo(int secretId) {
        boolean success = false;

        // Looks up one paper by secret id within the user's subject; anything other than exactly
        // one result is treated as a format error.
        ResponseInfo response = CallMethod("GetAlreadmarkinfo", mUserId, mAuthtoken, mUserInfo.getUsersubjectid(),
                secretId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<AlreadyMarkInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<AlreadyMarkInfo> alreadyMarkInfos = gson.fromJson(response.getMessage(), type);
                    if (alreadyMarkInfos != null && alreadyMarkInfos.size() == 1) {
                        mAlreadyMarkInfo = alreadyMarkInfos.get(0);
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 交换卷答题卡+成绩综合信息提交
     *
     * @param scoreInfo 成绩综合信息
     * @return
     */
    private boolean SaveAlreadmarknewscore(String scoreInfo) {

        boolean success = false;
        // Used in already-marked mode; success requires code "0001".
        ResponseInfo response = CallMethod("SaveAlreadmarknewscore", mUserId, mAuthtoken, scoreInfo);
        if (response != null) {
            try {
                Gson gson = new Gson();
                mMessage = gson.fromJson(response.getMessage(), String.class);
                if (response.getCodeid().compareTo("0001") == 0) {
                    success = true;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 获取工作量信息
     *
     * @param subjectId 科目id
     * @return
     */
    public boolean GetWorkprogressFromNet(String subjectId) {
        boolean success = false;
        // Replaces mWorkprogressInfoList, which GetExamListFromNet reads right after each call.
        ResponseInfo response = CallMethod("GetWorkprogress", mUserId, mAuthtoken, subjectId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {

                    Type type = new TypeToken<ArrayList<WorkprogressInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mWorkprogressInfoList = gson.fromJson(response.getMessage(), type);
                    if (mWorkprogressInfoList != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    public final ArrayList<WorkprogressInfo> GetWorkprogressList() {
        return mWorkprogressInfoList;
    }

    public boolean GetTestpaperSignFromNet() {
        boolean success = false;
        // Sends no arguments; summitExamTask reads the resulting list with a 1-based sign index.
        ResponseInfo response = CallMethod("GetTestpaperSign");
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<TestpaperSign>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mPaperSignList = gson.fromJson(response.getMessage(), type);
                    if (mPaperSignList != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    /**
     * 将文本中的多字节字符按UTF-8进行URL编码
     *
     * @param str 原始文本
     * @return
     */
    private static String getUtf8Url(String str) {
        // Keeps every char that encodes to a single byte in the platform charset and
        // percent-encodes all others as UTF-8; "a" stays "a" and a CJK char becomes three %XX
        // groups.
        char[] chars = str.toCharArray();
        StringBuilder result = new StringBuilder();
        for (char c : chars) {
            if (("" + c).getBytes().length == 1) {
                result.append(c);
            } else {
                try {
                    result.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * 获取图片
     *
     * @param imgPath 图片路径
     * @param quesId  题目id
     * @return
     */
    private Bitmap GetImgFromURL(String imgPath, String quesId) {
        Bitmap result = null;
        mMessage = "接收图像为空，请检查网络！";
        try {
            // The image path, subject id, question id and the shared splice value are added to the
            // URL as they are, with no encoding.
            String url = mServiceURL + "showimageapp?path=" + imgPath + "&subid=" + mUserInfo.getUsersubjectid() + "&queid=" + quesId + "&splice=" + mSplice;
            // submit().get() blocks the calling thread until Glide has decoded the bitmap.
            result = Glide.with(MyApplication.getInstance()
                    .getApplicationContext())
                    .asBitmap().load(url).submit().get();
            mMessage = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The monitor lists start empty and are replaced whole by their loader methods, so a failed
     * parse can leave a getter returning null.
     */
    private ArrayList<ProjectInfo> monitorProjectInfos = new ArrayList<ProjectInfo>();
    private ArrayList<MonitorPaperInfo> monitorPaperInfos = new ArrayList<MonitorPaperInfo>();
    private ArrayList<MonitorQuestionInfo> monitorQuestionInfos = new ArrayList<MonitorQuestionInfo>();

    public ArrayList<ProjectInfo> getMonitorProjectInfos() {
        return monitorProjectInfos;
    }

    /**
     * 获取项目信息
     *
     * @return
     */
    public boolean GetManageProjectinfo() {
        boolean success = false;
        // Uses the raw variant because the reply is parsed straight into a list of ProjectInfo.
        String result = CallMethodStr("GetManageProjectinfo", mUserId, mAuthtoken);
        if (result != null) {
            try {
                Type type = new TypeToken<ArrayList<ProjectInfo>>() {
                }.getType();
                Gson gson = new Gson();
                monitorProjectInfos = gson.fromJson(result, type);
                // Unlike the other loaders, an empty project list counts as failure.
                if (monitorProjectInfos != null && monitorProjectInfos.size() > 0) {
                    success = true;
                } else {
                    mMessage = "接收数据格式异常！";
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    public ArrayList<MonitorPaperInfo> getMonitorPaperInfos() {
        return monitorPaperInfos;
    }

    /**
     * 获取试卷列表
     *
     * @param projectId 项目编号
     * @return
     */
    public boolean GetMonitorProjectdetailjindu(int projectId) {
        boolean success = false;
        // Loads the paper progress for one project id, which is sent in place of a subject id.
        ResponseInfo response = CallMethod("GetProjectdetailjindu", mUserId, mAuthtoken, projectId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<MonitorPaperInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    monitorPaperInfos = gson.fromJson(response.getMessage(), type);
                    if (monitorPaperInfos != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

    public ArrayList<MonitorQuestionInfo> getMonitorQuestionInfos() {
        return monitorQuestionInfos;
    }

    /**
     * @param paperId 试卷编号
     * @return
     */
    public boolean GetMonitorPaperdetailjindu(int paperId) {
        boolean success = false;
        // Calls the same server method as GetPaperdetailjindu but passes a paper id directly and
        // parses the reply into monitor question rows.
        ResponseInfo response = CallMethod("GetPaperdetailjindu", mUserId, mAuthtoken, paperId);
        if (response != null) {
            try {
                if (response.getCodeid().compareTo("0001") == 0) {
                    Type type = new TypeToken<ArrayList<MonitorQuestionInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    monitorQuestionInfos = gson.fromJson(response.getMessage(), type);
                    if (monitorQuestionInfos != null) {
                        success = true;
                    } else {
                        mMessage = "接收数据格式异常！";
                    }
                } else {
                    Gson gson = new Gson();
                    mMessage = gson.fromJson(response.getMessage(), String.class);
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        }
        return success;
    }

}
