/*
 * Extends ListView with two fixed rows: a header for pull-to-refresh and a clickable footer for
 * load-more. A downward drag released while the list shows its top calls onRefresh, and a footer
 * click calls onLoadMore. Each flag blocks repeat calls until the caller reports the end with
 * stopRefresh or stopLoadMore. A caller that never calls these gets no further callbacks.
 */
package com.brilenia.Teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row for pull to refresh and a footer row for loading more. The header is
 * row 0, so callers take their items at position - 1.
 */
public class XListView extends ListView {

  public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
  }

  private static final int PULL_DISTANCE = 80;

  private final TextView mHeaderView;
  public final TextView mFooterView;
  private IXListViewListener mListener;
  private boolean mPullRefresh = true, mPullLoad = true, mRefreshing, mLoading;
  /**
   * -1 marks that no ACTION_DOWN has been seen for the current gesture.
   */
  private float mDownY = -1;
  private String mRefreshTime;

  public XListView(Context context) {
    this(context, null);
  }

  public XListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mHeaderView = row(context, "下拉刷新");
    mFooterView = row(context, "查看更多");
    // Added with no data and not selectable; it stays row 0 even when setPullRefreshEnable hides
    // it with GONE.
    addHeaderView(mHeaderView, null, false);
    mFooterView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startLoadMore();
      }
    });
    addFooterView(mFooterView, null, false);
  }

  private static TextView row(Context context, String text) {
    TextView view = new TextView(context);
    view.setGravity(Gravity.CENTER);
    view.setPadding(0, 24, 0, 24);
    view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    view.setText(text);
    return view;
  }

  public void setXListViewListener(IXListViewListener listener) {
    mListener = listener;
  }

  public void setPullRefreshEnable(boolean enable) {
    mPullRefresh = enable;
    mHeaderView.setVisibility(enable ? VISIBLE : GONE);
  }

  public void setPullLoadEnable(boolean enable) {
    mPullLoad = enable;
    mFooterView.setVisibility(enable ? VISIBLE : GONE);
  }

  public void setRefreshTime(String time) {
    mRefreshTime = time;
    mHeaderView.setText("下拉刷新\n最近更新: " + time);
  }

  public void stopRefresh() {
    mRefreshing = false;
    mHeaderView.setText(mRefreshTime == null ? "下拉刷新" : "下拉刷新\n最近更新: " + mRefreshTime);
  }

  public void stopLoadMore() {
    mLoading = false;
    mFooterView.setText("查看更多");
  }

  private void startLoadMore() {
    // Stops re-entry: a click while loading, while disabled or with no listener is ignored.
    if (mPullLoad && !mLoading && mListener != null) {
      mLoading = true;
      mFooterView.setText("正在加载...");
      mListener.onLoadMore();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownY = ev.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        // Uses raw screen pixels, not dp: down at 300 and up at 400 is a move of 100, past 80, so
        // it refreshes; up at 350 does not.
        if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE
            && mPullRefresh && !mRefreshing && mListener != null) {
          mRefreshing = true;
          mHeaderView.setText("正在刷新...");
          mListener.onRefresh();
        }
        // Reset so that a later ACTION_UP without its own ACTION_DOWN cannot use an old start
        // point.
        mDownY = -1;
        break;
      default:
        break;
    }
    // Always passed on, so the list still scrolls and handles taps.
    return super.onTouchEvent(ev);
  }
}
