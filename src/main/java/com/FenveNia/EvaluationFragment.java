/*
 * Drives a grading screen for one question at a time. Picking a question in the toolbar spinner
 * loads a task from the service on a background task, builds one score field per sub-question, and
 * puts the task image behind a paint pad where the grader draws marks. A custom on-screen keyboard
 * stands in for the system input method: its special keys zero, fill, move between fields or
 * submit, and other keys are sent to the activity as key events. A listener per field checks typed
 * values against full marks and scoring-point lists and keeps the total in step. Submitting
 * validates every field, then sends the scores, the chosen paper sign and the overlay bitmap to
 * the service; menu items step through earlier tasks or return to new scoring, each reloading the
 * question list.
 */
package com.FenveNia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.FenveNia.Customer.CustomerSpinner;
import com.FenveNia.NanHaoService.FormatBean.ExamTaskInfo;
import com.FenveNia.NanHaoService.FormatBean.SmallQueInfo;
import com.FenveNia.NanHaoService.FormatBean.TestpaperSign;
import com.FenveNia.NanHaoService.FormatBean.UserTaskQueInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.custom.paintpadview.PaintPadView;
import com.custom.paintpadview.Tools.Brush;
import com.custom.paintpadview.drawing.Drawing;
import com.custom.paintpadview.drawing.DrawingFactory;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Inner listeners and tasks share the fields below. mFocusEditTextIndex is -1 while the total
 * field is the one in use, and otherwise indexes mETSmallQueScore. That list runs parallel to
 * mSmallquelist, so entry i of one belongs to entry i of the other.
 */
public class EvaluationFragment extends Fragment
{
	private NanHaoService mNanHaoService;
	private Drawing mDrawing = null;
	private DrawingFactory mDrawFactory = null;
	private ArrayList<EditText> mETSmallQueScore;
    private EditText mETTotalScore;
    private TextView mTVQueSecridID;
	private TextView mTVTotalScore;
	private LinearLayout mLVSmallQue;
	private Spinner mSPPaperMark;
	private PaintPadView mEvaluationView;
	private ArrayList<UserTaskQueInfo> mQueInfoList;
	private ArrayList<SmallQueInfo> mSmallquelist;
	private Spinner mQueSpinner;
	private ArrayList<TestpaperSign> mTestSignList;
	private MenuItem mMenuTool;
	private MenuItem mTaskState;
	private int mFocusEditTextIndex;
	/**
	 * Set when a sub-score field loses focus holding an out-of-range value. While it is set, the
	 * next field that gains focus sends focus back to the bad field, and the next focus loss
	 * clears the flag.
	 */
	private boolean mbRquestRefocus;
	private EditText mFocusedET;
	private Keyboard tKeyboard;
	private KeyboardView tKeyboardView;
    private Toolbar mToolBar;
    private DrawerLayout mDrawerLayout;
    private MainActivity.OnDrawerListener mDrawerListener;
    public EvaluationFragment()
    {
    }
    /**
     * The toolbar, drawer and drawer listener are needed before any layout view exists, because
     * showEvaluationInfoCtrl and setupQueInfoList both reach into them.
     */
    public EvaluationFragment(Toolbar toolbar,DrawerLayout drawerLayout,MainActivity.OnDrawerListener listener)
    {
        mToolBar=toolbar;
        mDrawerLayout=drawerLayout;
        mDrawerListener=listener;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_evaluation, container,
				false);
		// Without this call the fragment's menu callbacks below are never invoked.
		setHasOptionsMenu(true);
		// Re-created by the framework without arguments, it takes them from the main page.
		if (mToolBar == null)
		{
			MainActivity main = (MainActivity) getActivity();
			mToolBar = main.mToolBar;
			mDrawerLayout = main.mDrawerLayout;
			mDrawerListener = main.mListener;
		}
		// Uses the toolbar and drawer of the main page, so it can run before the layout's own
		// views are found.
		showEvaluationInfoCtrl(View.VISIBLE);
		// Runs after the toolbar fields are known, since it looks up the question spinner inside
		// the toolbar rather than inside root.
		SetupViewComponent(root);
		return root;
	}
	/**
	 * Setup order matters here: the service must be fetched before setupQueInfoList, and
	 * setWhatToDraw must stay last because it needs both mDrawFactory and mEvaluationView.
	 */
	public void SetupViewComponent(View root)
	{
		// Starts on the total field until DisplayQueInfo builds sub-score fields.
		mFocusEditTextIndex=-1;
		mNanHaoService = ((MyApplication) (getActivity().getApplication()))
				.getNanHaoService();
		mTestSignList = mNanHaoService.getTestpaperSign();
		// 设置试题列表下拉框
		setupQueInfoList();
		mTVQueSecridID = (TextView) root.findViewById(R.id.tvPaperLabel);
		mTVTotalScore = (TextView) root.findViewById(R.id.tvTotalScore);
		mSPPaperMark = (Spinner) root.findViewById(R.id.spPaperMark);
		// Position 0 is a fixed first entry, so the sign at index i of mTestSignList appears at
		// spinner position i+1. OnSubmitTask sends the raw selected position. With a null sign
		// list, only that first entry exists.
		ArrayList<String> list = new ArrayList<String>();
        list.add("无");
        if(mTestSignList != null) {
        for(TestpaperSign sign : mTestSignList) {
            list.add(sign.getSignname());
        }}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
		R.layout.spinner_textview, list);
		mSPPaperMark.setAdapter(adapter);
		((CustomerSpinner) mSPPaperMark).setList(list);
		// 设置输入框
		mETTotalScore = (EditText) root
                .findViewById(R.id.etTotalScore);
	    //禁止弹出输入法
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            mETTotalScore.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mETTotalScore, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
       }
		// The total field's watcher uses index -1, so its text is checked against the whole
		// question's full mark and scoring points. It gets no focus listener.
		mETTotalScore.addTextChangedListener(new OnEditFocusChangeListener(-1));
		// 显示小题信息
		mLVSmallQue = (LinearLayout) root.findViewById(R.id.lvSmallQue);
		mLVSmallQue.setFocusable(false);
		mETSmallQueScore = new ArrayList<EditText>();
		// Keys in this layout whose codes match the constants in OnCustomKeyboardListener trigger
		// scoring actions; all other keys are forwarded as key presses.
		tKeyboard = new Keyboard(getActivity(),R.layout.keyboardline);
		tKeyboardView = (KeyboardView)root.findViewById(R.id.keyboard_view111);
		tKeyboardView.setKeyboard(tKeyboard);
		tKeyboardView.setOnKeyboardActionListener(new OnCustomKeyboardListener());
		tKeyboardView.setPreviewEnabled(false);
		// Brush.getPen() is reached through a static accessor, so it is reset and set to stroke
		// here, before any drawing is created.
		Brush.getPen().reset();
		setPenStyle(false);
		mEvaluationView= (PaintPadView) root.findViewById(R.id.EvaluationPad);
		// Keys match the positions passed to setWhatToDraw and used by the menu: 0 for pen, 1 for
		// eraser, and 2, which gets -1 in place of a drawable id.
		Map<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
		colorMap.put(0, R.drawable.pen);
		colorMap.put(1, R.drawable.eraser);
		colorMap.put(2, -1);
		mDrawFactory = new DrawingFactory(getActivity(), colorMap);
		// The pad starts on the tool at position 2, the same one the toolZoom menu item selects.
		setWhatToDraw(2);
	}
	/**
	 * Called again after every task switch and after a submission in the already-scored state.
	 * With a null or empty list, a non-closing error dialog appears and the spinner keeps whatever
	 * adapter it had. Otherwise, once the adapter and listener are set, selections are handled by
	 * OnQueListItemListener, which loads and shows the task.
	 */
	public void setupQueInfoList()
	{
		mQueInfoList = mNanHaoService.getCurrentQueInfoList();
		mQueSpinner = (Spinner) mToolBar.findViewById(R.id.ProblemLabel);
		if(mQueInfoList != null && mQueInfoList.size() > 0) {
		String names[] = new String[mQueInfoList.size()];
		for (int i = 0; i < names.length; ++i)
		{
			names[i] = mQueInfoList.get(i).getQuename();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_textview, names);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		mQueSpinner.setAdapter(adapter);
		mQueSpinner.setOnItemSelectedListener(new OnQueListItemListener());}
        else {
            showErrorDialog("试卷已评完或者没有启动阅卷进程！",false);
        }
	}
	/**
	 * The state title is set once when the menu is built; OnNextTask, OnPreTask and OnNewTask
	 * update it later.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_evaluation, menu);
		mMenuTool = menu.findItem(R.id.tool);
		mTaskState = menu.findItem(R.id.TaskState);
		if(mNanHaoService.isAlreadyMarkState())
		mTaskState.setTitle("回评状态");
		else 
		mTaskState.setTitle("正评状态");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.toolPen:
		{
			item.setChecked(!item.isChecked());
			mMenuTool.setIcon(item.getIcon());
			mMenuTool.setTitle("工具：" + item.getTitle());
			setWhatToDraw(0);
			break;
		}
		case R.id.toolEraser:
		{
			item.setChecked(!item.isChecked());
			mMenuTool.setIcon(item.getIcon());
			mMenuTool.setTitle("工具：" + item.getTitle());
			setWhatToDraw(1);
			break;
		}
		case R.id.toolZoom:
		{
			item.setChecked(!item.isChecked());
			mMenuTool.setIcon(item.getIcon());
			mMenuTool.setTitle("工具：" + item.getTitle());
			setWhatToDraw(2);
			break;
		}
		case R.id.NextTask:
		{
			// The toast for the last stored task does not stop anything; in the already-scored
			// state OnNextTask still runs, and the service's answer decides the new state.
			if(mNanHaoService.isLastAlreadyTask())
			{
				Toast.makeText(getActivity(), "当前已是历史最后一份，即将进入正评状态！", Toast.LENGTH_SHORT).show();
			}
			if(mNanHaoService.isAlreadyMarkState())
				new OnNextTask().execute();
			else Toast.makeText(getActivity(), "当前为正评状态，无下一份！", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.PreTask:
		{
			// Unlike NextTask, this request runs in either state, unless the service reports the
			// first stored task.
			if(mNanHaoService.isFirstAlreadyTask())
				Toast.makeText(getActivity(), "当前已是历史最前一份", Toast.LENGTH_SHORT).show();
			else 
			{
				new OnPreTask().execute();
			}
			break;
		}
		case R.id.NewTask:
		{
			Toast.makeText(getActivity(), "进入正评状态！", Toast.LENGTH_SHORT).show();
			new OnNewTask().execute();
			break;
		}
		default:
			break;
		}
		// Every case, including the tool items, still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * A hidden value detaches the drawer sub-listener and locks the drawer closed; VISIBLE unlocks
	 * it and attaches a new OnEvaluationDrawerListener. onCreateView calls this with VISIBLE and
	 * onDestroyView with GONE, so each attach is followed by a detach. The toolbar question
	 * spinner follows the same visibility.
	 */
	private void showEvaluationInfoCtrl(int visibility)
	{
		if( (visibility == View.GONE) || (visibility == View.INVISIBLE) )
		{
			mDrawerListener.removeSubListener();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mToolBar.setNavigationIcon(R.drawable.ic_launcher);
		}
		else
		{
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerListener.addSubListener(new OnEvaluationDrawerListener());
            mToolBar.setNavigationIcon(R.drawable.ic_launcher);
		}
		mToolBar.findViewById(R.id.ProblemLabel).setVisibility(visibility);
	}
	@Override
	public void onDestroyView()
	{
		this.showEvaluationInfoCtrl(View.GONE);
        // Removes the focus listeners from the score fields, whose handlers read fragment fields.
        if( (mETSmallQueScore != null) && (mETSmallQueScore.size() > 0) )
        {
            for(EditText oneEditText : mETSmallQueScore)
            {
                oneEditText.setOnFocusChangeListener(null);
            }
        }
        mETTotalScore.setOnFocusChangeListener(null);
		super.onDestroyView();
	}
	/**
	 * pos indexes the R.array.Drawings names and is also the factory's drawing position, so that
	 * array needs an entry for each position used (0 to 2).
	 */
	private void setWhatToDraw(int pos)
	{
		String[] names = getActivity().getResources().getStringArray(
				R.array.Drawings);
		Toast.makeText(getActivity(), "工具：" + names[pos], Toast.LENGTH_SHORT)
				.show();
		mDrawing = this.mDrawFactory.createDrawing(pos);
		mEvaluationView.setDrawing(mDrawing);
	}
	public void setPenStyle(boolean isFilled)
	{
		if (isFilled)
		{
			Brush.getPen().setStyle(Paint.Style.FILL);
		}
		else
		{
			Brush.getPen().setStyle(Paint.Style.STROKE);
		}
	}
	/**
	 * Returns the parsed value when it lies between minScore and fullScore inclusive. Otherwise,
	 * including for empty or non-numeric text, it returns minScore - 1. Callers pass 0 as minScore
	 * and test score < 0. Example: with a full mark of 10, "7.5" gives 7.5 and "12" gives -1.
	 */
	private float checkEditText(String editCon, float fullScore,
			float minScore)
	{
		float result = minScore - 1;
		try
		{
			float score = Float.valueOf(editCon);
			if ((score <= fullScore) && (score >= minScore))
			{
				result = score;
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/** A score typed while it still begins a scoring point is one only when it is a whole entry. */
	private boolean isScorePoint(String points, float score)
	{
		// Example: points "0,2,4" and score 2.0. The score formats as "2", and ",0,2,4," contains
		// ",2,", so it passes. A score of 3 fails, and a null or empty list accepts any score.
		return points == null || points.isEmpty()
				|| ("," + points + ",").contains("," + new DecimalFormat("0.##").format(score) + ",");
	}
	/**
	 * Sums all sub-score fields, counting empty or unparseable text as 0. Example: "2", "" and
	 * "1.5" give 3.5. Writing the total fires the total field's watcher (index -1), which checks
	 * the sum against the question's full mark.
	 */
	private final void setTotalScore()
	{
		DecimalFormat df = new DecimalFormat("0.##");
		float totalScore = 0;
		for (EditText editTextScore : mETSmallQueScore)
		{
			float scoreCur = 0;
			try
			{
				scoreCur = Float.valueOf(editTextScore.getText().toString());
			} catch (NumberFormatException e)
			{
			}
			totalScore += scoreCur;
		}
		mETTotalScore.setText(df.format(totalScore));
	}
    /**
     * Stops at the first field; while the total field is in use (index -1), nothing moves.
     */
    private final void onPreQue()
    {
    	if((mETSmallQueScore!=null) && (mETSmallQueScore.size()>0))
    	{
    		if(mFocusEditTextIndex>0)
    		{
    			mFocusEditTextIndex--;
    	        mETSmallQueScore.get(mFocusEditTextIndex).requestFocus();
    		}
    	}
    }
    /**
     * Stops at the last field; mFocusEditTextIndex changes only when a next field exists.
     */
    private final void onNextQue()
    {
    	if((mETSmallQueScore!=null) && (mETSmallQueScore.size()>0) &&( (mFocusEditTextIndex+1)<mETSmallQueScore.size()))
    	{
            mFocusEditTextIndex++;
            mETSmallQueScore.get(mFocusEditTextIndex).requestFocus();
    	}
    }
    private final void onSubmitPaper()
    {
    	new OnSubmitTask().execute();
    }
    /**
     * Each setText fires that field's watcher, which recomputes the total. The last line also sets
     * the total directly, which covers questions that have no sub-score fields.
     */
    private final void onZerosScore()
    {
    	for(EditText oneEditText : mETSmallQueScore)
    	{
    		oneEditText.setText("0");
    	}
    	mETTotalScore.setText("0");
    }
    /**
     * Field i gets entry i's sub full mark; the lists were built together, so their sizes match.
     * Each setText recomputes the sum, and the final line then overwrites the total with the
     * question's full mark.
     */
    private final void onFullScore()
    {
    	DecimalFormat df = new DecimalFormat("0.##");
    	int i=0;
    	for(EditText oneEditText : mETSmallQueScore)
    	{
    		oneEditText.setText(df.format(mSmallquelist.get(i).getSamllfullmark()));
    		++i;
    	}
    	int qIndex = mQueSpinner.getSelectedItemPosition();
    	mETTotalScore.setText(df.format(mQueInfoList.get(qIndex).getFullmark()));
    }
    private final void onSpecialPaper()
    {
    	
    }
	/**
	 * Rebuilds the score form for one question. oInfo, when present, carries a total text and a
	 * comma-separated list of earlier sub-scores. Entry i prefills field i, extra entries are
	 * ignored, fields with no entry stay empty, and unparseable entries become 0. Example: ("6",
	 * "2,x,4") prefills 2, 0 and 4, with a total of 6.
	 */
	private void DisplayQueInfo(UserTaskQueInfo queInfo, Pair<String, String> oInfo)
	{
		DecimalFormat df = new DecimalFormat("0.##");
		// Drops any pending refocus from the previous question, whose fields are about to be
		// removed.
		mbRquestRefocus=false;
		mTVTotalScore.setText("<=" + df.format(queInfo.getFullmark()));
		mETTotalScore.setText("");
		mETSmallQueScore.clear();
		mLVSmallQue.removeAllViews();
		float[] scoreList = null;
		if(oInfo != null) {
		mETTotalScore.setText(oInfo.first);
		String[] fbstrlist = oInfo.second.split(",");
		scoreList = new float[fbstrlist.length];
		for (int i = 0; i < scoreList.length; i++) {
			try {
				scoreList[i] = Float.valueOf(fbstrlist[i]);
			} catch (NumberFormatException e) {
				scoreList[i] = 0;
			}
	    }
		}
		// Fields are built in list order, and each listener gets the current list size as its
		// index, so that index equals the field's position in both lists.
		mSmallquelist = queInfo.getSmallqueinfo();
		if(mSmallquelist != null)
        for (SmallQueInfo smallQue : mSmallquelist)
		{
			View item = getActivity().getLayoutInflater().inflate(
                     R.layout.listview_smallque, null);
			TextView tvResult = (TextView) item.findViewById(R.id.tvSmallQueName);
			tvResult.setText(smallQue.getSmallquename());
			TextView tvTotal = (TextView) item
					.findViewById(R.id.tvSmallQueTotalScore);
			tvTotal.setText("<=" + df.format(smallQue.getSamllfullmark()));
			EditText etScore = (EditText) item
					.findViewById(R.id.etSmallQueScore);
			// 禁止弹出输入法
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				etScore.setInputType(InputType.TYPE_NULL);
			} else {
				getActivity()
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				try {
					Class<EditText> cls = EditText.class;
					Method setShowSoftInputOnFocus;
					setShowSoftInputOnFocus = cls.getMethod(
							"setShowSoftInputOnFocus", boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(etScore, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The prefill is written before the listener is attached, so it triggers no validation
			// and no total recomputation; the total keeps oInfo.first.
			if(oInfo != null && scoreList.length > mETSmallQueScore.size())
			etScore.setText(df.format(scoreList[mETSmallQueScore.size()]));
			OnEditFocusChangeListener editListener = new OnEditFocusChangeListener(mETSmallQueScore.size());
			etScore.setOnFocusChangeListener(editListener);
			etScore.addTextChangedListener(editListener);
			mETSmallQueScore.add(etScore);
			mLVSmallQue.addView(item);
		}
		// With no sub-questions, the total field becomes focusable and takes focus with index -1.
		// Otherwise the total cannot take focus by touch, and the first sub-score field is
		// focused.
		if(mLVSmallQue.getChildCount() == 0)
		{
			mETTotalScore.setFocusable(true);
			mETTotalScore.setFocusableInTouchMode(true);
			mFocusEditTextIndex=-1;
			mETTotalScore.requestFocus();
		}
		else
		{
			mETTotalScore.setFocusableInTouchMode(false);
	        mFocusEditTextIndex=0;
	        mbRquestRefocus=false;
	        mFocusedET = mETSmallQueScore.get(0);
	        mFocusedET.requestFocus();
		}
	}
	/**
	 * A null task info shows a non-closing error dialog, and the background is set in both
	 * branches.
	 */
	private void DisplayExamTaskInfo(ExamTaskInfo examTaskInfo,
			Bitmap bitmapBG)
	{
		if(examTaskInfo != null)
		{
		mTVQueSecridID.setText(getResources().getString(R.string.PaperLabel)
				+ Integer.toString(examTaskInfo.getSecretid()));
		}
		else
		{
			showErrorDialog("当前题目已评完，请切换其他题目！",false);
		}
		mEvaluationView.setPadBackground(bitmapBG);
	}
	/**
	 * When isClose is true, pressing the button also asks the application to finish the hosting
	 * activity.
	 */
	public void showErrorDialog(String errMessage,final boolean isClose)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(errMessage);
		builder.setTitle("错误");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						if(isClose)
						((MyApplication)(EvaluationFragment.this.getActivity().getApplication())).finishActivity(EvaluationFragment.this.getActivity());
					}
				});
		builder.create().show();
	}
	/**
	 * Opening the drawer disables the pad, and the focus listener treats that disabled state as
	 * score entry being active; closing the drawer re-enables drawing.
	 */
	private class OnEvaluationDrawerListener implements DrawerLayout.DrawerListener
	{
		@Override
		public void onDrawerOpened(View drawerView)
		{
			mEvaluationView.setEnabled(false);
	        if(mFocusEditTextIndex < 0)
			{
				mETTotalScore.requestFocus();
			}
			else if( (mETSmallQueScore !=null) && (mETSmallQueScore.size()>mFocusEditTextIndex) )
	        mDrawerLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					Log.i("mFocusEditTextIndex",Integer.toString(mFocusEditTextIndex));
					mETSmallQueScore.get(mFocusEditTextIndex).requestFocus();
				}
			});
		}
		@Override
		public void onDrawerClosed(View drawerView)
		{
			mEvaluationView.setEnabled(true);
		}
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
		}
		@Override
		public void onDrawerStateChanged(int newState)
		{
		}
		
	};
	/**
	 * The constants are matched against key codes from the keyboardline layout.
	 */
	private class OnCustomKeyboardListener implements KeyboardView.OnKeyboardActionListener
	{
		private static final int KEY_ZEROS_SCORE = 0xE04D;
		private static final int KEY_TOTAL_SCORE = 0xE04E;
		private static final int KEY_PRE_QUE = 0xE04F;
		private static final int KEY_NEXT_QUE = 0xE050;
		private static final int KEY_SPECIAL_PAPER = 0xE051;
		private static final int KEY_SUBMIT_PAPER = 0xE052;
		@Override
		public void swipeRight()
		{
		}
		@Override
		public void swipeLeft()
		{
		}
		@Override
		public void swipeDown()
		{
		}
		@Override
		public void swipeUp()
		{
		}
		@Override
		public void onText(CharSequence text)
		{
		}
		@Override
		public void onRelease(int primaryCode)
		{
		}
		@Override
		public void onPress(int primaryCode)
		{
		}
		@Override
		public void onKey(int primaryCode, int[] keyCodes)
		{
			switch(primaryCode)
			{
			    case KEY_ZEROS_SCORE:
			        onZerosScore();
			        break;
			    case KEY_TOTAL_SCORE:
			        onFullScore();
			        break;
			    case KEY_PRE_QUE:
			        onPreQue();
			        break;
			    case KEY_NEXT_QUE:
			        onNextQue();
			        break;
			    case KEY_SPECIAL_PAPER:
			        onSpecialPaper();
			        break;
			    case KEY_SUBMIT_PAPER:
			        onSubmitPaper();
			        break;
			    // Other codes are wrapped in an ACTION_DOWN KeyEvent flagged as a soft-keyboard
			    // key and handed to the activity, which sends it on to the focused view. That is
			    // how digits reach the score fields. No ACTION_UP is sent.
			    default:
			    {
			    	// 其余按键作为软键盘按键事件分发给Activity
			    	long now = System.currentTimeMillis();
			    	KeyEvent key=new KeyEvent(now, now, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    EvaluationFragment.this.getActivity().dispatchKeyEvent(key);
			    }
			}
		}
	}
	/**
	 * One instance serves as both focus listener and text watcher for a field; index -1 stands for
	 * the total field and any other value for sub-question index.
	 */
	private class OnEditFocusChangeListener implements View.OnFocusChangeListener,TextWatcher
	{
		int index;
		public OnEditFocusChangeListener(int index)
		{ 
		    this.index = index;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// Selects all the text so the next key replaces it, and records the field's index, but
			// only while the drawer has disabled the pad and no refocus is pending.
			if(hasFocus==true && mbRquestRefocus == false && mEvaluationView.isEnabled() == false)
			{
				EditText tvET = (EditText) v;
				tvET.setSelection(0, tvET.getText().length());
				mFocusEditTextIndex = index;
			}
			if(hasFocus==false)
			{
				if(mbRquestRefocus == false)
				{
					mbRquestRefocus=false;

						// Range checks on focus loss apply only to sub-score fields while the pad
						// is disabled. Focus still leaves; the flag makes the next focused field
						// send it back.
						if(mEvaluationView.isEnabled()==false && index>=0)
						{
							EditText tvET = (EditText) v;
			                float score = checkEditText(tvET.getText().toString(), mSmallquelist.get(index).getSamllfullmark(), 0);
			                if(score<0)
			                {
			                    mFocusEditTextIndex = index;
			                    mbRquestRefocus=true;
			                    DecimalFormat df = new DecimalFormat("0.##");
			                    String fullScore = df.format(mSmallquelist.get(index).getSamllfullmark());
			                    Toast.makeText(getActivity(), "请输入0~"+fullScore+"的数值", Toast.LENGTH_SHORT).show();
			                    
			                }
						}
			    }
			    else
			    {
			    	mbRquestRefocus=false;
			    }
			}
			else
			{
				// Another field gained focus while a bad value is pending, so focus returns to the
				// recorded field.
				if(mbRquestRefocus == true)
				{
					mETSmallQueScore.get(mFocusEditTextIndex).requestFocus();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		/**
		 * Runs on every edit and reads the field itself rather than s, using index to choose
		 * between sub-question limits and whole-question limits.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			String scoreStr = null;
			float fullScore = 0; 
			String fullMarkPoints = null;
			if(index >= 0) {
			    scoreStr = mETSmallQueScore.get(index).getText().toString();
			    fullScore = mSmallquelist.get(index).getSamllfullmark();
			    fullMarkPoints = mSmallquelist.get(index).getSmallscorepoints();
			} else {
				scoreStr = mETTotalScore.getText().toString();
				int qIndex = mQueSpinner.getSelectedItemPosition();
				fullScore = mQueInfoList.get(qIndex).getFullmark(); 
				fullMarkPoints = mQueInfoList.get(qIndex).getScorepoints();
			}
			if(fullMarkPoints.equals("")) {
			fullMarkPoints = "";
			} else {
				// Wrap the list in commas so input is matched from the start of an entry: "0,2,12"
				// becomes ",0,2,12,", and "1" is kept while "12" is typed. A submission takes
				// whole entries only.
				fullMarkPoints = "," + fullMarkPoints + ",";
			}
			// Empty text leaves score at 0, so it passes the range test below.
			float score = 0;
			if((scoreStr != null)&&(!scoreStr.isEmpty()))
			    score = checkEditText(scoreStr, fullScore, 0);
			// 以"."结尾的输入按整数部分匹配给分点
			String pointStr = scoreStr;
			if( (scoreStr.split("\\.").length==1)&&(scoreStr.contains(".") ))
				pointStr = scoreStr.substring(0, scoreStr.indexOf("."));
			// Reject when the score is out of range, or when a scoring-point list exists and the
			// input does not begin one of its entries, so "1" is kept while "12" is typed; empty
			// input is accepted.
			if((score<0) || (score>fullScore) ||
			!(fullMarkPoints.contains("," + pointStr) || (scoreStr == null) || (scoreStr.isEmpty()) || (fullMarkPoints == null) || (fullMarkPoints.isEmpty())))
			{
				// The message shows the 0-to-full range, or the scoring-point list without its
				// outer commas when the text is not a whole entry. Example: ",0,2,4," with text
				// "3" shows "0,2,4". Clearing the field re-enters this watcher with empty text,
				// which is accepted.
				DecimalFormat df = new DecimalFormat("0.##");
				String fullScoreStr = "0~"+df.format(fullScore);
				if(!fullMarkPoints.isEmpty() && !fullMarkPoints.contains("," + scoreStr + ",")) {
					fullScoreStr = fullMarkPoints.substring(1, fullMarkPoints.length() - 1);
				}
                Toast.makeText(getActivity(), "请输入" + fullScoreStr + "的数值", Toast.LENGTH_LONG).show();
				if(index >= 0) {
				    mETSmallQueScore.get(index).setText("");
				}
				else {
					mETTotalScore.setText("");
				}
			}
			else 
			{
                // Only sub-score edits recompute the total; edits to the total field do not feed
                // back into the sub-scores.
                if(index >= 0)
			        setTotalScore();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
	/**
	 * In the new-scoring state, each selection downloads the unfinished task for that position; in
	 * the already-scored state, no download happens and the service's current task is shown. The
	 * progress dialog is dismissed in every branch.
	 */
	private class OnQueListItemListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapter, View view,
				final int position, long id)
		{
			final ProgressDialog dialog = ProgressDialog.show(getActivity(), "提示",
					"正在下载数据...", true);
			new AsyncTask<Void, Void, Boolean>()
			{
				@Override
				protected Boolean doInBackground(Void... params)
				{
					boolean re = true;
					if(mNanHaoService.isAlreadyMarkState() == false)
						re = mNanHaoService.getUnfinishedExamTaskFromNet(position);
					return re;
				}

				@Override
				protected void onPostExecute(Boolean result)
				{
					// A page left while loading has no activity left to show the task on.
					if (result && getActivity() != null)
					{
						DisplayQueInfo(
								mQueInfoList.get(position),
								mNanHaoService.getCurrentTaskPreMark()
								);
						DisplayExamTaskInfo(
								mNanHaoService.getCurrentExamTaskInfo(),
								mNanHaoService.getCurrentTaskQueImage());
					}
					else if (getActivity() != null)
					{
						showErrorDialog(mNanHaoService.getMessage(),true);
					}
					dialog.dismiss();
				}
			}.execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapter)
		{
			
		}
	}
	/**
	 * Result codes are 0 for sent, 1 for a bad score in some field, 2 for no task info or no
	 * overlay bitmap, and 3 for a failed submission in the service.
	 */
	private class OnSubmitTask extends AsyncTask<Void, Void, Integer>
	{
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
		    int qIndex = mQueSpinner.getSelectedItemPosition();
            DecimalFormat df = new DecimalFormat("0.##");
			float score = checkEditText(mETTotalScore.getText().toString(),
					mQueInfoList.get(qIndex).getFullmark(), 0);
			// The total must be in range and, when the question has scoring points, must equal one
			// whole entry.
			if(score<0 || !isScorePoint(mQueInfoList.get(qIndex).getScorepoints(), score))
			{
			    return 1;
			}
			String fullScore = df.format(score);
			String smallscores = null;
			if((mETSmallQueScore!=null) && (mETSmallQueScore.size()>0))
			{
				// The string starts empty and gets a comma between entries only. Example: fields
				// "2" and "1.5" give "2,1.5". The first bad field discards the whole string.
				smallscores=new String();
				int index = 0;
				for (EditText editTextScore : mETSmallQueScore)
				{
					score = checkEditText(editTextScore.getText().toString(),
							mSmallquelist.get(index).getSamllfullmark(), 0);
					if(score<0 || !isScorePoint(mSmallquelist.get(index).getSmallscorepoints(), score))
					{
						smallscores=null;
						break;
					}
					smallscores += df.format(score);
                    ++index;
                    if(index < mETSmallQueScore.size())
                    smallscores += ",";
				}
				if(smallscores==null)
				{
					return 1;
				}
			}
			if(mNanHaoService.getCurrentExamTaskInfo()==null || mEvaluationView.getOverlayBitmap()==null){
                return 2;
            }
			
			if(mNanHaoService.summitExamTask(
					qIndex,
					fullScore,
					smallscores,
					mSPPaperMark.getSelectedItemPosition(),
					mEvaluationView.getOverlayBitmap(), 0))
			{
				// After a successful submission, the already-scored list is refreshed from the
				// network before returning.
				mNanHaoService.GetAlreadymarklistFromNet();
                return 0;
			}
			else return 3;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
		    switch(result) {
		    case 0:
		    	// In the already-scored state, the question list is reloaded; otherwise the same
		    	// question is redrawn with whatever task the service now holds.
		    	if (mNanHaoService.isAlreadyMarkState())
		    		setupQueInfoList();
		    	else {
		            DisplayQueInfo(mQueInfoList.get(mQueSpinner.getSelectedItemPosition()),
		                       mNanHaoService.getCurrentTaskPreMark());
			        DisplayExamTaskInfo(mNanHaoService.getCurrentExamTaskInfo(),
		    					mNanHaoService.getCurrentTaskQueImage());
		    	}
		        break;
		    case 1:
		        showErrorDialog("分数填写有误，请重新检查！",false);
			    break;
		    case 2:
    		case 3:
		    	// Missing task data and a failed submission both show the service's message and
		    	// close the page.
		    	showErrorDialog(mNanHaoService.getMessage(),true);
			    break;
		    }
		}
	}
	private class OnNextTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog waitDiag;
		@Override
		protected void onPreExecute()
		{
			waitDiag = ProgressDialog.show(getActivity(), "提示",
					"正在下载数据...", true);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// The service moves to the next stored task; on success the question list is rebuilt,
			// and on failure a closing error dialog appears.
			return mNanHaoService.getNextTaskFromNet();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result)
			{
	    		setupQueInfoList();
	    		if(mNanHaoService.isAlreadyMarkState())
	    		mTaskState.setTitle("回评状态");
	    		else 
	    		mTaskState.setTitle("正评状态");
			} else
			{
				showErrorDialog(mNanHaoService.getMessage(),true);
			}
			waitDiag.dismiss();
		}
	}
	private class OnPreTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog waitDiag;
		@Override
		protected void onPreExecute()
		{
			waitDiag = ProgressDialog.show(getActivity(), "提示",
					"正在下载数据...", true);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			return mNanHaoService.getPreTaskFromNet();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result)
			{
				setupQueInfoList();
	    		if(mNanHaoService.isAlreadyMarkState())
	    		mTaskState.setTitle("回评状态");
	    		else 
	    		mTaskState.setTitle("正评状态");
			} else
			{
				 showErrorDialog(mNanHaoService.getMessage(),true);
			}
			waitDiag.dismiss();
		}
	}
	private class OnNewTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog waitDiag;
		@Override
		protected void onPreExecute()
		{
			waitDiag = ProgressDialog.show(getActivity(), "提示",
					"正在下载数据...", true);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Reloads the user's question info for their subject, which returns the page to new
			// scoring; the title is then set without asking the service for its state.
			return mNanHaoService.GetUsertaskqueinfo(mNanHaoService.GetUserInfo().getUsersubjectid());
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result)
			{
				setupQueInfoList();
	    		mTaskState.setTitle("正评状态");
			} else
			{
				 showErrorDialog(mNanHaoService.getMessage(),true);
			}
			waitDiag.dismiss();
		}
	}
}
