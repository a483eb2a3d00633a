/*
 * Wraps a SOAP web service for arbitration marking: every remote call goes through CallMethod or
 * CallMethodStr, which send positional arguments and decode a JSON reply, and the typed methods
 * then parse the reply's message field into bean lists kept in instance fields. Once the user bean
 * is set with setmUserInfo and credentials come from UserLogin or SetUserInfo,
 * initialUserAccountFromNet loads paper signs, the question list, the already-marked list and the
 * first unfinished paper, in that order. Navigation between unfinished and already-marked papers
 * lives in the single integer mCurrentPoint, which summitExamTask, getNextTaskFromNet and
 * getPreTaskFromNet read and move. Each method reports success as a boolean and leaves the reason
 * for failure in mMessage. Service addresses, the splice value and the user bean are static, so
 * all instances share them.
 */
package com.FenveNia.NanHaoService;

import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;

import com.FenveNia.NanHaoService.ArbitrationBean.ArbitrateWorkprogressInfo;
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
 * Each instance holds one session's credentials and the lists from its latest calls; every fetch
 * overwrites its own field, so a getter returns whatever the most recent call left there, which
 * can be null after a failed parse.
 */
public class NanHaoArbitrationService implements MarkService {

    private static final String TAG = NanHaoArbitrationService.class.getSimpleName();
    /**
     * CallMethod and CallMethodStr store this text in mMessage before sending and clear it only
     * once a reply arrives, so it remains whenever the call times out or the transport fails.
     */
    private static final String ERROR_CONNECT = "连接超时，请检查软件域名设置及网络设置！";
    private static String mServiceNameSpace = "http://webservice.app.com/";
    private static String mServiceIP = "http://service.example/exam";
    /**
     * The WSDL and image base addresses are derived from mServiceIP only when the class loads;
     * setServiceIP does not rebuild them, which is why SetUserInfo sets all three.
     */
    private static String mWsdlURL = "http://" + mServiceIP + "/" + "AppdatacenterImpPort?wsdl";
    private static String mServiceURL = "http://" + mServiceIP + "/";

    /**
     * Sent as the splice query parameter of every image request; it is static, so setSplice on any
     * instance changes it for all of them.
     */
    private static int mSplice = 0;

    public static String getServiceNameSpace() {
        return new String(mServiceNameSpace);
    }

    public static void setServiceNameSpace(String ServiceNameSpace) {
        NanHaoArbitrationService.mServiceNameSpace = ServiceNameSpace;
    }

    /**
     * Text for the user about the latest call; methods overwrite it at the start or on failure, so
     * it describes only the most recent request.
     */
    private String mMessage = "";

    /**
     * Stays -1 until getAlreadyExamTaskFromNet loads a reviewed paper; loading unfinished papers
     * never changes it.
     */
    public int getCurrentQueId() {
        return this.mCurrentQueId;

    }

    public int getSplice() {
        return NanHaoArbitrationService.mSplice;
    }

    public void setSplice(int splice) {
        NanHaoArbitrationService.mSplice = splice;
    }

    public static String getServiceIP() {
        return new String(mServiceIP);
    }

    public static void setServiceIP(String ip) {
        NanHaoArbitrationService.mServiceIP = ip;
    }

    public static String getWsdlURL() {
        return new String(mWsdlURL);
    }

    public static void setWsdlURL(String wsdlURL) {
        NanHaoArbitrationService.mWsdlURL = wsdlURL;
    }

    public static String getServiceURL() {
        return new String(mServiceURL);
    }

    public static void setServiceURL(String serviceURL) {
        NanHaoArbitrationService.mServiceURL = serviceURL;
    }

    private String mUserId;
    private String mAuthtoken;
    /**
     * Must be set before almost every call, since its subject id, question number and question
     * label feed requests and filters; being static it outlives individual service instances.
     */
    private static UserInfo mUserInfo;
    private String mSubjectStatus;
    /**
     * Question list for the user's subject from GetUsertaskqueinfo; the currentTaskNum arguments
     * elsewhere are indexes into this list.
     */
    private ArrayList<UserTaskQueInfo> mQueInfoList;
    /**
     * Scratch list from GetSubjectQueinfo, overwritten for each subject while GetExamListFromNet
     * walks the subjects.
     */
    private ArrayList<UserTaskQueInfo> mSubjectQueInfoList;
    private ArrayList<ExamProgressInfo> mExamProgressInfoList;
    private ArrayList<TeacherProgressInfo> mTeacherProgressInfoList;
    private ArrayList<TeacherAverageInfo> mTeacherAverageInfoList;
    private ArrayList<ArbitrateWorkprogressInfo> mArbitrateWorkprogressInfoList;
    /**
     * Papers from the latest GetExamtaskinfo; only element 0 is ever used as the current paper.
     */
    private ArrayList<ExamTaskInfo> mTaskInfoList;
    /**
     * Indexed by summitExamTask with the paper sign minus one.
     */
    private ArrayList<TestpaperSign> mPaperSignList;
    /**
     * Already-marked entries filtered to the user's current question; it is the list mCurrentPoint
     * indexes while in review mode.
     */
    private ArrayList<AlreadymarklistInfo> mAlreadymarklist;
    private AlreadyMarkInfo mAlreadyMarkInfo;
    /**
     * One entry per question that still has arbitration work, rebuilt by GetExamListFromNet.
     */
    private ArrayList<ExamListInfo> examListInfos = new ArrayList<ExamListInfo>();

    public final ArrayList<UserTaskQueInfo> getCurrentQueInfoList() {
        return mCurrentQueInfoList;
    }

    public final ArrayList<ExamListInfo> getExamListInfos() {

        // Status is normalised on every read: "1" or the started label become the started label
        // and anything else the not-started label; because the started label maps to itself,
        // repeated reads give the same result.
        for (ExamListInfo examListInfo : examListInfos) {
            if (examListInfo.getSubjectstatus().equals("1") || examListInfo.getSubjectstatus().equals("已启动")) {
                examListInfo.setSubjectstatus("已启动");
            } else {
                examListInfo.setSubjectstatus("未启动");
            }
        }

        return this.examListInfos;
    }

    /**
     * Points at the same list as mQueInfoList and is reassigned on every unfinished load;
     * getAlreadyExamTaskFromNet searches it to find the reviewed paper's question.
     */
    private ArrayList<UserTaskQueInfo> mCurrentQueInfoList;
    private ExamTaskInfo mCurrentTaskInfo;

    public final ExamTaskInfo getCurrentExamTaskInfo() {
        return mCurrentTaskInfo;
    }

    public final ArrayList<TeacherProgressInfo> getTeacherProgressInfoList() {
        return mTeacherProgressInfoList;
    }

    public final ArrayList<TeacherAverageInfo> getTeacherAverageInfoList() {
        return mTeacherAverageInfoList;
    }

    /**
     * In review mode holds the paper's first mark and first small mark; summitExamTask sends first
     * as the invalid score. Null while an unfinished paper is current.
     */
    private Pair<String, String> mCurrentTaskPreMark;

    public final Pair<String, String> getCurrentTaskPreMark() {
        return mCurrentTaskPreMark;
    }

    private Bitmap mCurrentTaskQueImage;

    public final Bitmap getCurrentTaskQueImage() {
        return mCurrentTaskQueImage;
    }

    /**
     * Navigation cursor. A value of 0 or more is an index into mAlreadymarklist (review mode); a
     * negative value -n-1 means the unfinished paper of question index n, so question 2 gives -3.
     * The constructor's -1 means question 0.
     */
    private int mCurrentPoint;
    private int mCurrentQueId = -1;
    /**
     * Set each time a paper loads; summitExamTask subtracts it from the current time to report the
     * milliseconds spent.
     */
    private long mStartTime = 0;

    public final String GetSubjectStatus() {
        return mSubjectStatus;
    }

    public final UserInfo GetUserInfo() {
        return mUserInfo;
    }

    public static void setmUserInfo(UserInfo info) {
        mUserInfo = info;
    }

    public final ArrayList<TestpaperSign> getTestpaperSign() {
        return mPaperSignList;
    }

    public final String getMessage() {
        return mMessage;
    }

    public NanHaoArbitrationService() {
        // Replaces the calling thread's StrictMode policy with one that permits network access, so
        // the blocking SOAP calls made on that thread are not rejected; the new builder enables no
        // other detection, so any checks set earlier on that thread are dropped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitNetwork().build();
        StrictMode.setThreadPolicy(policy);
        mCurrentPoint = -1;
    }

    public final boolean initialUserAccountFromNet() {

        // The steps stop at the first failure and run in dependency order: paper signs are needed
        // for submitting, the question list resets the cursor, the already-marked list is filtered
        // by the user's question label, and the last step indexes the question list just loaded.
        // mUserInfo must already be non-null.
        boolean ret = false;
        mCurrentPoint = -1;

        do {
            if (!GetTestpaperSignFromNet()) {
                break;
            }

            if (!GetUsertaskqueinfo(mUserInfo.getUsersubjectid())) {
                break;
            }

            if (!GetAlreadymarklistFromNet()) {
                break;
            }

            if (!getUnfinishedExamTaskFromNet(mUserInfo.getUserQuestionNumber())) {
                break;
            }

            ret = true;

        } while (false);

        return ret;
    }

    public final boolean initialAlreadymarklist() {
        return GetAlreadymarklistFromNet();
    }

    /**
     * Sends the score for the current paper and loads the next one. currentTaskNum indexes
     * mCurrentQueInfoList and is reused to reload the same question; a paper sign of 0 means none,
     * otherwise it is a 1-based position in mPaperSignList. A current paper must be loaded,
     * because mCurrentTaskInfo is null when the server had no paper left.
     */
    public final boolean summitExamTask(int currentTaskNum, String score,
                                        String propertyStr, int currentTaskPaperSign,
                                        Bitmap calligraphy, int isGoToWhere) {
        boolean ret = false;
        do {
            ScoreInfo scoreinfo = new ScoreInfo();
            scoreinfo.setComment("");
            scoreinfo.setExamid(mCurrentTaskInfo.getExamid());
            scoreinfo.setFlag_send(mCurrentTaskInfo.getFlag_send());
            scoreinfo.setQueid(mCurrentQueInfoList.get(currentTaskNum).getQueid());
            scoreinfo.setSecretid(mCurrentTaskInfo.getSecretid());
            if (currentTaskPaperSign == 0) {
                scoreinfo.setSignid("0");
            } else {
                // Sign 2 selects element 1, since sign 0 is reserved for no sign.
                scoreinfo
                        .setSignid(mPaperSignList.get(currentTaskPaperSign - 1)
                                .getSignid());
            }
            scoreinfo.setSubjectid(mUserInfo.getUsersubjectid());
            // Elapsed milliseconds since the paper loaded: loaded at 10000 and submitted at 25500
            // gives "15500".
            scoreinfo.setUsedtime(Long.toString(System.currentTimeMillis()
                    - mStartTime));
            scoreinfo.setScore(score);
            if (propertyStr == null) {
                scoreinfo.setSmallscore("");
            } else {
                scoreinfo.setSmallscore(propertyStr);
            }
            // In review mode the earlier first mark is sent along so the server can replace it; a
            // fresh paper sends null.
            if (!isAlreadyMarkState()) {
                scoreinfo.setInvalidscore(null);
            } else {
                scoreinfo.setInvalidscore(mCurrentTaskPreMark.first);
            }

            Gson gson = new Gson();
            String scoreStr = gson.toJson(scoreinfo,
                    ScoreInfo.class);

            boolean ret1;
            // Review mode takes precedence over isGoToWhere: it saves through
            // SaveAlreadmarknewscore and then moves the cursor with getNextTaskFromNet. Otherwise
            // isGoToWhere 1 uses Savearbitrate and any other value the normal save, and both
            // reload the unfinished paper of the same question.
            if (isAlreadyMarkState()) {
                ret1 = SaveAlreadmarknewscore(scoreStr);
                if (!ret1) {
                    break;
                }

                ret1 = getNextTaskFromNet();
            } else if (isGoToWhere == 1) {
                ret1 = SavearbitratelScore(scoreStr);
                if (!ret1) {
                    break;
                }
                ret1 = getUnfinishedExamTaskFromNet(currentTaskNum);
            } else {
                ret1 = SaveNormalScore(scoreStr);
                if (!ret1) {
                    break;
                }
                ret1 = getUnfinishedExamTaskFromNet(currentTaskNum);
            }

            if (!ret1) {
                break;
            }

            ret = true;

        } while (false);
        return ret;
    }

    /**
     * Loads the first pending paper for question index currentTaskNum. Returns true with a null
     * current task and image when the server has no paper left, so callers detect the end through
     * getCurrentExamTaskInfo. Returns false when the index is out of range, the request fails or
     * the image cannot be fetched; the cursor and current paper then keep their earlier values.
     */
    public final boolean getUnfinishedExamTaskFromNet(int currentTaskNum) {
        boolean ret = false;
        do {
            // Assigned before the range check, so even a failed call leaves the current list
            // pointing at the question list.
            mCurrentQueInfoList = mQueInfoList;
            if (mQueInfoList == null || mQueInfoList.size() <= currentTaskNum) {
                break;
            }

            if (!GetExamtaskinfo(mQueInfoList.get(currentTaskNum).getQueid())) {
                break;
            }

            // Cleared before either outcome so a reviewed paper's earlier marks never carry over
            // to an unfinished one.
            mCurrentTaskPreMark = null;
            if (mTaskInfoList == null || mTaskInfoList.size() <= 0) {
                // Encodes the question index into the cursor: currentTaskNum 0 gives -1 and 3
                // gives -4.
                mCurrentPoint = -currentTaskNum - 1;
                mCurrentTaskInfo = null;
                mCurrentTaskQueImage = null;
                mStartTime = System.currentTimeMillis();
                ret = true;
                break;
            }

            // The image is fetched before any navigation state changes, so a failed download
            // leaves the previous paper as current.
            Bitmap queImage = GetImgFromURL(mTaskInfoList.get(0).getImgurl(), mQueInfoList.get(currentTaskNum).getQueid() + "");
            if (queImage == null) {
                break;
            }
            mCurrentPoint = -currentTaskNum - 1;
            mCurrentTaskInfo = mTaskInfoList.get(0);
            mCurrentTaskQueImage = queImage;

            mStartTime = System.currentTimeMillis();
            ret = true;

        } while (false);
        return ret;
    }

    /**
     * Loads the reviewed paper at index currentTaskNum of mAlreadymarklist. The checks
     * short-circuit, so the detail request is sent only for a valid index, and its result is read
     * from mAlreadyMarkInfo.
     */
    public boolean getAlreadyExamTaskFromNet(int currentTaskNum) {
        boolean ret = false;
        do {
            if (currentTaskNum < 0
                    || mAlreadymarklist == null
                    || mAlreadymarklist.size() <= currentTaskNum
                    || !GetAlreadmarkinfo(mAlreadymarklist
                    .get(currentTaskNum).getSecretid())) {
                break;
            }

            mCurrentTaskQueImage = GetImgFromURL(mAlreadyMarkInfo.getImgurl(),
                    mAlreadyMarkInfo.getQueid() + "");
            if (mCurrentTaskQueImage == null) {
                break;
            }
            mCurrentPoint = currentTaskNum;
            mCurrentQueId = mAlreadyMarkInfo.getQueid();
            // Sets the user's question number to the question matching the reviewed paper (the
            // last match wins), so leaving review mode from cursor 0 loads that question.
            // mCurrentQueInfoList must be non-null, which GetUsertaskqueinfo ensures.
            for (int i = 0; i < mCurrentQueInfoList.size(); i++) {
                if (mCurrentQueInfoList.get(i).getQueid() == mAlreadyMarkInfo.getQueid()) {
                    mUserInfo.setUserQuestionNumber(i);
                }
            }
            // A task bean is built from the reviewed paper's fields so summitExamTask can read
            // exam id, send flag and secret id the same way in both modes.
            mCurrentTaskInfo = new ExamTaskInfo();
            mCurrentTaskInfo.setExamid(mAlreadyMarkInfo.getExamid());
            mCurrentTaskInfo.setFlag_send(mAlreadyMarkInfo.getFlag_send());
            mCurrentTaskInfo.setImgurl(mAlreadyMarkInfo.getImgurl());
            mCurrentTaskInfo.setSecretid(mAlreadyMarkInfo.getSecretid());
            mCurrentTaskPreMark = new Pair<String, String>(
                    mAlreadyMarkInfo.getFirstmark(),
                    mAlreadyMarkInfo.getFirstsmallmark());

            mStartTime = System.currentTimeMillis();
            ret = true;

        } while (false);

        return ret;
    }

    public final boolean getNextTaskFromNet() {
        // Moves toward index 0 of the already-marked list: cursor 3 with 5 entries loads index 2.
        // From cursor 0 it leaves review mode for the unfinished paper of the user's question;
        // with a negative cursor it returns false.
        if (mCurrentPoint >= 1 && mAlreadymarklist != null
                && mAlreadymarklist.size() > mCurrentPoint)
            return getAlreadyExamTaskFromNet(mCurrentPoint - 1);
        if (mCurrentPoint == 0) {
            return getUnfinishedExamTaskFromNet(mUserInfo
                    .getUserQuestionNumber());
        }
        return false;
    }

    public final boolean getPreTaskFromNet() {
        // Moves toward higher indexes: cursor 1 with 3 entries loads index 2, and at cursor 2
        // neither branch applies so it returns false. From unfinished mode, cursor -1 passes the
        // first test and loads index 0, while cursors below -1 reach index 0 through the second
        // branch.
        if (mCurrentPoint >= -1 && mAlreadymarklist != null
                && mAlreadymarklist.size() > mCurrentPoint + 1)
            return getAlreadyExamTaskFromNet(mCurrentPoint + 1);
        if (mCurrentPoint < -1 && mAlreadymarklist != null
                && mAlreadymarklist.size() > 0)
            return getAlreadyExamTaskFromNet(0);
        return false;
    }

    public final boolean isAlreadyMarkState() {
        return mCurrentPoint >= 0;
    }

    public final boolean isLastAlreadyTask() {
        // True at index 0, the point where getNextTaskFromNet leaves review mode.
        return mCurrentPoint == 0;
    }

    public final boolean isFirstAlreadyTask() {
        // True at the highest index, where size equals cursor plus one, or when no list exists; in
        // unfinished mode at cursor -1 an empty list also makes it true.
        return mAlreadymarklist == null || mAlreadymarklist.size() == mCurrentPoint + 1;
    }

    /**
     * Arguments go out positionally as arg0, arg1 and so on, so their order must match the remote
     * signature. Uses a 5000 ms timeout. The reply must be a JSON array with exactly one
     * ResponseInfo, otherwise null is returned; callers then decode its message field again,
     * either as a quoted string or as an array of beans.
     */
    private ResponseInfo CallMethod(String methodName, Object... params) {
        SoapObject request = new SoapObject(mServiceNameSpace, methodName);
        mMessage = new String(ERROR_CONNECT);

        int i = 0;
        for (Object obj : params) {
            request.addProperty("arg" + i, obj);
            ++i;
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(mWsdlURL, 5000);

        try {
            ht.call(null, envelope);
            if (envelope.getResponse() == null) {
                return null;
            }
            // A reply arrived, so the connection text is cleared; a reply whose array does not
            // hold exactly one element then returns null with an empty message.
            mMessage = "";
            SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();
            if (sp.toString() == null) {
                return null;
            }
            String json = sp.toString();
            // the login response carries the auth token
            if (!"UserLogin".equals(methodName)) {
                Log.i(TAG, methodName + " response length: " + json.length());
            }

            // Gson needs the TypeToken subclass to keep the generic element type at runtime; a
            // plain ArrayList.class would produce untyped maps.
            Type type = new TypeToken<ArrayList<ResponseInfo>>() {
            }.getType();
            ArrayList<ResponseInfo> ResponseInfoList = new Gson().fromJson(
                    json, type);
            if (ResponseInfoList == null || ResponseInfoList.size() != 1) {
                return null;
            }

            return ResponseInfoList.get(0);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the request the same way as CallMethod but returns the raw reply text, for methods
     * whose reply is the bean array itself rather than a ResponseInfo wrapper, and uses the
     * transport's default timeout.
     */
    private String CallMethodStr(String methodName, Object... params) {
        SoapObject request = new SoapObject(mServiceNameSpace, methodName);
        mMessage = new String(ERROR_CONNECT);

        int i = 0;
        for (Object obj : params) {
            request.addProperty("arg" + i, obj);
            ++i;
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(mWsdlURL);

        try {
            ht.call(null, envelope);
            if (envelope.getResponse() == null) {
                return null;
            }

            mMessage = "";
            SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();
            if (sp.toString() == null) {
                return null;
            }
            String json = sp.toString();
            Log.i(TAG, methodName + " response length: " + json.length());

            return json;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 用户登录接口
     *
     * @param usercode 用户帐号
     * @param password 登录密码
     * @return true表示登录成功
     */
    public boolean UserLogin(String usercode, String password) {
        // The server message is decoded and stored before the code check, so getMessage shows the
        // server's text on success as well as on failure. On success the token and user code
        // become the credentials for every later call.
        boolean ret = false;
        ResponseInfo response = CallMethod("UserLogin", usercode, password);
        if (response == null) {
            return false;
        }

        try {
            mMessage = new Gson().fromJson(response.getMessage(), String.class);
            // Only the code "0001" counts as success, here and in most methods below.
            if (response.getCodeid().compareTo("0001") != 0) {
                return false;
            }
            mAuthtoken = response.getAuthtoken();
            mUserId = usercode;
            return true;
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }

    public void SetUserInfo(String userId, String authtoken, String ip) {
        // Restores a session without logging in. The ip value is used directly as the base for the
        // WSDL and image addresses, so it must already include the scheme.
        mAuthtoken = authtoken;
        mUserId = userId;
        setServiceIP(ip);
        setWsdlURL(ip + "/" + "AppdatacenterImpPort?wsdl");
        setServiceURL(ip + "/");
    }

    /**
     * 退出登录
     */
    public boolean UserLogout() {
        boolean ret = false;
        // Sends the stored credentials; they are not cleared locally afterwards.
        ResponseInfo response = CallMethod("UserLogout", mUserId, mAuthtoken);
        if (response == null) {
            return false;
        }
        try {
            mMessage = new Gson().fromJson(response.getMessage(), String.class);
            if (response.getCodeid().compareTo("0001") != 0) {
                return false;
            }
            return true;
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }

    /**
     * 获取项目列表
     *
     * @return true表示访问成功
     */
    public boolean GetExamListFromNet() {
        // The reply is a raw subject array. For each subject it fetches the questions, and for
        // each question the arbitration progress, keeping one entry per question whose task count
        // is above zero. Failed subjects or questions are skipped and the method still returns
        // true; every fetch is a separate round trip, so cost grows with the number of questions.
        boolean ret = false;
        String json = CallMethodStr("GetUserarbitratetaskinfo", mUserId,
                mAuthtoken);
        if (json == null)
            return false;
        try {
            Type type = new TypeToken<ArrayList<ExamListInfo>>() {
            }.getType();
            ArrayList<ExamListInfo> ExamListInfoList = new Gson().fromJson(
                    json, type);
            if (ExamListInfoList != null) {
                // Replaced only after the reply parses, so a failure leaves the previous list in
                // place.
                examListInfos = new ArrayList<ExamListInfo>();
                for (ExamListInfo examListInfo : ExamListInfoList) {
                    boolean hasQueInfo = GetSubjectQueinfo("" + examListInfo.getSubjectid());
                    if (!hasQueInfo) {
                        continue;
                    }
                    // The counter advances before the progress check, so it records the position
                    // in the subject's question list even when earlier questions are skipped: with
                    // three questions and the second failing, the entries get 0 and 2.
                    int questionNumber = 0;
                    for (UserTaskQueInfo queInfo : mSubjectQueInfoList) {
                        ExamListInfo questionInfo = new ExamListInfo();
                        questionInfo.setQuestionnumber(questionNumber++);
                        questionInfo.setQuestionname(queInfo.getQuename());

                        questionInfo.setExamdate(examListInfo.getExamdate());
                        questionInfo.setProjectname(examListInfo.getProjectname());
                        questionInfo.setSubjectid(examListInfo.getSubjectid());
                        questionInfo.setSubjectname(examListInfo.getSubjectname());
                        questionInfo.setSubjectstatus(examListInfo.getSubjectstatus());
                        if (!GetWorkprogressFromNet("" + examListInfo.getSubjectid(), queInfo.getQueid())) {
                            continue;
                        }
                        // Each element overwrites the previous one, so only the last element of
                        // the progress list is kept.
                        for (ArbitrateWorkprogressInfo arbitrateWorkprogressInfo : mArbitrateWorkprogressInfoList){
                            questionInfo.setArbitrateWorkprogressInfo(arbitrateWorkprogressInfo);
                        }
                        if (questionInfo.getArbitrateWorkprogressInfo() != null
                                && questionInfo.getArbitrateWorkprogressInfo().getTaskcount() > 0) {
                            examListInfos.add(questionInfo);
                        }
                    }
                }

                ret = true;
                return ret;
            }
            mMessage = "接收数据格式异常！";
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }

    /**
     * 获取登录用户信息
     */
    private boolean GetUserInfoFromNet() {
        // Expects exactly one user and replaces the static mUserInfo shared by all instances.
        boolean ret = false;
        do {
            ResponseInfo response = CallMethod("GetUserinfo", mUserId,
                    mAuthtoken);
            if (response == null) {
                break;
            }

            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }

                Type type = new TypeToken<ArrayList<UserInfo>>() {
                }.getType();
                ArrayList<UserInfo> userInfoList = new Gson().fromJson(
                        response.getMessage(), type);
                if (userInfoList == null || userInfoList.size() != 1) {
                    mMessage = "接收数据格式异常！";
                    break;
                }

                mUserInfo = userInfoList.get(0);

                ret = true;
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);

        return ret;
    }


    /**
     * 获取项目启动状态
     */
    private boolean GetSubjectStatusFromNet() {
        boolean ret = false;
        // Unlike the other methods, only code "0003" is failure; any other code is success and its
        // message is taken as the subject status string.
        ResponseInfo response = CallMethod("GetSubjectstatus",
                mUserInfo.getUsersubjectid());
        if (response == null) {
            return false;
        }

        try {
            if (response.getCodeid().compareTo("0003") != 0) {
                mSubjectStatus = new Gson().fromJson(response.getMessage(),
                        String.class);
            } else {
                mMessage = new Gson().fromJson(response.getMessage(),
                        String.class);
                return false;
            }
            ret = true;
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }

        return ret;
    }

    /**
     * 获取仲裁题列表
     */
    public boolean GetSubjectQueinfo(String subjectId) {
        boolean ret = false;
        do {
            // Calls the same remote method as GetUsertaskqueinfo but stores the result in the
            // scratch list and leaves the navigation state alone, so it can run while the exam
            // list is built.
            ResponseInfo response = CallMethod("GetUserarbitratetaskqueinfo",
                    mUserId, mAuthtoken, subjectId);
            if (response == null) {
                break;
            }

            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }

                Type type = new TypeToken<ArrayList<UserTaskQueInfo>>() {
                }.getType();
                ArrayList<UserTaskQueInfo> queInfoList = new Gson().fromJson(
                        response.getMessage(), type);
                if (queInfoList == null) {
                    mMessage = "接收数据格式异常！";
                    break;
                }

                mSubjectQueInfoList = queInfoList;

                ret = true;
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);

        return ret;
    }

    /**
     * 获取仲裁题列表
     */
    public boolean GetUsertaskqueinfo(String subjectId) {
        boolean ret = false;
        do {
            // On success this resets the cursor to -1 and the current question list; mQueInfoList
            // is assigned even when the parse yields null, and that case reports failure.
            ResponseInfo response = CallMethod("GetUserarbitratetaskqueinfo",
                    mUserId, mAuthtoken, subjectId);
            if (response == null) {
                break;
            }

            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }

                Type type = new TypeToken<ArrayList<UserTaskQueInfo>>() {
                }.getType();
                mQueInfoList = new Gson().fromJson(response.getMessage(), type);
                if (mQueInfoList == null) {
                    mMessage = "接收数据格式异常！";
                    break;
                }

                mCurrentPoint = -1;
                mCurrentQueInfoList = mQueInfoList;

                ret = true;
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);

        return ret;
    }

    /**
     * 获取仲裁项目进度
     */
    public boolean GetPaperdetailjindu() {
        boolean ret = false;
        do {
            // After parsing the per-question progress list, fetches each question's teacher
            // workload and attaches it; per-question failures are skipped, and the result is
            // already true before the loop.
            ResponseInfo response = CallMethod("GetPaperdetailjindu", mUserId,
                    mAuthtoken, mUserInfo.getUsersubjectid());
            if (response == null) {
                break;
            }
            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }
                Type type = new TypeToken<ArrayList<ExamProgressInfo>>() {
                }.getType();
                mExamProgressInfoList = new Gson().fromJson(
                        response.getMessage(), type);

                if (mExamProgressInfoList == null) {
                    mMessage = "接收数据格式异常！";
                    break;
                }
                ret = true;

                for (ExamProgressInfo examProgressInfo : mExamProgressInfoList) {
                    boolean hasProgress = GetTeacherProgressInfo("" + examProgressInfo.getQueid());
                    if (!hasProgress)
                        continue;
                    // Each GetTeacherProgressInfo call assigns a new list to the field, so every
                    // progress entry keeps its own list while the field keeps the last one.
                    examProgressInfo
                            .setTeacherProgressInfoList(mTeacherProgressInfoList);
                }

                ret = true;
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);
        return ret;
    }

    /**
     * 获取老师仲裁工作量
     */
    public boolean GetTeacherProgressInfo(String Queid) {
        boolean ret = false;
        do {
            // Subject comes from mUserInfo; the parsed list replaces mTeacherProgressInfoList,
            // read by GetPaperdetailjindu and getTeacherProgressInfoList.
            ResponseInfo response = CallMethod("GetTeachergongzuoliang",
                    mUserId, mAuthtoken, mUserInfo.getUsersubjectid(), Queid);
            if (response == null) {
                break;
            }
            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }
                Type type = new TypeToken<ArrayList<TeacherProgressInfo>>() {
                }.getType();
                mTeacherProgressInfoList = new Gson().fromJson(
                        response.getMessage(), type);

                if (mTeacherProgressInfoList != null) {
                    ret = true;
                } else {
                    mMessage = "接收数据格式异常！";
                    break;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);
        return ret;
    }

    /**
     * 获取老师仲裁得分率
     */
    public boolean GetTeacherAverageInfo(String Queid) {
        boolean ret = false;
        do {
            // Same shape as the workload call; the result replaces mTeacherAverageInfoList.
            ResponseInfo response = CallMethod("GetTeacheravgscore", mUserId,
                    mAuthtoken, mUserInfo.getUsersubjectid(), Queid);
            if (response == null) {
                break;
            }
            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }
                Type type = new TypeToken<ArrayList<TeacherAverageInfo>>() {
                }.getType();
                mTeacherAverageInfoList = new Gson().fromJson(
                        response.getMessage(), type);

                if (mTeacherAverageInfoList != null) {
                    ret = true;
                } else {
                    mMessage = "接收数据格式异常！";
                    break;
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);
        return ret;
    }

    /**
     * 获取仲裁任务试卷
     */
    private boolean GetExamtaskinfo(int Queid) {
        boolean ret = false;
        do {
            // An empty parsed list still counts as success; getUnfinishedExamTaskFromNet reads it
            // as no pending paper.
            ResponseInfo response = CallMethod("GetArbitrateExamtaskinfo",
                    mUserId, mAuthtoken, mUserInfo.getUsersubjectid(), Queid);
            if (response == null) {
                break;
            }

            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }

                Type type = new TypeToken<ArrayList<ExamTaskInfo>>() {
                }.getType();
                mTaskInfoList = new Gson().fromJson(response.getMessage(), type);
                if (mTaskInfoList != null) {
                    ret = true;
                } else {
                    mMessage = "接收数据格式异常！";
                }

            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);
        return ret;
    }

    /**
     * 提交评分
     *
     * @param json 评分信息
     */
    private boolean SaveNormalScore(String json) {
        boolean ret = false;
        // The server's message text is kept in mMessage whether or not the save succeeds.
        ResponseInfo response = CallMethod("SaveArbitrateNormalScore", mUserId,
                mAuthtoken, json);
        if (response == null) {
            return false;
        }

        try {
            mMessage = new Gson().fromJson(response.getMessage(), String.class);
            if (response.getCodeid().compareTo("0001") != 0) {
                return false;
            }

            return true;

        } catch (JsonSyntaxException e) {

            mMessage = "接收Json串异常，无法解析！";

        }

        return ret;
    }

    /**
     * 提交仲裁任务
     *
     * @param json 评分信息
     */
    private boolean SavearbitratelScore(String json) {
        boolean ret = false;

        // Same handling as SaveNormalScore, against the arbitration save method that
        // summitExamTask uses when isGoToWhere is 1.
        ResponseInfo response = CallMethod("Savearbitrate", mUserId, mAuthtoken,
                json);
        if (response == null) {
            return false;
        }

        try {
            mMessage = new Gson().fromJson(response.getMessage(), String.class);
            if (response.getCodeid().compareTo("0001") != 0) {
                return false;
            }

            return true;
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }

        return ret;
    }

    // 已阅查询

    public boolean GetAlreadymarklistFromNet() {

        boolean ret = false;
        do {
            // The last two arguments are sent as 0 and null. The list is rebuilt only after a
            // reply with the success code parses; a request or parse failure leaves the previous
            // list.
            ResponseInfo response = CallMethod("GetArbitrateAlreadymarklist",
                    mUserId, mAuthtoken, mUserInfo.getUsersubjectid(), 0, null);
            if (response == null) {
                break;
            }
            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }

                Type type = new TypeToken<ArrayList<AlreadymarklistInfo>>() {
                }.getType();
                ArrayList<AlreadymarklistInfo> alreadymarklist = new Gson()
                        .fromJson(response.getMessage(), type);

                mAlreadymarklist = new ArrayList<AlreadymarklistInfo>();
                if (alreadymarklist != null) {
                    int num = 0;
                    for (AlreadymarklistInfo alreadymarklistInfo : alreadymarklist) {
                        // Order numbers count down over the whole reply before filtering: with 3
                        // entries the first gets 3 and the last 1, and filtered-out entries leave
                        // gaps in the numbers that remain.
                        alreadymarklistInfo.setOrderNumber(alreadymarklist.size() - num);
                        num++;
                        // Keeps only entries whose question name, wrapped in the same prefix and
                        // suffix characters, equals the user's question label.
                        if (("第" + alreadymarklistInfo.getQuename() + "题").equals(mUserInfo.getUserquestion())) {
                            mAlreadymarklist.add(alreadymarklistInfo);
                        }
                    }
                }

                if (alreadymarklist != null) {
                    ret = true;
                } else {
                    mMessage = "接收数据格式异常！";
                }

            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        } while (false);
        return ret;
    }

    public final ArrayList<AlreadymarklistInfo> GetAlreadymarklist() {
        return mAlreadymarklist;
    }

    public boolean GetAlreadmarkinfo(int secretid) {
        boolean ret = false;
        do {
            // Expects exactly one record and keeps it in mAlreadyMarkInfo for
            // getAlreadyExamTaskFromNet.
            ResponseInfo response = CallMethod("GetAlreadmarkinfo", mUserId,
                    mAuthtoken, mUserInfo.getUsersubjectid(), secretid);
            if (response == null) {
                break;
            }
            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }
                Type type = new TypeToken<ArrayList<AlreadyMarkInfo>>() {
                }.getType();
                ArrayList<AlreadyMarkInfo> alreadyMarkInfo = new Gson()
                        .fromJson(response.getMessage(), type);

                if (alreadyMarkInfo != null && alreadyMarkInfo.size() == 1) {
                    ret = true;
                    mAlreadyMarkInfo = alreadyMarkInfo.get(0);
                } else {
                    mMessage = "接收数据格式异常！";
                }
            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }
        } while (false);

        return ret;
    }

    private boolean SaveAlreadmarknewscore(String json) {
        boolean ret = false;
        // Used only in review mode; the server's message text is kept in mMessage whether or not
        // the save succeeds.
        ResponseInfo response = CallMethod("SaveArbitrateAlreadmarknewscore",
                mUserId, mAuthtoken, json);
        if (response == null) {
            return false;
        }

        try {
            mMessage = new Gson().fromJson(response.getMessage(), String.class);
            if (response.getCodeid().compareTo("0001") != 0) {
                return false;
            }
            return true;
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }


    /**
     * 获取仲裁进度信息
     */
    public boolean GetWorkprogressFromNet(String subjectId, int queid) {
        boolean ret = false;
        do {
            // Takes the subject as an argument instead of reading mUserInfo, so GetExamListFromNet
            // can query subjects other than the user's.
            ResponseInfo response = CallMethod("GetArbitrateWorkprogressbyque",
                    mUserId, mAuthtoken, subjectId, queid);
            if (response == null) {
                break;
            }

            try {
                if (response.getCodeid().compareTo("0001") != 0) {
                    mMessage = new Gson().fromJson(response.getMessage(),
                            String.class);
                    break;
                }

                Type type = new TypeToken<ArrayList<ArbitrateWorkprogressInfo>>() {
                }.getType();
                mArbitrateWorkprogressInfoList = new Gson().fromJson(
                        response.getMessage(), type);
                if (mArbitrateWorkprogressInfoList != null) {
                    ret = true;
                } else {
                    mMessage = "接收数据格式异常！";
                }

            } catch (JsonSyntaxException e) {
                mMessage = "接收Json串异常，无法解析！";
            }

        } while (false);
        return ret;
    }

    public final ArrayList<ArbitrateWorkprogressInfo> GetWorkprogressList() {
        return mArbitrateWorkprogressInfoList;
    }

    /**
     * 获取试卷标志
     */
    public boolean GetTestpaperSignFromNet() {
        boolean ret = false;
        // Sends no arguments and no credentials.
        ResponseInfo response = CallMethod("GetTestpaperSign");
        if (response == null) {
            return false;
        }

        try {
            if (response.getCodeid().compareTo("0001") != 0) {
                mMessage = new Gson().fromJson(response.getMessage(),
                        String.class);
                return false;
            }

            Type type = new TypeToken<ArrayList<TestpaperSign>>() {
            }.getType();
            mPaperSignList = new Gson()
                    .fromJson(response.getMessage(), type);
            if (mPaperSignList != null) {
                ret = true;
            } else {
                mMessage = "接收数据格式异常！";
            }

        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }

    private static String getUtf8Url(String url) {
        // Keeps each char whose platform-default encoding is a single byte and percent-encodes the
        // others as UTF-8, one UTF-16 unit at a time; ASCII letters and '/' stay as they are,
        // while a CJK character becomes three %XX groups.
        char chars[] = url.toCharArray();
        StringBuilder builder = new StringBuilder();

        for (char c : chars) {
            if (("" + c).getBytes().length == 1) {
                builder.append(c);
            } else {
                try {
                    builder.append(URLEncoder.encode(String.valueOf(c),
                            "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    private Bitmap GetImgFromURL(String imgPath, String queid) {
        Bitmap bm = null;
        mMessage = "接收图像为空，请检查网络！";

        try {
            // The image path and question id go into the query unencoded; the subject comes from
            // mUserInfo and the splice value from the shared static.
            String url = mServiceURL + "showimageapp?path=" + imgPath + "&subid="
                    + mUserInfo.getUsersubjectid() + "&queid=" + queid + "&splice=" + mSplice;

            // submit().get() blocks until Glide has downloaded and decoded the bitmap; any
            // exception yields null and leaves the image-failure text in mMessage.
            bm = Glide
                    .with(MyApplication.getInstance().getApplicationContext())
                    .asBitmap()
                    .load(url).submit().get();

            mMessage = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    private ArrayList<ProjectInfo> monitorProjectInfos = new ArrayList<>();

    public ArrayList<ProjectInfo> getMonitorProjectInfos() {
        return this.monitorProjectInfos;
    }

    public boolean GetManageProjectinfo() {
        boolean ret = false;

        // The reply is a raw project array; an empty list is reported as failure, though the field
        // then holds that empty list.
        String json = CallMethodStr("GetManageProjectinfo", mUserId,
                mAuthtoken);
        if (json == null)
            return false;

        try {
            Type type = new TypeToken<ArrayList<ProjectInfo>>() {
            }.getType();
            // If the parse yields null the field becomes null, so getMonitorProjectInfos can
            // return null afterwards.
            monitorProjectInfos = new Gson().fromJson(json, type);
            if (monitorProjectInfos != null && monitorProjectInfos.size() > 0) {
                return true;
            } else {
                mMessage = "接收数据格式异常！";
            }
        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }

        return ret;
    }

    private ArrayList<MonitorPaperInfo> monitorPaperInfos = new ArrayList<>();

    public ArrayList<MonitorPaperInfo> getMonitorPaperInfos() {
        return this.monitorPaperInfos;
    }

    public boolean GetMonitorProjectdetailjindu(int projectid) {
        boolean ret = false;

        // The project id is passed as the third argument; the parsed paper list replaces
        // monitorPaperInfos.
        ResponseInfo response = CallMethod("GetProjectdetailjindu", mUserId,
                mAuthtoken, projectid);
        if (response == null) {
            return false;
        }

        try {
            if (response.getCodeid().compareTo("0001") != 0) {
                mMessage = new Gson().fromJson(response.getMessage(),
                        String.class);
                return false;
            }

            Type type = new TypeToken<ArrayList<MonitorPaperInfo>>() {
            }.getType();
            monitorPaperInfos = new Gson()
                    .fromJson(response.getMessage(), type);

            if (monitorPaperInfos != null) {
                ret = true;
            } else {
                mMessage = "接收数据格式异常！";
            }

        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }

    private ArrayList<MonitorQuestionInfo> monitorQuestionInfos = new ArrayList<>();

    public ArrayList<MonitorQuestionInfo> getMonitorQuestionInfos() {
        return this.monitorQuestionInfos;
    }

    public boolean GetMonitorPaperdetailjindu(int paperid) {
        boolean ret = false;

        // Uses the same remote method name as GetPaperdetailjindu, but with a paper id as the
        // third argument, and stores the result in its own list.
        ResponseInfo response = CallMethod("GetPaperdetailjindu", mUserId,
                mAuthtoken, paperid);
        if (response == null) {
            return false;
        }

        try {
            if (response.getCodeid().compareTo("0001") != 0) {
                mMessage = new Gson().fromJson(response.getMessage(),
                        String.class);
                return false;
            }

            Type type = new TypeToken<ArrayList<MonitorQuestionInfo>>() {
            }.getType();
            monitorQuestionInfos = new Gson().fromJson(response.getMessage(),
                    type);

            if (monitorQuestionInfos != null) {
                ret = true;
            } else {
                mMessage = "接收数据格式异常！";
            }

        } catch (JsonSyntaxException e) {
            mMessage = "接收Json串异常，无法解析！";
        }
        return ret;
    }
}
