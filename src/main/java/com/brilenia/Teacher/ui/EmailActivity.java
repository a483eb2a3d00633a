/*
 * Shows the student's mailbox as a paged pull-to-refresh list, 20 items per page. Startup,
 * pull-to-refresh, load-more and onResume (when isRefresh is set) each set pageNow and isMore and
 * then call getData, which posts the student ID and page number through getDataFromServer. The
 * callback parses the JSON with Gson, replaces the list for page 1 or appends later pages, sets
 * the footer and no-data view by page size, and ends with onLoad. Tapping a row opens
 * EmailDetailActivity; the header button opens SendEmailActivity.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.EmailAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Email;
import com.brilenia.Teacher.bean.EmailInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.view.XListView;
import com.brilenia.Teacher.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class EmailActivity extends BaseActivity implements IXListViewListener, OnClickListener {
  private int pageNow = 1;
  private EmailAdapter adapter;
  /**
   * True for load-more requests; it chooses appending over replacing and decides whether a failure
   * rolls pageNow back.
   */
  private boolean isMore;
  /**
   * Public and static, so any code can set it without an instance.
   */
  public static boolean isRefresh = false;
  private View ll_noData;

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads from page 1 once, then clears the flag so later resumes do not reload.
    if (isRefresh) {
      startProgressDialog();
      isMore = false;
      pageNow = 1;
      getData();
      isRefresh = false;
    }
  }

  @Override
  protected void loadViewLayout() {
    setContentView(R.layout.email);
  }

  @Override
  protected void processLogic() {
    startProgressDialog();
    getData();
  }

  @Override
  protected void findViewById() {
    findViewById(R.id.left).setVisibility(View.VISIBLE);
    findViewById(R.id.iv_return_back).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.email_title_text);
    mXListView = (XListView) findViewById(R.id.email_xListView);
    mXListView.setPullLoadEnable(true);
    mXListView.setPullRefreshEnable(true);
    mXListView.setXListViewListener(this);
    adapter = new EmailAdapter();
    mXListView.setAdapter(adapter);
    mXListView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one to get the adapter index, so position 1 reads
        // item 0.
        EmailInfo info = (EmailInfo) adapter.getItem(position - 1);
        startActivity(new Intent(getApplicationContext(), EmailDetailActivity.class).putExtra("info", info));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
      }
    });
    findViewById(R.id.email_refreash).setOnClickListener(this);

    ll_noData = findViewById(R.id.ll_nodata);
  }

  private void getData() {
    // Refreshes USERID from preferences before each request, so the ID sent is the one saved now.
    isLogin();
    RequestVo requestVo = new RequestVo();
    requestVo.context = this;
    requestVo.requestUrl = MyApplication.getInstance().domainName.concat(("/Interface/studentMailBox.html"));
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("studentId", USERID + "");
    // Must match the 20 used in the callback's last-page test.
    map.put("PageSize", "20");
    map.put("PageNow", pageNow + "");
    requestVo.requestDataMap = map;
    getDataFromServer(requestVo, new DataCallback<String>() {
      @Override
      public void processData(String response, boolean isSucceed) {
        LogUtil.d("EmailActivity", "信箱列表的结果：\n" + response);
        Email email = new Gson().fromJson(response, Email.class);
        // A null body or missing data is treated as an empty mailbox: load-more is turned off and
        // the no-data view is shown.
        if (email == null || email.data == null) {
          stopProgressDialog();
          mXListView.removeFooterView(mXListView.mFooterView);
          mXListView.setPullLoadEnable(false);
          onLoad();
          showShortToast(R.string.no_push_msg);
          ll_noData.setVisibility(View.VISIBLE);
          return;
        }
        ll_noData.setVisibility(View.GONE);
        if (email.err == 0) {
          // An empty first page shows the no-data view; an empty later page keeps the rows already
          // shown.
          if (email.data.size() == 0 && !isMore) {
            ll_noData.setVisibility(View.VISIBLE);
          }
          // A short page is the last one. For example, 45 mails arrive as pages of 20, 20 and 5;
          // the third page removes the footer, disables load-more and shows the data_all toast.
          if (email.data.size() < 20) {
            mXListView.removeFooterView(mXListView.mFooterView);
            mXListView.setPullLoadEnable(false);
            if (email.data.size() != 0 || isMore) {
              showShortToast(R.string.data_all);
            }
          } else {
            // Re-adds a footer that an earlier short page removed; the count check prevents adding
            // it twice.
            if (mXListView.getFooterViewsCount() == 0) {
              mXListView.addFooterView(mXListView.mFooterView);
            }
            mXListView.setPullLoadEnable(true);
          }
          if (isMore) {
            adapter.addData(email.data);
          } else {
            adapter.updateData(email.data);
          }
          stopProgressDialog();
        } else {
          stopProgressDialog();
          // Undoes the increment from onLoadMore, so a failure on page 3 leaves pageNow at 2 and
          // the next load-more asks for page 3 again.
          if (isMore) {
            pageNow--;
          }
          showShortToast(email.errmsg);
        }
        onLoad();
      }
    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_return_back:
        myfinish();
        break;
      case R.id.email_refreash:
        startActivity(new Intent(this, SendEmailActivity.class));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        break;
    }
  }

  /**
   * Runs on every response path so the list's pull indicators stop; the refresh label shows the
   * device's current time.
   */
  protected void onLoad() {
    mXListView.stopLoadMore();
    mXListView.stopRefresh();
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
    Date date = new Date(System.currentTimeMillis());
    String time = format.format(date);
    mXListView.setRefreshTime(time);
  }

  @Override
  public void onRefresh() {
    startProgressDialog();
    isMore = false;
    pageNow = 1;
    getData();
  }

  @Override
  public void onLoadMore() {
    startProgressDialog();
    isMore = true;
    pageNow++;
    getData();
  }


}
