/*
 * Shows marking progress for one question: a header summary drawn from the WorkprogressInfo
 * argument and a per-teacher list loaded in the background. onActivityCreated looks up views
 * through the host activity, reads the argument, starts the load and then fills the header without
 * waiting for it. The background call only returns a success flag; the rows are read back from the
 * shared service in onPostExecute, and a failure shows the service's message as a red toast.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.FenveNia.NanHaoService.FormatBean.TeacherProgressInfo;
import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.Customer.MyProgress;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.ExamProgressItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.view.XListView;

import java.util.List;

/***
 * 阅卷进度
 */
public class ExamProgressFragment extends Fragment {
    Context mContext;
    XListView mXListView;
    private NanHaoService mNanHaoService;
    private ExamProgressItemAdapter adapter;
    WorkprogressInfo workprogressInfo;
    public ExamProgressFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_progress, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();
        mNanHaoService = ((MyApplication) getActivity().getApplication()).getNanHaoService();
        // Views are found through the activity's view tree, so these ids must be unique across the
        // host layout.
        mXListView = (XListView) getActivity().findViewById(R.id.examProgress_LV);
        adapter = new ExamProgressItemAdapter(mContext);
        mXListView.setAdapter(adapter);
        Bundle bundle=getArguments();
        if (bundle!=null){
           workprogressInfo=(WorkprogressInfo)bundle.getSerializable("workprogressInfo");
        }
        // Runs asynchronously; the header lines below are filled at once from the argument, before
        // any rows arrive.
        getTeacherProgressInfoList();

        ((TextView)getActivity().findViewById(R.id.Question_all_TV)).setText("第"+workprogressInfo.getQuename()+"题");
        ((TextView)getActivity().findViewById(R.id.Question_all_progress_TV)).setText("未完成："+(workprogressInfo.getTaskcount()-workprogressInfo.getWanchengtotal())+"份"+"  未仲裁"+(workprogressInfo.getTotalnum_wcn()+workprogressInfo.getTotalnum_ycn())+"份");
        MyProgress myProgress=(MyProgress)getActivity().findViewById(R.id.teacherProgress_all);
        myProgress.setText(workprogressInfo.getWanchengtotal()+"/"+workprogressInfo.getTaskcount());
        // Percentage by integer division, guarded against a zero total: 90 * 100 / 120 gives 75,
        // and taskcount 0 gives 0.
        myProgress.setProgress(workprogressInfo.getTaskcount()==0?0:workprogressInfo.getWanchengtotal()*100/workprogressInfo.getTaskcount());
    }

    private void getTeacherProgressInfoList() {
        try {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // The result rows are kept by the service and fetched in onPostExecute.
                    return mNanHaoService.GetTeacherProgressInfo(workprogressInfo.getQueid());
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        List<TeacherProgressInfo> teacherProgressInfoList = mNanHaoService.getTeacherProgressInfoList();
                        //设置总量
                        for (TeacherProgressInfo teacherProgressInfo : teacherProgressInfoList
                        ) {
                            // Overwrites every row's finish count with the question's total task
                            // count, so each row is measured against the same total.
                            teacherProgressInfo.setFinishcount(workprogressInfo.getTaskcount());
                        }

                        adapter.addData(teacherProgressInfoList);

                    } else {
                        CommonUtil.getToastInstance(getActivity(), mNanHaoService.getMessage(), Color.RED).show();
                    }

                    // The whole list arrives in one call, so load-more is turned off; the refresh
                    // and load-more indicators are stopped on success and failure alike.
                    mXListView.setPullLoadEnable(false);
                    mXListView.stopLoadMore();
                    mXListView.stopRefresh();
                }
            }.execute();
        } catch (Exception e) {
            // Only failures while creating or starting the task reach this catch; exceptions
            // inside doInBackground happen later on a worker thread.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
