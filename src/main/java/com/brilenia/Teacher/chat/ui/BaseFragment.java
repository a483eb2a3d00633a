/*
 * Gives fragments one shared way to run network requests off the main thread and to show loading
 * dialogs and toasts. getDataFromServer wraps the caller's callback in a BaseHandler and hands a
 * BaseTask to the shared thread pool. The task picks a JSON request method based on whether the
 * RequestVo has a parser and a data map, then posts the result back through the handler as a
 * success or failure message. The handler runs on the thread that created it and either passes a
 * non-empty result to the callback or shows a network-error toast. Three separate dialogs are
 * kept: progressDialog, mAlertDialog and the custom loading dialog.
 */
package com.brilenia.Teacher.chat.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.ThreadPoolManager;
import com.brilenia.Teacher.view.CustomProgressDialog;

import org.cnwir.https.HttpUtils;
import org.cnwir.https.JsonGetFromHttp;

public abstract class BaseFragment extends Fragment {
	private CustomProgressDialog loading;
	protected AlertDialog mAlertDialog;
	protected ProgressDialog progressDialog;

	/**
	 * Shared pool instance; every request started by getDataFromServer runs on it rather than on
	 * the UI thread.
	 */
	private ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();

	/**
	 * ********************************网络存取数据***********************
	 */
	class BaseTask implements Runnable {
		private Context context;
		private RequestVo reqVo;
		private Handler handler;

		public BaseTask(Context context, RequestVo reqVo, Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
		}

		public void run() {
			Object backValue = null;
			Message message = new Message();
			// With no network nothing is requested, and a failure message with a null payload is
			// sent at once.
			if (HttpUtils.hasNetwork(context)) {
				// There are four request paths: a set jsonParser selects the post/get calls that
				// take the whole RequestVo, otherwise the raw URL calls are used; in both cases a
				// non-null requestDataMap means POST and null means GET.
				if (reqVo.jsonParser != null) {// json
					if (reqVo.requestDataMap != null) {
						backValue = JsonGetFromHttp.post(reqVo);
					} else {
						backValue = JsonGetFromHttp.get(reqVo);
					}
				} else {
					if (reqVo.requestDataMap != null) {
						LogUtil.v("BaseActivity", "send post url:"+ reqVo.requestUrl);
						backValue = JsonGetFromHttp.PostLoadJson(
								reqVo.requestUrl, reqVo.requestDataMap);
					} else {
						LogUtil.v("BaseActivity", "send get url:" + reqVo.requestUrl);
						backValue = JsonGetFromHttp.GetDownloadJson(reqVo.requestUrl);
					}
				}
				// Success here only means the call ran while the network was available; a null or
				// empty result is still sent as MSG_HTTPSUCCESS and the handler sorts it out.
				message.what = BaseHandler.MSG_HTTPSUCCESS;
				message.obj = backValue;
				handler.sendMessage(message);
			} else {
				message.what = BaseHandler.MSG_HTTPFAILURE;
				message.obj = null;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 网络处理回调函数的接口
	 * 
	 * @param <T> 回调数据类型
	 */
	public interface DataCallback<T> {
		// 处理回调函数
		public void processData(T result, boolean hasSuccess);
	}

	/**
	 * 处理回调数据的handling
	 */
	private class BaseHandler extends Handler {
		// 成功标志
		public final static int MSG_HTTPSUCCESS = 1;
		// 失败标志
		public final static int MSG_HTTPFAILURE = 2;
		// 声明回调接口
		private DataCallback<Object> callBack;

		/**
		 * 构造函数
		 * 
		 * @param context
		 *            传入的方法上下文对象，没有实际作用
		 * @param callBack
		 *            回调函数接口对象
		 */
		public BaseHandler(Context context, DataCallback<Object> callBack) {
			this.callBack = callBack;
		}

		/**
		 * 处理 MSG_HTTPSUCCESS、MSG_HTTPFAILURE 两种消息
		 */
		@Override
		public void handleMessage(Message msg) {
			// A null result or an empty string is treated as an error and the callback is not
			// called; isAdded guards getActivity and getString, which need the fragment to be
			// attached.
			if (msg.what == MSG_HTTPSUCCESS) {
				if(msg.obj != null && !msg.obj.equals("")){
					callBack.processData(msg.obj, true);
				}else if (isAdded()){
					CommonUtil.getToastInstance(getActivity(), getString(R.string.net_error), -1).show();
				}
			} else if (msg.what == MSG_HTTPFAILURE) {
				if (isAdded()) {
					CommonUtil.getToastInstance(getActivity(), getString(R.string.net_error), -1).show();
				}
				// On failure only the simple progressDialog is dismissed, and the callback is
				// never invoked for this case.
				closeProgressDialog();
			}
		}
	}

	/**
	 * 被其他的方法调用的函数，是用线程启动访问网络的函数任务,自动使用自线程池
	 * 
	 * @param reqVo
	 *            网络交互参数
	 * @param callback
	 *            回调函数接口对象
	 */
	protected void getDataFromServer(RequestVo reqVo, DataCallback callback) {
		// The handler binds to the Looper of the calling thread, so this must be called from a
		// thread with a Looper, normally the UI thread, for the callbacks to run there.
		Handler handler = new BaseHandler(getActivity(), callback);
		BaseTask baseTask = new BaseTask(getActivity(), reqVo, handler);
		threadPoolManager.addTask(baseTask);
	}

	protected void showProgressDialog() {
		// A dialog is created only once and only while the activity is not finishing; if none
		// exists at that point the method returns without showing anything, and later calls reuse
		// the same instance.
		if (!(getActivity().isFinishing()) && progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		if (progressDialog == null) {
			return;
		}
		progressDialog.setTitle(getString(R.string.loadTitle));
		progressDialog.setMessage(getString(R.string.LoadContent));
		progressDialog.show();
	}

	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected ProgressDialog showProgressDialog(int pTitleId, String pMessage,
			DialogInterface.OnCancelListener pOnCancelListener) {
		String title = getResources().getString(pTitleId);
		return showProgressDialog(title, pMessage, pOnCancelListener);
	}

	protected ProgressDialog showProgressDialog(String pTitle, String pMessage,
			DialogInterface.OnCancelListener pOnCancelListener) {
		// The dialog is indeterminate and cancelable; it is kept in mAlertDialog so subclasses can
		// dismiss it, and the cast back holds because ProgressDialog.show returns a
		// ProgressDialog.
		mAlertDialog = ProgressDialog.show(getActivity(), pTitle, pMessage,
				true, true);
		mAlertDialog.setOnCancelListener(pOnCancelListener);
		return (ProgressDialog) mAlertDialog;
	}

	/**
	 * 显示progressdialog
	 */
	protected void startProgressDialog() {
		if (loading == null) {
			loading = CustomProgressDialog
					.createDialog(getActivity());
		}
		loading.show();
	}

	protected void stopProgressDialog() {
		if (loading != null) {
			loading.dismiss();
			// Cleared after dismiss, so the next startProgressDialog creates a fresh dialog bound
			// to the current activity.
			loading = null;
		}
	}

	/**
	 * 展示一个短的toast
	 */
	protected void showShortToast(String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 展示一个短的toast
	 */
	protected void showShortToast(int content) {
		showShortToast(getString(content));
	}
	
	

}
