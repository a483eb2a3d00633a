/*
 * Shows a class's students grouped by grade band as swipeable cards. loadViewLayout reads the
 * project passed in the intent and the logged-in user. findViewById depends on it having run
 * first, since it reads both to show the project name and to build the request. getStudentInfo
 * fetches the scores, groups them by their level string and adds at most one card per band, in the
 * fixed order excellent, good, pass, fail. The pager gets its adapter and shadow transformer only
 * when the response arrives.
 */
package com.brilenia.Teacher.NetAnalysis_MoreSubject;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import java.util.Map;

//分档统计_多科

public class Fendangtongji_DuokeActivity extends BaseActivity implements View.OnClickListener
{

    private ViewPager mViewPager;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    /**
     * Created inside the response callback, so it stays null until the first response has been
     * handled.
     */
    private ShadowTransformer mFragmentCardShadowTransformer;

    private ProjectInfo projectInfo;
    private LoginInfo loginInfo;
    Context mContext;

    private boolean mShowingFragments = false;


    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_fendangtongji__duoke);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = Fendangtongji_DuokeActivity.this;
    }

    @Override
    protected void findViewById()
    {
        TextView ProjectName_TV = findViewById(R.id.ProjectName_TV);
        ProjectName_TV.setText("当前项目：" + projectInfo.name);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2, this));
        getStudentInfo();
    }

    @Override
    protected void processLogic()
    {
    }

    /**
     * Multiplies by the display density with no rounding; 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPixels(int dp, Context context)
    {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    private void getStudentInfo()
    {
        final RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        // The endpoint path is appended to the domain name held by the application object.
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySilvByexamIDAndclassIDAndsubjectIDEncrypt.html");

        // The class, exam, subject and school database values are joined into one query-style
        // string, and its encrypted form is sent as a single parameter.
        String oldParams = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;
        try
        {
            oldParams = Aes.aesEncryptKey(oldParams);
        } catch (Exception e)
        {
        }
        // The current time in milliseconds, as a decimal string, is sent next to the encrypted
        // parameters.
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("params", oldParams);
        requestDataMap.put("timestamp", timestamp);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>()
        {
            @Override
            public void processData(String response, boolean isSucceed)
            {
                Gson gson = new Gson();
                Score score = gson.fromJson(response, Score.class);
                List<String> strings = new ArrayList<>();
                // An err of 0 marks success; any other value shows the server's errmsg as a toast,
                // and no cards are added.
                if (score.err == 0)
                {
                    List<ScoreInfo> infos = score.data;
                    // 按等级分组
                    Map<String, List<ScoreInfo>> infoMap = new HashMap<>();
                    // Each entry either joins the list already stored under its level or starts a
                    // new one. For example, levels 优秀, 良好, 优秀 give two keys, with 优秀 holding two
                    // entries.
                    for (ScoreInfo info : infos)
                    {
                        String level = info.level;
                        List<ScoreInfo> scoreInfos = new ArrayList<>();
                        if (infoMap.containsKey(level))
                        {
                            scoreInfos = infoMap.get(level);
                        }
                        scoreInfos.add(info);
                        infoMap.put(level, scoreInfos);
                    }
                    // infoMap is a HashMap with no defined iteration order, so four separate scans
                    // fix the card order. Each scan stops at its first matching key, so levels
                    // matching none of the four words get no card.
                    for (Map.Entry<String, List<ScoreInfo>> entry : infoMap.entrySet())
                    {
                        if (entry.getKey().contains("优秀"))
                        {
                            mFragmentCardAdapter.addCardFragment(new CardFragment(), entry.getKey(), entry.getValue());
                            break;
                        }
                    }

                    for (Map.Entry<String, List<ScoreInfo>> entry : infoMap.entrySet())
                    {
                        if (entry.getKey().contains("良好"))
                        {
                            mFragmentCardAdapter.addCardFragment(new CardFragment(), entry.getKey(), entry.getValue());
                            break;
                        }
                    }

                    for (Map.Entry<String, List<ScoreInfo>> entry : infoMap.entrySet())
                    {
                        // "不及格" contains "及格", so this scan must exclude it or it could pick up
                        // the fail group as the pass card.
                        if (entry.getKey().contains("及格") && !entry.getKey().contains("不及格"))
                        {
                            mFragmentCardAdapter.addCardFragment(new CardFragment(), entry.getKey(), entry.getValue());
                            break;
                        }
                    }

                    for (Map.Entry<String, List<ScoreInfo>> entry : infoMap.entrySet())
                    {
                        if (entry.getKey().contains("不及格"))
                        {
                            mFragmentCardAdapter.addCardFragment(new CardFragment(), entry.getKey(), entry.getValue());
                            break;
                        }
                    }
                } else
                {
                    showShortToast(score.errmsg);
                }
                // This runs outside the err check, so the pager is set up on an error response as
                // well, with no cards added.
                mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager, mFragmentCardAdapter);
                mViewPager.setAdapter(mFragmentCardAdapter);
                mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
                // Keeping three pages on each side of the current one lets all four possible cards
                // stay alive while swiping.
                mViewPager.setOffscreenPageLimit(3);
            }
        });
    }


    @Override
    public void onClick(View v)
    {

    }
}
