/*
 * Shows up to three ranked lists of student scores for one subject in an exam as swipeable cards.
 * Two requests hit the same contrast endpoint and differ only in orderBy, 1 then 0, and a third
 * hits a separate endpoint. The requests run strictly in sequence, and each callback starts the
 * next one even after an error response. The last callback posts message 1 to mHandler, which adds
 * a card for each non-empty list and then attaches the adapter and ShadowTransformer to the
 * ViewPager. The three lists are fields that start empty, so a failed request just leaves its card
 * out.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.ViewPager.CardFragment;
import com.brilenia.Teacher.ViewPager.CardFragmentPagerAdapter;
import com.brilenia.Teacher.ViewPager.ShadowTransformer;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Score;
import com.brilenia.Teacher.bean.ScoreInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 重点关注
 */

public class ZhongdianguanzhuDankeActivity extends BaseActivity {

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;

    private ViewPager mViewPager;
    /**
     * Created in findViewById before any request; cards are added to it only in mHandler.
     */
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    Context mContext;

    /**
     * Overwritten in loadViewLayout by the intent extra; it is sent as examtype in both contrast
     * requests.
     */
    String examType="0";
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_zhongdianguanzhu_danke);
        // projectInfo must be present: its name becomes the title and its id is sent as examID.
        projectInfo= (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        // Every tab that opens this screen passes examType: "0" for exams, "10" for quizzes.
        examType= getIntent().getStringExtra("examType");
        loginInfo= MyApplication.getInstance().info;
        mContext=this;
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.ProjectName_TV)).setText(projectInfo.name);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter receives 2dp converted to pixels by dpToPixels.
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2, this));
        // Starts the three-request chain.
        getScoreInfos_jinbu();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Requests the list sorted with orderBy=1 into scoreInfos_jinbu.
     */
    private void getScoreInfos_jinbu(){
        RequestVo mRequestVo=new RequestVo();
        mRequestVo.context=this;
        mRequestVo.requestUrl= MyApplication.getInstance().domainName;
        mRequestVo.requestUrl=mRequestVo.requestUrl.concat("/teacherAnalysisInterface/queryScoreInfoByContrastexamIDEncrypt.html");
        String params="DBName="+loginInfo.schoolDBname+
                "&classId="+loginInfo.classesid+
                "&examID="+projectInfo.id+
                "&subjectId="+loginInfo.subjectid+
                "&orderBy=1&examtype="+examType;
        //数据加密
        try {
            // Encrypted with Aes.aesEncryptKey and sent as the params form field beside a
            // millisecond timestamp.
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }

        //请求时间戳
        String timestamp=System.currentTimeMillis()+"";
        HashMap<String,String> requestDataMap=new HashMap<>();
        requestDataMap.put("params",params);
        requestDataMap.put("timestamp",timestamp);
        mRequestVo.requestDataMap=requestDataMap;

        getDataFromServer(mRequestVo, new DataCallback<String>() {
            @Override
            public void processData(String result, boolean isSuccess) {
                Score score=new Gson().fromJson(result, Score.class);
                // On error the field keeps its previous value, which is initially the empty list.
                if (score.err==0){
                    scoreInfos_jinbu=score.data;
                }else {
                    showShortToast(score.errmsg);
                }
                // The chain continues whether or not this request succeeded.
                getScoreInfos_tuibu();
            }
        });

    }
    /**
     * Same endpoint and parameters as getScoreInfos_jinbu except orderBy=0; the result goes to
     * scoreInfos_tuibu.
     */
    private void getScoreInfos_tuibu(){
        RequestVo mRequestVo=new RequestVo();
        mRequestVo.context=this;
        mRequestVo.requestUrl= MyApplication.getInstance().domainName;
        mRequestVo.requestUrl=mRequestVo.requestUrl.concat("/teacherAnalysisInterface/queryScoreInfoByContrastexamIDEncrypt.html");
        String params="DBName="+loginInfo.schoolDBname+
                "&classId="+loginInfo.classesid+
                "&examID="+projectInfo.id+
                "&subjectId="+loginInfo.subjectid+
                "&orderBy=0&examtype="+examType;
        //数据加密
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }

        //请求时间戳
        String timestamp=System.currentTimeMillis()+"";
        HashMap<String,String> requestDataMap=new HashMap<>();
        requestDataMap.put("params",params);
        requestDataMap.put("timestamp",timestamp);
        mRequestVo.requestDataMap=requestDataMap;

        getDataFromServer(mRequestVo, new DataCallback<String>() {
            @Override
            public void processData(String result, boolean isSuccess) {
                Score score=new Gson().fromJson(result, Score.class);
                if (score.err==0){
                    scoreInfos_tuibu=score.data;
                }else {
                    showShortToast(score.errmsg);
                }
                // The chain continues whether or not this request succeeded.
                getScoreInfoTable();
            }
        });

    }
    /**
     * Different endpoint; unlike the two contrast requests, it does not send examtype. The result
     * goes to scoreInfos.
     */
    private void getScoreInfoTable(){
        RequestVo mRequestVo=new RequestVo();
        mRequestVo.context=this;
        mRequestVo.requestUrl= MyApplication.getInstance().domainName;
        mRequestVo.requestUrl=mRequestVo.requestUrl.concat("/teacherAnalysisInterface/queryScoreInfoTeacherAbove.html");
        String params="DBName="+loginInfo.schoolDBname+
                "&classId="+loginInfo.classesid+
                "&examID="+projectInfo.id+
                "&subjectId="+loginInfo.subjectid+
                "&limitNum =10&orderBy =1";
        //数据加密
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }

        //请求时间戳
        String timestamp=System.currentTimeMillis()+"";
        HashMap<String,String> requestDataMap=new HashMap<>();
        requestDataMap.put("params",params);
        requestDataMap.put("timestamp",timestamp);
        mRequestVo.requestDataMap=requestDataMap;

        getDataFromServer(mRequestVo, new DataCallback<String>() {
            @Override
            public void processData(String result, boolean isSuccess) {
                Score score=new Gson().fromJson(result, Score.class);
                if (score.err==0){
                    scoreInfos=score.data;
                }else {
                    showShortToast(score.errmsg);
                }
                // Reached only after all three callbacks have run in order, so mHandler sees every
                // list in its final state.
                mHandler.sendEmptyMessage(1);
            }
        });

    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * ViewPager is set up on that thread.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // The order of the adds fixes the page order; an empty list gets no card, so there
                // can be zero to three pages.
                if (scoreInfos_jinbu.size()>0)
                    mFragmentCardAdapter.addCardFragment(new CardFragment(),"进步榜",scoreInfos_jinbu);
                if (scoreInfos_tuibu.size()>0)
                    mFragmentCardAdapter.addCardFragment(new CardFragment(),"退步榜",scoreInfos_tuibu);
                if (scoreInfos.size()>0)
                    mFragmentCardAdapter.addCardFragment(new CardFragment(),"前十名",scoreInfos);
                // Built after the cards are added and before the adapter is attached to the pager.
                mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager, mFragmentCardAdapter);
                mViewPager.setAdapter(mFragmentCardAdapter);
                mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
                // Keeps up to three pages on each side of the current one alive, which covers
                // every card here.
                mViewPager.setOffscreenPageLimit(3);
            }
        }
    };

    /**
     * These start empty, so the size checks in mHandler hold even when a request fails.
     */
    List<ScoreInfo> scoreInfos_jinbu=new ArrayList<>();
    List<ScoreInfo> scoreInfos_tuibu=new ArrayList<>();
    List<ScoreInfo> scoreInfos=new ArrayList<>();

    private boolean mShowingFragments = false;
    /**
     * Multiplies by the screen density without rounding; for example, 2dp at density 3.0 gives 6.0
     * pixels.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
