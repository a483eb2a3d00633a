/*
 * Marks an exam answer image for arbitration. The image sits on a doodle canvas where score stamps
 * can be placed, score buttons fill the total or sub-question fields, and the result goes out
 * through the mark service from getMarkService. onCreate builds a canvas over a bundled
 * placeholder image, initView wires the panel and the settings popup, and startExam then fetches
 * the task off the main thread. On success DisplayQueInfo rebuilds the score buttons and
 * sub-question fields, and DisplayExamTaskInfo swaps in a new canvas holding the task image.
 * OnSubmitTask sends the scores and, on success, loads the next task the same way; routineType,
 * routineMark, yxMark, cwMark and paperProblem carry state between these steps.
 */
package cn.hzw.doodle;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.StatusBarUtil;
import cn.forward.androids.utils.Util;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;
import cn.hzw.doodle.dialog.ColorPickerDialog;
import cn.hzw.doodle.dialog.DialogController;
import cn.hzw.doodle.imagepicker.ImageSelectorView;

import com.FenveNia.NanHaoService.ArbitrationBean.ArbitrateWorkprogressInfo;
import com.FenveNia.NanHaoService.FormatBean.ExamTaskInfo;
import com.FenveNia.NanHaoService.FormatBean.SmallQueInfo;
import com.FenveNia.NanHaoService.FormatBean.UserTaskQueInfo;
import com.FenveNia.NanHaoService.MarkService;
import com.FenveNia.NanHaoService.NanHaoArbitrationService;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.exam.ExamImagesShowActivity;
import com.brilenia.Teacher.exam.HistoryExamActivity;
import com.brilenia.Teacher.util.CommonPopupWindow;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DoodleArbitrationActivity extends Activity {
    /**
     * Result code set by the listeners' onError when writing the drawn image fails; the activity
     * then finishes with no image path attached.
     */
    public final static int RESULT_ERROR = -111;
    /**
     * Extra key under which onSaved returns the absolute path of the written JPEG together with
     * RESULT_OK.
     */
    public final static String KEY_IMAGE_PATH = "key_image_path";
    public static final String TAG = "Doodle";

    /**
     * mDoodle and mDoodleView are always assigned together to the same DoodleViewWrapper, once in
     * onCreate and again in DisplayExamTaskInfo for every task, so any reference kept from an
     * earlier canvas points at a view that has been removed from the layout.
     */
    private DoodleView mDoodleView;
    private IDoodle mDoodle;
    /**
     * Rebuilt along with each canvas. Many handlers ask it for getSelectedItem to decide whether a
     * size, color or pen change applies to a selected item or only to the pen settings.
     */
    private DoodleOnTouchGestureListener mTouchGestureListener;

    /**
     * Panel hide and show actions; the hide-panel button and a newly created stamp remove them
     * from the panel's queue so a pending one cannot undo a manual toggle.
     */
    private Runnable mHideDelayRunnable;
    private Runnable mShowDelayRunnable;
    private AlphaAnimation mViewHideAnimation;
    private AlphaAnimation mViewShowAnimation;

    private View mBtnUndo;
    private View mSettingsPanel;
    private View mBtnHidePanel;
    private TextView mPaintSizeView;
    private View mShapeContainer;
    private View mSizeContainer;
    private View mPenContainer;
    private View mMosaicMenu;
    private View mEditBtn;
    private View mColorContainer;
    private View mBtnColor;
    private SeekBar mEditSizeSeekBar;
    private ValueAnimator mRotateAnimator;
    private TextView mItemScaleTextView;
    private FrameLayout mFrameLayout;
    private DoodleParams mDoodleParams;
    /**
     * Last size used by each pen, so switching pens restores that pen's own size. onReady seeds it
     * from the unit size, for example TEXT gets 18 units and BITMAP gets 80, and setPen stores the
     * outgoing pen's size on every switch.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();
    /**
     * mETTotalScore holds the total as text and is parsed as a float by stamps, undo and submit;
     * mTVTotalScore shows "<=" plus the full mark, and the stamp and undo code strip "<=" to read
     * the full mark back, e.g. "<=10" gives 10.
     */
    private TextView mTVQueSecridID, mTVTotalScore, mETTotalScore, mTVProgressExam, mTVAverageExam;
    /**
     * On-canvas image buttons shown while yxMark or cwMark is 1; tapping one clears its flag and
     * hides it again.
     */
    private ImageButton btnexamyxsj, btnexamdxcw;
    /**
     * Stays null until a score tap with auto-submit off looks it up, so code that touches it
     * before then must check for null.
     */
    TextView mExamSubmit;
    /**
     * mETSmallQueScore is kept in the same order as mSmallquelist, so index i of one matches index
     * i of the other in validation and submit. mFocusEditTextIndex is the field that score input
     * goes to next.
     */
    private LinearLayout mLVSmallMark, mLVSmallQue;
    private ArrayList<EditText> mETSmallQueScore;
    private EditText mFocusedET;
    private int mFocusEditTextIndex;
    private boolean mbRquestRefocus;

    /**
     * Question list of the current user, indexed by GetUserInfo().getUserQuestionNumber()
     * throughout this class.
     */
    private ArrayList<UserTaskQueInfo> mQueInfoList;
    private ArrayList<SmallQueInfo> mSmallquelist;
    private MarkService mNanHaoService;

    public static final int DEFAULT_BITMAP_SIZE = 80;
    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_COPY_SIZE = 20;
    public static final int DEFAULT_MOSAIC_SIZE = 20;

    /**
     * -1 means no mosaic level chosen yet; setPen then clicks the middle level button, which sets
     * it to 20.
     */
    private int mMosaicLevel = -1;

    private String mImagePath;
    /**
     * Score points picked in the custom score-point dialog, in tap order. When it is non-empty,
     * DisplayQueInfo builds the score buttons from it instead of from the question's own points.
     */
    final List<String> mScorePointList = new ArrayList<String>();
    /**
     * 1 while a problem paper is being submitted; OnSubmitTask then accepts invalid scores and
     * resets it to 0 after a successful submit.
     */
    private int paperProblem = 0;
    /**
     * yxMark and cwMark are set to 1 one at a time by the popup buttons. OnSubmitTask turns them
     * into markReq 2 or 3, and if both were 1, cwMark would win because it is checked last.
     */
    private int yxMark = 0;
    private int cwMark = 0;
    /**
     * 1 while the secret-id text is visible; the popup reads it to label its toggle button when
     * the popup is created.
     */
    private int isQueSecridID = 0;
    CommonPopupWindow popupWindow;
    SimpleAdapter adapter_Remark;
    GridView gridView;
    GridView gridView_Remark;
    /**
     * gridViewList holds every option of the score-point dialog and gridViewList_Remark the
     * options picked so far; each entry is a map with the single key "txt_shoukuan".
     */
    ArrayList<Map<String, Object>> gridViewList;
    ArrayList<Map<String, Object>> gridViewList_Remark;
    /**
     * Score buttons built from custom score points; only that branch of DisplayQueInfo fills it,
     * so the highlight loop in SmallMarkOnclick reaches only those buttons.
     */
    LinkedList<Button> listBTN;
    /**
     * Score entry mode: 0 sets the total straight from a score button, 1 makes each stamp add
     * routineMark, and 2 makes each stamp subtract it, starting from the full mark.
     */
    private int routineType = 0;
    /**
     * Score button value last chosen in modes 1 and 2, kept as text and parsed as a float each
     * time a stamp is made.
     */
    private String routineMark = "0";
    /**
     * Set by OnSubmitTask when the task just submitted was the last history task; on success the
     * next load then fetches an unfinished task instead of the service's current one.
     */
    private boolean isAlreadyMarkState = false;

    /**
     * Launches this screen with the given params packed as a parcelable under KEY_PARAMS; onCreate
     * finishes at once if they are missing.
     */
    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        Intent intent = new Intent(activity, DoodleArbitrationActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds params from the image and save paths and delegates to the params-based launcher.
     */
    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, String savePath,
                                              boolean savePathIsDir, int requestCode) {
        DoodleParams params = new DoodleParams();
        params.mImagePath = imagePath;
        params.mSavePath = savePath;
        params.mSavePathIsDir = savePathIsDir;
        startActivityForResult(activity, params, requestCode);
    }

    /**
     * Builds params with only the image path set, so saving falls back to a timestamped file under
     * DCIM/Doodle.
     */
    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, int requestCode) {
        DoodleParams params = new DoodleParams();
        params.mImagePath = imagePath;
        startActivityForResult(activity, params, requestCode);
    }

    public static final String KEY_PARAMS = "key_doodle_params";

    /**
     * Keeps the params across recreation under the same key the launcher uses.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PARAMS, mDoodleParams);
    }

    /**
     * Restores the params saved by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mDoodleParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, true, false);


        // The intent extras are read only when no params were restored; with no params at all
        // nothing can be configured, so the activity finishes without setting a result.
        if (mDoodleParams == null) {
            mDoodleParams = getIntent().getExtras().getParcelable(KEY_PARAMS);
        }

        if (mDoodleParams == null) {
            LogUtil.e("TAG", "mDoodleParams is null!");
            finish();
            return;
        }

        // 设置全屏
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A bundled placeholder seeds the first canvas; DisplayExamTaskInfo replaces it with the
        // task image once the download finishes. If even the placeholder fails to decode, the
        // screen closes.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
        if (bitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
            return;
        }

        // The window feature has to be requested before setContentView, which also has to run
        // before the wrapper's constructor looks up the size label and edit button.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.doodle_layout);

        mFrameLayout = (FrameLayout) findViewById(R.id.doodle_container);

        // First canvas. Its listener sizes the pen when the view is ready and writes the drawing
        // to a JPEG when save is triggered.
        mDoodle = mDoodleView = new DoodleViewWrapper(this, bitmap, new IDoodleListener() {
            @Override
            public void onReady(IDoodle doodle) {
                // The size seek bar can reach the shorter side of the view, e.g. 1080 for a
                // 1080x1920 canvas.
                mEditSizeSeekBar.setMax(Math.min(mDoodleView.getWidth(), mDoodleView.getHeight()));
                float paintSize = 0;

                // Pen size precedence: the unit size times mPaintUnitSize, else mPaintPixelSize,
                // else the canvas's current size. With mPaintUnitSize 2 and a unit size of 3 the
                // pen gets 6.
                if (mDoodleParams.mPaintUnitSize > 0) {
                    paintSize = mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize();
                }
                if (paintSize <= 0) {
                    if (mDoodleParams.mPaintPixelSize > 0) {
                        paintSize = mDoodleParams.mPaintPixelSize;
                    } else {
                        paintSize = mDoodle.getSize();
                    }
                }
                mDoodle.setSize(paintSize);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                // A zoomer scale of zero or below hides the zoomer button, though the scale is
                // still passed on.
                if (mDoodleParams.mZoomerScale <= 0) {
                    findViewById(R.id.btn_zoomer).setVisibility(View.GONE);
                }
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
                // Seeds per-pen sizes in units of the canvas, e.g. MOSAIC gets 20 units and TEXT
                // 18, so the first switch to each pen has a size to restore.
                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.MOSAIC, mDoodle.getUnitSize() * DEFAULT_MOSAIC_SIZE);
                mPenSizeMap.put(DoodlePen.COPY, mDoodle.getUnitSize() * DEFAULT_COPY_SIZE);
                mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }

            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                String savePath = mDoodleParams.mSavePath;
                boolean savePathIsDir = mDoodleParams.mSavePathIsDir;

                File dirFile;
                File saveFile;

                if (TextUtils.isEmpty(savePath)) {
                    dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    dirFile = new File(dirFile, "Doodle");
                    saveFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                } else {
                    if (savePathIsDir) {
                        dirFile = new File(savePath);
                        saveFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                    } else {
                        saveFile = new File(savePath);
                        dirFile = saveFile.getParentFile();
                    }
                }

                dirFile.mkdirs();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(saveFile);
                    // JPEG at quality 95; the written path is then passed to ImageUtils.addImage
                    // with the content resolver and returned to the caller with RESULT_OK.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    ImageUtils.addImage(getContentResolver(), saveFile.getAbsolutePath());

                    Intent intent = new Intent();
                    intent.putExtra(KEY_IMAGE_PATH, saveFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while writing ends the screen with RESULT_ERROR through onError.
                    onError(-2, e.getMessage());
                } finally {
                    // Runs on both the success and the failure path, so the stream is closed even
                    // after an exception.
                    Util.closeQuietly(out);
                }
            }

            public void onError(int errorCode, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }
        }, null);
        // The selection listener stashes the pen, color and size the first time an item is
        // selected and puts them back once nothing is selected; null in these fields means nothing
        // is stashed.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                // While an item is selected, the pen, color and size controls mirror that item, so
                // moving the seek bar resizes the item instead of the pen.
                if (selected) {
                    if (mLastPen == null) {
                        mLastPen = mDoodle.getPen();
                    }
                    if (mLastColor == null) {
                        mLastColor = mDoodle.getColor();
                    }
                    if (mSize == null) {
                        mSize = mDoodle.getSize();
                    }

                    mDoodle.setPen(selectableItem.getPen());
                    mDoodle.setColor(selectableItem.getColor());
                    mDoodle.setSize(selectableItem.getSize());
                    mEditSizeSeekBar.setProgress((int) selectableItem.getSize());
                    mSizeContainer.setVisibility(View.VISIBLE);

                    // Scale shown as a rounded percent: a scale of 1.237 gives 123.7 + 0.5 =
                    // 124.2, shown as 124%.
                    mItemScaleTextView.setText((int) (selectableItem.getScale() * 100 + 0.5f) + "%");

                    selectableItem.addItemListener(mIDoodleItemListener);

                } else {
                    selectableItem.removeItemListener(mIDoodleItemListener);

                    // The stash is restored only once no item remains selected, so moving the
                    // selection between items keeps the first stash.
                    if (mTouchGestureListener.getSelectedItem() == null) {
                        if (mLastPen != null) {
                            mDoodle.setPen(mLastPen);
                            mLastPen = null;
                        }
                        if (mLastColor != null) {
                            mDoodle.setColor(mLastColor);
                            mLastColor = null;
                        }
                        if (mSize != -1) {
                            mDoodle.setSize(mSize);
                            mSize = null;
                        }
                    }
                }
            }

            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {
                    if (mTouchGestureListener.getSelectedItem() == null)
                        return;

                    // 1: 缩放属性变化
                    if (property == 1) {
                        mItemScaleTextView.setText((int) (mTouchGestureListener.getSelectedItem().getScale() * 100 + 0.5f) + "%");
                    }
                }
            };

            // A tap on empty canvas makes a score stamp when the pen is TEXT and opens the image
            // picker when it is BITMAP; other pens create nothing here.
            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                } else if (mDoodle.getPen() == DoodlePen.BITMAP) {
                    createDoodleBitmap(null, x, y);
                }
            }

            // On this first canvas a horizontal fling of more than 50 px is only logged and
            // consumed; DisplayExamTaskInfo replaces this listener with one that moves between
            // tasks.
            @Override
            public boolean onFling1(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getX() - e2.getX() > 50) {
                    LogUtil.i("MYTAG", "向左滑...");
                    return true;
                } else if (e2.getX() - e1.getX() > 50) {
                    LogUtil.i("MYTAG", "向右滑...");
                    return true;
                }
                return false;
            }
        }) {
            // Showing or hiding the scale label follows whether items may be scaled.
            @Override
            public void setSupportScaleItem(boolean support) {
                super.setSupportScaleItem(support);

                if (support) {
                    mItemScaleTextView.setVisibility(View.VISIBLE);
                } else {
                    mItemScaleTextView.setVisibility(View.GONE);
                }
            }
        };

        // The detector forwards taps, flings and selections on the canvas to the gesture listener
        // above.
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);

        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);

        // Fills the container; DisplayExamTaskInfo later removes this view and adds its
        // replacement in the same spot.
        mFrameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);

        // Looks up the panel views that onReady and the wrapper's setPen, setSize and setColor
        // overrides write to.
        initView();

        // Begins the task download, which replaces the placeholder canvas.
        startExam();
    }

    /**
     * Pens that draw from the canvas bitmap or erase have no user color; setColor leaves the color
     * button alone for them.
     */
    private boolean canChangeColor(IDoodlePen pen) {
        if (pen == DoodlePen.ERASER
                || pen == DoodlePen.BITMAP
                || pen == DoodlePen.COPY
                || pen == DoodlePen.MOSAIC) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates or edits a score stamp. In mode 0 it does nothing. In mode 1 the stamp "+mark" is
     * added to the total, in mode 2 "-mark" is taken off, and the undo branch of onClick parses
     * that sign back to reverse it.
     */
    private void createDoodleText(final DoodleText doodleText, float x, float y) {
        if (isFinishing())
            return;

        if (routineType != 0) {

            // Undo becomes visible so that a stamp, and its score change, can be reversed.
            mBtnUndo.setVisibility(View.VISIBLE);

            String stamp = "0";
            if (routineType == 1) {

                // An empty total counts as 0.
                String totalScore = mETTotalScore.getText().toString().trim();
                if (totalScore == null || totalScore.equals(""))
                    totalScore = "0";
                // The full mark is read back from the "<=" label, e.g. "<=10" gives "10".
                String fullmark = (mTVTotalScore.getText().toString().trim()).replace("<=", "");
                if (fullmark == null || fullmark.equals(""))
                    fullmark = "0";
                float maxScore = Float.parseFloat(fullmark);
                // A stamp that would push the total past the full mark is refused and no item is
                // added: with full mark 10, total 8 and mark 3, 11 > 10 and nothing happens.
                if (Float.parseFloat(totalScore) + Float.parseFloat(routineMark) > maxScore) {
                    return;
                }
                // The new total is written in float form, e.g. total "5" plus mark "2" becomes
                // "7.0".
                mETTotalScore.setText("" + (Float.parseFloat(totalScore) + Float.parseFloat(routineMark)));

                stamp = "+" + routineMark;
            }

            if (routineType == 2) {
                String totalScore = mETTotalScore.getText().toString().trim();
                if (totalScore == null || totalScore.equals(""))
                    totalScore = "0";
                // A stamp that would take the total below 0 is refused: total 2 minus mark 3 gives
                // -1 and nothing happens.
                if (Float.parseFloat(totalScore) - Float.parseFloat(routineMark) < 0) {
                    return;
                }

                mETTotalScore.setText("" + (Float.parseFloat(totalScore) - Float.parseFloat(routineMark)));

                stamp = "-" + routineMark;
            }

            String text = stamp;
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // A new stamp is placed at the tap point with the current size and a copy of the
            // current color, then selected, which moves the pen controls onto it. Editing an
            // existing stamp only replaces its text, after the score change above has been applied
            // again.
            if (doodleText == null) {
                DoodleText addDoodleText = new DoodleText(mDoodle, text, mDoodle.getSize(), mDoodle.getColor().copy(), x, y);
                mDoodle.addItem(addDoodleText);
                mTouchGestureListener.setSelectedItem(addDoodleText);
            } else {
                doodleText.setText(text);
            }

            mDoodle.refresh();

            // Only new stamps cancel a pending panel hide.
            if (doodleText == null) {
                mSettingsPanel.removeCallbacks(mHideDelayRunnable);
            }
        }
    }

    /**
     * Opens the image picker; the first chosen image is decoded within a quarter of the canvas
     * size, e.g. 270x480 for a 1080x1920 view, then added as a new item or swapped into the item
     * being edited.
     */
    private void createDoodleBitmap(final DoodleBitmap doodleBitmap, final float x, final float y) {
        DialogController.showSelectImageDialog(this, new ImageSelectorView.ImageSelectorListener() {
            @Override
            public void onEnter(List<String> imagePaths) {
                Bitmap bitmap = ImageUtils.createBitmapFromPath(imagePaths.get(0), mDoodleView.getWidth() / 4, mDoodleView.getHeight() / 4);
                if (doodleBitmap == null) {
                    DoodleBitmap addDoodleBitmap = new DoodleBitmap(mDoodle, bitmap, mDoodle.getSize(), x, y);
                    mDoodle.addItem(addDoodleBitmap);
                    mTouchGestureListener.setSelectedItem(addDoodleBitmap);
                } else {
                    doodleBitmap.setBitmap(bitmap);
                }
                mDoodle.refresh();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initView() {
        // initView must run after setContentView; it only looks up and wires views and changes no
        // score state.
        mBtnUndo = findViewById(R.id.btn_undo);

        mItemScaleTextView = (TextView) findViewById(R.id.item_scale);
        // A long press on the scale label resets the selected item's scale to 1.
        mItemScaleTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mTouchGestureListener.getSelectedItem() != null) {
                    mTouchGestureListener.getSelectedItem().setScale(1);
                }
                return true;
            }
        });

        mSettingsPanel = findViewById(R.id.doodle_panel);
        mBtnHidePanel = findViewById(R.id.doodle_btn_hide_panel);
        mPaintSizeView = (TextView) findViewById(R.id.paint_size_text);
        mShapeContainer = findViewById(R.id.shape_container);
        mPenContainer = findViewById(R.id.pen_container);
        mSizeContainer = findViewById(R.id.size_container);
        mMosaicMenu = findViewById(R.id.mosaic_menu);
        mEditBtn = findViewById(R.id.doodle_selectable_edit);
        mBtnColor = findViewById(R.id.btn_set_color);
        mColorContainer = findViewById(R.id.btn_set_color_container);
        mEditSizeSeekBar = (SeekBar) findViewById(R.id.doodle_seekbar_size);
        // setSize in the wrapper moves this seek bar, which calls back here; the equality check
        // ends that loop. Progress 0 is pushed up to 1, so the size never drops below 1.
        mEditSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (progress <= 0) {
                    mEditSizeSeekBar.setProgress(1);
                    return;
                }
                if ((int) mDoodle.getSize() == progress) {
                    return;
                }
                mDoodle.setSize(progress);
                // A selected item is resized along with the pen.
                if (mTouchGestureListener.getSelectedItem() != null) {
                    mTouchGestureListener.getSelectedItem().setSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 150 ms fades used by showView and hideView for the settings panel.
        mViewShowAnimation = new AlphaAnimation(0f, 1f);
        mViewShowAnimation.setDuration(150);
        mViewHideAnimation = new AlphaAnimation(1f, 0f);
        mViewHideAnimation.setDuration(150);
        mHideDelayRunnable = new Runnable() {
            @Override
            public void run() {
                hideView(mSettingsPanel);
            }
        };
        mShowDelayRunnable = new Runnable() {
            @Override
            public void run() {
                showView(mSettingsPanel);
            }
        };
        // Each tap builds a fresh popup and rewires all its buttons, so they always see the
        // current routineType, flags and question.
        Button btnExamset = (Button) findViewById(R.id.btn_ExamSet);
        btnExamset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup layout is measured through CommonUtil before the builder inflates it
                // again.
                CommonUtil.measureWidthAndHeight(LayoutInflater.from(DoodleArbitrationActivity.this).inflate(R.layout.popup_up, null));
                popupWindow = new CommonPopupWindow.Builder(DoodleArbitrationActivity.this)
                        .setView(R.layout.popup_up)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackGroundLevel(1f)
                        .setAnimationStyle(R.style.AnimUp)
                        .setOutsideTouchable(false)
                        .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                //获取view中的id设置点击事件
                                Button btnClose = (Button) view.findViewById(R.id.btn_popup_close);
                                btnClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                Button btnHpsj = (Button) view.findViewById(R.id.btn_popup_hpsj);
                                btnHpsj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Leaving for history clears the application-wide
                                        // auto-submit flag. The history screen is told whether the
                                        // mark service is the arbitration service type.
                                        MyApplication.getInstance().mRoutine_Mark_Remark = false;
                                        finish();
                                        startActivity(new Intent(DoodleArbitrationActivity.this, HistoryExamActivity.class)
                                                .putExtra(HistoryExamActivity.KEY_ARBITRATION, mNanHaoService instanceof NanHaoArbitrationService));
                                    }
                                });
                                Button btnYjzl = (Button) view.findViewById(R.id.btn_popup_PaperInfo);
                                btnYjzl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Builds the image-viewer address from the service URL,
                                        // the current task's image URL and the user's subject id,
                                        // with queid and splice fixed at 0.
                                        String url = NanHaoService.getServiceURL() + "showimageapp?path=" + mNanHaoService.getCurrentExamTaskInfo().getImgurl() + "&subid=" + mNanHaoService.GetUserInfo().getUsersubjectid() + "&queid=0&splice=0";
                                        startActivity(new Intent(getApplicationContext(), ExamImagesShowActivity.class).putExtra("imagePath", url));

                                    }
                                });

                                Button btndfsz = (Button) view.findViewById(R.id.btn_popup_dfsz);
                                btndfsz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dialog for choosing custom score points and the score
                                        // entry mode. OK copies the picks into mScorePointList;
                                        // cancel keeps the old points, but any mode button pressed
                                        // has already changed routineType.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DoodleArbitrationActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                        builder.setTitle("自定义给分点");
                                        builder.setCancelable(false);
                                        final View view = View.inflate(DoodleArbitrationActivity.this, R.layout.dialog_routine_mark, null);
                                        builder.setView(view);

                                        gridView_Remark = view.findViewById(R.id.Routine_Mark_GV_Remark);
                                        gridViewList_Remark = new ArrayList<Map<String, Object>>();
                                        String[] from = new String[]{"txt_shoukuan"};
                                        int[] to = new int[]{R.id.txt_shoukuan};
                                        adapter_Remark = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList_Remark, R.layout.item_gridview_fenduan, from, to);
                                        gridView_Remark.setAdapter(adapter_Remark);

                                        gridView = view.findViewById(R.id.Routine_Mark_GV);
                                        gridViewList = new ArrayList<Map<String, Object>>();

                                        int countst = 0;
                                        // The options come from the question's comma-separated
                                        // score points, e.g. "0,2,4" gives three cells. Without
                                        // them they are the integers 0 up to the full mark: full
                                        // mark 4.5 gives 0 to 4, five cells, and countst =
                                        // (int)4.5 + 1 = 5.
                                        String scorepoints = mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()).getScorepoints();
                                        if (!scorepoints.isEmpty()) {
                                            String[] scorepointList = scorepoints.split(",");
                                            for (int i = 0; i < scorepointList.length; i++) {
                                                Map<String, Object> item = new HashMap<String, Object>();
                                                item.put("txt_shoukuan", scorepointList[i]);
                                                gridViewList.add(item);
                                            }

                                            countst = scorepointList.length;
                                        } else {
                                            float fullmark = mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()).getFullmark();
                                            Map<String, Object> item = new HashMap<String, Object>();
                                            for (int i = 0; i <= fullmark; i++) {
                                                Map<String, Object> mapItem = new HashMap<String, Object>();
                                                mapItem.put("txt_shoukuan", i + "");
                                                gridViewList.add(mapItem);
                                            }
                                            countst = (int) fullmark + 1;
                                        }

                                        // The grid is one row wide: countst * 54 dp. With density
                                        // 2 and six cells that is 648 px, and each column is 100
                                        // px.
                                        DisplayMetrics metrics = new DisplayMetrics();
                                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                        float density = metrics.density;
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (countst * (50 + 4) * density), ViewGroup.LayoutParams.MATCH_PARENT);
                                        gridView.setLayoutParams(params);
                                        gridView.setColumnWidth((int) (50 * density)); // 设置列表项宽
                                        gridView.setHorizontalSpacing(5);
                                        gridView.setStretchMode(GridView.NO_STRETCH);
                                        gridView.setNumColumns(countst); // 设置列数量=列表集合数

                                        SimpleAdapter adapter1 = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList, R.layout.item_gridview_fenduan, from, to);
                                        gridView.setAdapter(adapter1);
                                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                parent.getChildAt(position).setBackgroundResource(R.color.green);
                                                Map<String, Object> item = new HashMap<String, Object>();
                                                item.put("txt_shoukuan", gridViewList.get(position).get("txt_shoukuan").toString());

                                                //处理重复数据
                                                if (gridViewList_Remark.contains(item)) {
                                                    gridViewList_Remark.remove(item);
                                                    parent.getChildAt(position).setBackgroundResource(R.color.gray1_hint_text);
                                                } else {
                                                    gridViewList_Remark.add(item);
                                                }
                                                String[] from = new String[]{"txt_shoukuan"};
                                                int[] to = new int[]{R.id.txt_shoukuan};
                                                // The pick grid gets a new adapter on every tap, so
                                                // it shows the picks in tap order.
                                                adapter_Remark = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList_Remark, R.layout.item_gridview_fenduan, from, to);
                                                gridView_Remark.setAdapter(adapter_Remark);
                                            }
                                        });

                                        Button clean = (Button) view.findViewById(R.id.Routine_Mark_button_Remark);
                                        clean.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Clearing drops the picks and gives the option grid
                                                // a new adapter, which also clears the cell colors
                                                // set by taps.
                                                gridViewList_Remark.clear();
                                                String[] from = new String[]{"txt_shoukuan"};
                                                int[] to = new int[]{R.id.txt_shoukuan};
                                                adapter_Remark = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList_Remark, R.layout.item_gridview_fenduan, from, to);
                                                gridView_Remark.setAdapter(adapter_Remark);

                                                SimpleAdapter adapter1 = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList, R.layout.item_gridview_fenduan, from, to);
                                                gridView.setAdapter(adapter1);
                                            }
                                        });

                                        Button btndzdf = (Button) view.findViewById(R.id.Routine_Mark_button_dzdf);
                                        Button btnljjms = (Button) view.findViewById(R.id.Routine_Mark_button_ljiams);
                                        Button btnljjm = (Button) view.findViewById(R.id.Routine_Mark_button_ljianms);
                                        CheckBox cbST = (CheckBox) view.findViewById(R.id.Routine_Mark_CB_Remark);

                                        //有小问时隐藏累加、累减模式
                                        ArrayList<SmallQueInfo> smallquelist = mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()).getSmallqueinfo();
                                        if (smallquelist != null && smallquelist.size() > 0) {
                                            btnljjms.setVisibility(View.GONE);
                                            btnljjm.setVisibility(View.GONE);
                                        }

                                        // Highlights the button of the current mode; the
                                        // auto-submit checkbox shows only in mode 0.
                                        if (routineType == 0) {
                                            btnljjms.setBackgroundResource(R.drawable.em_app_pref_bg);
                                            btndzdf.setBackgroundResource(R.drawable.btn_green);
                                            btnljjm.setBackgroundResource(R.drawable.em_app_pref_bg);
                                            cbST.setVisibility(View.VISIBLE);
                                        } else if (routineType == 1) {
                                            btnljjms.setBackgroundResource(R.drawable.btn_green);
                                            btndzdf.setBackgroundResource(R.drawable.em_app_pref_bg);
                                            btnljjm.setBackgroundResource(R.drawable.em_app_pref_bg);
                                            cbST.setVisibility(View.GONE);
                                        } else if (routineType == 2) {
                                            btnljjms.setBackgroundResource(R.drawable.em_app_pref_bg);
                                            btndzdf.setBackgroundResource(R.drawable.em_app_pref_bg);
                                            btnljjm.setBackgroundResource(R.drawable.btn_green);
                                            cbST.setVisibility(View.GONE);
                                        }

                                        btndzdf.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Each mode button clears the picks and cell colors,
                                                // highlights itself and sets routineType at once,
                                                // before OK or cancel. Modes 1 and 2 also switch the
                                                // application-wide auto-submit flag off.
                                                gridViewList_Remark.clear();
                                                String[] from = new String[]{"txt_shoukuan"};
                                                int[] to = new int[]{R.id.txt_shoukuan};
                                                adapter_Remark = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList_Remark, R.layout.item_gridview_fenduan, from, to);
                                                gridView_Remark.setAdapter(adapter_Remark);
                                                SimpleAdapter adapter1 = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList, R.layout.item_gridview_fenduan, from, to);
                                                gridView.setAdapter(adapter1);

                                                btnljjms.setBackgroundResource(R.drawable.em_app_pref_bg);
                                                btndzdf.setBackgroundResource(R.drawable.btn_green);
                                                btnljjm.setBackgroundResource(R.drawable.em_app_pref_bg);
                                                cbST.setVisibility(View.VISIBLE);

                                                routineType = 0;
                                            }
                                        });
                                        btnljjms.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                MyApplication.getInstance().mRoutine_Mark_Remark = false;
                                                gridViewList_Remark.clear();
                                                String[] from = new String[]{"txt_shoukuan"};
                                                int[] to = new int[]{R.id.txt_shoukuan};
                                                adapter_Remark = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList_Remark, R.layout.item_gridview_fenduan, from, to);
                                                gridView_Remark.setAdapter(adapter_Remark);
                                                SimpleAdapter adapter1 = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList, R.layout.item_gridview_fenduan, from, to);
                                                gridView.setAdapter(adapter1);

                                                btnljjms.setBackgroundResource(R.drawable.btn_green);
                                                btndzdf.setBackgroundResource(R.drawable.em_app_pref_bg);
                                                btnljjm.setBackgroundResource(R.drawable.em_app_pref_bg);
                                                cbST.setVisibility(View.GONE);
                                                routineType = 1;
                                            }
                                        });
                                        btnljjm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MyApplication.getInstance().mRoutine_Mark_Remark = false;
                                                gridViewList_Remark.clear();
                                                String[] from = new String[]{"txt_shoukuan"};
                                                int[] to = new int[]{R.id.txt_shoukuan};
                                                adapter_Remark = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList_Remark, R.layout.item_gridview_fenduan, from, to);
                                                gridView_Remark.setAdapter(adapter_Remark);

                                                SimpleAdapter adapter1 = new SimpleAdapter(DoodleArbitrationActivity.this, gridViewList, R.layout.item_gridview_fenduan, from, to);
                                                gridView.setAdapter(adapter1);

                                                btnljjms.setBackgroundResource(R.drawable.em_app_pref_bg);
                                                btndzdf.setBackgroundResource(R.drawable.em_app_pref_bg);
                                                btnljjm.setBackgroundResource(R.drawable.btn_green);
                                                cbST.setVisibility(View.GONE);
                                                routineType = 2;
                                            }
                                        });
                                        // The checkbox mirrors the application-wide flag that
                                        // SmallMarkOnclick reads to submit right after a score
                                        // tap.
                                        if (MyApplication.getInstance().mRoutine_Mark_Remark) {
                                            cbST.setChecked(true);
                                        } else {
                                            cbST.setChecked(false);
                                        }
                                        cbST.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    MyApplication.getInstance().mRoutine_Mark_Remark = true;
                                                } else {
                                                    MyApplication.getInstance().mRoutine_Mark_Remark = false;
                                                }
                                            }
                                        });

                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Replaces the custom points with the picks in tap
                                                // order, then rebuilds the question view. The null
                                                // arguments mean the current question and no
                                                // previous mark, so the total is cleared, or set to
                                                // the full mark in mode 2, and the sub-question
                                                // fields are emptied.
                                                mScorePointList.clear();
                                                for (int j = 0; j < gridViewList_Remark.size(); j++) {
                                                    mScorePointList.add(gridViewList_Remark.get(j).get("txt_shoukuan").toString());
                                                }
                                                //重新显示问题
                                                DisplayQueInfo(null, null);
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        });

                                        builder.show();
                                    }
                                });

                                Button btntjwtj = (Button) view.findViewById(R.id.btn_popup_tjwtj);
                                btntjwtj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Problem-paper submit: paperProblem = 1 lets OnSubmitTask
                                        // skip score validation. With an empty score,
                                        // checkEditText returns -1, so "-1" is sent as the total.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DoodleArbitrationActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                        builder.setTitle("提交问题卷");
                                        builder.setCancelable(false);
                                        final View view = View.inflate(DoodleArbitrationActivity.this, R.layout.dialog_routine_tjwtj, null);
                                        builder.setView(view);
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                paperProblem = 1;
                                                onSubmitPaper("");
                                                popupWindow.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        });
                                        builder.show();
                                    }
                                });
                                // These popup buttons shadow the image-button fields; the fields
                                // are reached through DoodleArbitrationActivity.this. Each button
                                // sets its own flag to 1, clears the other, and shows only its own
                                // on-canvas marker.
                                Button btnexamyxsj = (Button) view.findViewById(R.id.btn_popup_yxsj);
                                Button btnexamdxcw = (Button) view.findViewById(R.id.btn_popup_dxcw);
                                btnexamyxsj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        yxMark = 1;
                                        DoodleArbitrationActivity.this.btnexamyxsj.setVisibility(View.VISIBLE);
                                        cwMark = 0;
                                        DoodleArbitrationActivity.this.btnexamdxcw.setVisibility(View.GONE);
                                    }
                                });

                                btnexamdxcw.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        yxMark = 0;
                                        DoodleArbitrationActivity.this.btnexamyxsj.setVisibility(View.GONE);
                                        cwMark = 1;
                                        DoodleArbitrationActivity.this.btnexamdxcw.setVisibility(View.VISIBLE);
                                    }
                                });
                                Button btnpopupQueSecridID = (Button) view.findViewById(R.id.btn_popup_QueSecridID);
                                // The toggle's label comes from isQueSecridID, and each tap
                                // decides what to do from the current label text.
                                if (isQueSecridID == 0) {
                                    btnpopupQueSecridID.setText("显示密号");
                                } else {
                                    btnpopupQueSecridID.setText("隐藏密号");
                                }
                                btnpopupQueSecridID.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (btnpopupQueSecridID.getText().equals("显示密号")) {
                                            btnpopupQueSecridID.setText("隐藏密号");
                                            mTVQueSecridID.setVisibility(View.VISIBLE);
                                            isQueSecridID = 1;
                                        } else {
                                            btnpopupQueSecridID.setText("显示密号");
                                            mTVQueSecridID.setVisibility(View.INVISIBLE);
                                            isQueSecridID = 0;
                                        }
                                    }
                                });
                                Button btnExit = (Button) view.findViewById(R.id.btn_popup_exit);
                                btnExit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                        finish();
                                    }
                                });
                                Button btnSpyj = (Button) view.findViewById(R.id.btn_popup_spyj);
                                btnSpyj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        // Toggles between portrait and landscape using the
                                        // configuration of the popup's view.
                                        if ((view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        } else {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        }
                                    }
                                });
                            }
                        })
                        .create();

                // Shown full screen from the bottom of the content view.
                if (popupWindow != null) {
                    popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * Dispatches panel taps by view id to pen, shape, undo, color, panel, save, rotate, selection
     * and mosaic actions.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pen_hand) {
            mDoodle.setPen(DoodlePen.BRUSH);
        } else if (v.getId() == R.id.btn_pen_mosaic) {
            mDoodle.setPen(DoodlePen.MOSAIC);
        } else if (v.getId() == R.id.btn_pen_copy) {
            mDoodle.setPen(DoodlePen.COPY);
        } else if (v.getId() == R.id.btn_pen_eraser) {
            mDoodle.setPen(DoodlePen.ERASER);
        } else if (v.getId() == R.id.btn_pen_text) {
            mDoodle.setPen(DoodlePen.TEXT);
        } else if (v.getId() == R.id.btn_pen_bitmap) {
            mDoodle.setPen(DoodlePen.BITMAP);
        } else if (v.getId() == R.id.doodle_btn_brush_edit) {
            // Edit mode is a toggle; the wrapper's setEditMode hides or restores the panels.
            mDoodleView.setEditMode(!mDoodleView.isEditMode());
        } else if (v.getId() == R.id.btn_undo) {
            // Undo also reverses the score change made by the stamp it removes. A "+" stamp is
            // subtracted unless the total is already 0. A "-" stamp is added back unless the
            // total is already at the full mark. With full mark 5, total 3 and a "-1" stamp, undo
            // gives 4. Undoing anything other than a stamp leaves the total alone.
            List<IDoodleItem> items = mDoodle.getAllItem();
            // The top item is captured before undo removes it, since only then can the stamp text
            // be read back. The wrapper's undo also clears the selection first.
            IDoodleItem last = items.isEmpty() ? null : items.get(items.size() - 1);
            if (!mDoodle.undo() || !(last instanceof DoodleText)) {
                return;
            }
            String stamp = ((DoodleText) last).getText();
            // Everything after the sign is the mark, e.g. "+2.5" gives "2.5".
            String stampMark = stamp.substring(1);

            if (stamp.startsWith("+")) {
                String totalScore = mETTotalScore.getText().toString().trim();
                if (totalScore == null || totalScore.equals(""))
                    totalScore = "0";
                // A total of 0 or below is left alone, so undoing a "+" stamp never makes the
                // total negative.
                if (Float.parseFloat(totalScore) <= 0.0f) {
                    return;
                }

                if(totalScore.equals("0") || totalScore.equals("0.0"))
                    return;

                mETTotalScore.setText("" + (Float.parseFloat(totalScore) - Float.parseFloat(stampMark)));
            }

            if (stamp.startsWith("-")) {
                String totalScore = mETTotalScore.getText().toString().trim();
                if (totalScore == null || totalScore.equals(""))
                    totalScore = "0";

                String fullmark = (mTVTotalScore.getText().toString().trim()).replace("<=", "");
                if (fullmark == null || fullmark.equals(""))
                    fullmark = "0";
                float maxScore = Float.parseFloat(fullmark);
                // A total already at or above the full mark is left alone when a "-" stamp is
                // undone.
                if (Float.parseFloat(totalScore) >= maxScore) {
                    return;
                }

                if(totalScore.equals(fullmark))
                    return;

                mETTotalScore.setText("" + (Float.parseFloat(totalScore) + Float.parseFloat(stampMark)));
            }
        } else if (v.getId() == R.id.btn_zoomer) {
            // The wrapper's enableZoomer also shows the zoom factor.
            mDoodleView.enableZoomer(!mDoodleView.isEnableZoomer());
        } else if (v.getId() == R.id.btn_set_color_container) {
            // Only a DoodleColor can be edited; any other color type leaves the picker closed.
            IDoodleColor color = mDoodle.getColor();
            DoodleColor doodleColor;
            if (color instanceof DoodleColor) {
                doodleColor = (DoodleColor) mDoodle.getColor();
            } else {
                doodleColor = null;
            }

            if (doodleColor == null) {
                return;
            }

            // A registered dialog interceptor can take over; the built-in picker opens only when
            // there is none or it declines.
            if (DoodleParams.getDialogInterceptor() == null
                    || !DoodleParams.getDialogInterceptor().onShow(this, mDoodle, DoodleParams.DialogType.COLOR_PICKER)) {

                // The picker's theme matches the window, and onCreate sets the window to
                // fullscreen.
                int theme = android.R.style.Theme_Translucent_NoTitleBar;
                if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
                }

                // Color and size picked in the dialog go through the wrapper's setColor and
                // setSize, which also update the buttons, the seek bar and any selected item.
                ColorPickerDialog dialog = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color, int size) {
                        mDoodle.setColor(new DoodleColor(color));
                        mDoodle.setSize(size);
                    }

                    @Override
                    public void colorChanged(Drawable color, int size) {
                        Bitmap bitmap = ImageUtils.getBitmapFromDrawable(color);
                        mDoodle.setColor(new DoodleColor(bitmap));
                        mDoodle.setSize(size);
                    }
                }, theme);
                // The picker is sized to the shorter side of the canvas.
                dialog.show(mDoodleView, mBtnColor.getBackground(), Math.min(mDoodleView.getWidth(), mDoodleView.getHeight()));
            }

        } else if (v.getId() == R.id.doodle_btn_hide_panel) {
            // Pending delayed actions are cancelled so they cannot reverse this manual toggle; the
            // button's selected state means hidden.
            mSettingsPanel.removeCallbacks(mHideDelayRunnable);
            mSettingsPanel.removeCallbacks(mShowDelayRunnable);
            v.setSelected(!v.isSelected());
            if (!mBtnHidePanel.isSelected()) {
                showView(mSettingsPanel);
            } else {
                hideView(mSettingsPanel);
            }
        } else if (v.getId() == R.id.doodle_btn_finish) {
            // Saving ends in the listener's onSaved, which writes the file and finishes.
            mDoodle.save();
        } else if (v.getId() == R.id.doodle_btn_back) {
            // With nothing drawn the screen closes at once; otherwise, unless an interceptor
            // handles it, the user chooses between saving and leaving.
            if (mDoodle.getAllItem() == null || mDoodle.getAllItem().size() == 0) {
                finish();
                return;
            }
            if (DoodleParams.getDialogInterceptor() == null
                    || !DoodleParams.getDialogInterceptor().onShow(this, mDoodle, DoodleParams.DialogType.SAVE)) {
                DialogController.showEnterCancelDialog(this, getString(R.string.doodle_saving_picture), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDoodle.save();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        } else if (v.getId() == R.id.doodle_btn_rotate) {
            // The animator is created once and reused. Taps during a running turn are ignored, and
            // each turn animates 90 degrees over 250 ms, e.g. from 90 to 180.
            if (mRotateAnimator == null) {
                mRotateAnimator = new ValueAnimator();
                mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        mDoodle.setDoodleRotation(value);
                    }
                });
                mRotateAnimator.setDuration(250);
            }
            if (mRotateAnimator.isRunning()) {
                return;
            }
            mRotateAnimator.setIntValues(mDoodle.getDoodleRotation(), mDoodle.getDoodleRotation() + 90);
            mRotateAnimator.start();
        } else if (v.getId() == R.id.doodle_selectable_edit) {
            // Edits the selected stamp or image in place; -1 coordinates are not used when an item
            // is passed.
            if (mTouchGestureListener.getSelectedItem() instanceof DoodleText) {
                createDoodleText((DoodleText) mTouchGestureListener.getSelectedItem(), -1f, -1f);
            } else if (mTouchGestureListener.getSelectedItem() instanceof DoodleBitmap) {
                createDoodleBitmap((DoodleBitmap) mTouchGestureListener.getSelectedItem(), -1f, -1f);
            }

        } else if (v.getId() == R.id.doodle_selectable_remove) {
            // Removes the selected item and clears the selection so the pen settings return.
            mDoodle.removeItem(mTouchGestureListener.getSelectedItem());
            mTouchGestureListener.setSelectedItem(null);
        } else if (v.getId() == R.id.doodle_selectable_top) {
            mDoodle.topItem(mTouchGestureListener.getSelectedItem());
        } else if (v.getId() == R.id.doodle_selectable_bottom) {
            mDoodle.bottomItem(mTouchGestureListener.getSelectedItem());
        } else if (v.getId() == R.id.btn_hand_write) {
            mDoodle.setShape(DoodleShape.HAND_WRITE);
        } else if (v.getId() == R.id.btn_arrow) {
            mDoodle.setShape(DoodleShape.ARROW);
        } else if (v.getId() == R.id.btn_line) {
            mDoodle.setShape(DoodleShape.LINE);
        } else if (v.getId() == R.id.btn_holl_circle) {
            mDoodle.setShape(DoodleShape.HOLLOW_CIRCLE);
        } else if (v.getId() == R.id.btn_fill_circle) {
            mDoodle.setShape(DoodleShape.FILL_CIRCLE);
        } else if (v.getId() == R.id.btn_holl_rect) {
            mDoodle.setShape(DoodleShape.HOLLOW_RECT);
        } else if (v.getId() == R.id.btn_fill_rect) {
            mDoodle.setShape(DoodleShape.FILL_RECT);
        } else if (v.getId() == R.id.btn_mosaic_level1) {
            // The three mosaic buttons map to levels 5, 20 and 50. A button that is already
            // selected does nothing, which also stops setColor's click-back from looping.
            if (v.isSelected()) {
                return;
            }
            mMosaicLevel = 5;
            mDoodle.setColor(DoodlePath.getMosaicColor(mDoodle, mMosaicLevel));
            v.setSelected(true);
            mMosaicMenu.findViewById(R.id.btn_mosaic_level2).setSelected(false);
            mMosaicMenu.findViewById(R.id.btn_mosaic_level3).setSelected(false);
            // A selected item takes a copy of the new mosaic color.
            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setColor(mDoodle.getColor().copy());
            }
        } else if (v.getId() == R.id.btn_mosaic_level2) {
            if (v.isSelected()) {
                return;
            }
            mMosaicLevel = 20;
            mDoodle.setColor(DoodlePath.getMosaicColor(mDoodle, mMosaicLevel));
            v.setSelected(true);
            mMosaicMenu.findViewById(R.id.btn_mosaic_level1).setSelected(false);
            mMosaicMenu.findViewById(R.id.btn_mosaic_level3).setSelected(false);
            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setColor(mDoodle.getColor().copy());
            }
        } else if (v.getId() == R.id.btn_mosaic_level3) {
            if (v.isSelected()) {
                return;
            }
            mMosaicLevel = 50;
            mDoodle.setColor(DoodlePath.getMosaicColor(mDoodle, mMosaicLevel));
            v.setSelected(true);
            mMosaicMenu.findViewById(R.id.btn_mosaic_level1).setSelected(false);
            mMosaicMenu.findViewById(R.id.btn_mosaic_level2).setSelected(false);
            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setColor(mDoodle.getColor().copy());
            }
        }
    }

    /**
     * Key handling is left entirely to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No-op when the view is already visible, so the fade does not replay.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        view.startAnimation(mViewShowAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * No-op when the view is not visible; otherwise it fades out and is set to GONE.
     */
    private void hideView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        view.startAnimation(mViewHideAnimation);
        view.setVisibility(View.GONE);
    }

    /**
     * When bfinish is true, the OK button closes this screen through the application's
     * finishActivity rather than finish.
     */
    public void showErrorDialog(String message, final boolean bfinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("错误");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (bfinish)
                    ((MyApplication) getApplication()).finishActivity(DoodleArbitrationActivity.this);
            }
        });
        builder.create().show();
    }

    private void startExam() {

        // The service and question list are fetched once here and shared by all tasks and handlers
        // below.
        mNanHaoService = getMarkService();
        mQueInfoList = mNanHaoService.getCurrentQueInfoList();


        //初始化控件
        mLVSmallMark = (LinearLayout) findViewById(R.id.lvSmallMark); //给分项列表
        mETTotalScore = (TextView) findViewById(R.id.etTotalScore); //得分输入
        // Alpha 100 of 255 lets the image show through the total field.
        mETTotalScore.getBackground().setAlpha(100);  //透明度值(0~255)
        mTVTotalScore = (TextView) findViewById(R.id.tvTotalScore); //满分
        mTVQueSecridID = (TextView) findViewById(R.id.btn_exam_QueSecridID);//密号
        mTVProgressExam = (TextView) findViewById(R.id.btn_exam_ProgressExam);//进度
        mTVAverageExam = (TextView) findViewById(R.id.btn_exam_Average);

        // Tapping an on-canvas marker clears its flag, so the next submit sends markReq 0 unless
        // the popup sets it again.
        btnexamyxsj = (ImageButton) findViewById(R.id.btn_Exam_yxmark);
        btnexamyxsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yxMark = 0;
                DoodleArbitrationActivity.this.btnexamyxsj.setVisibility(View.GONE);
            }
        });
        btnexamdxcw = (ImageButton) findViewById(R.id.btn_Exam_cwmark);
        btnexamdxcw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cwMark = 0;
                DoodleArbitrationActivity.this.btnexamdxcw.setVisibility(View.GONE);
            }
        });

        mLVSmallQue = (LinearLayout) findViewById(R.id.lvSmallQue);
        // The sub-question container itself takes no focus; focus goes to the score fields added
        // inside it.
        mLVSmallQue.setFocusable(false);
        mETSmallQueScore = new ArrayList<EditText>();

        // The background step fetches an unfinished task for the current question unless the
        // service is already showing a marked task, in which case it reports success without a
        // download.
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在下载数据...", true);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                if (!mNanHaoService.isAlreadyMarkState())
                    return mNanHaoService.getUnfinishedExamTaskFromNet(mNanHaoService.GetUserInfo().getUserQuestionNumber());
                else
                    return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Question info is built before the canvas so the score fields exist when the new
                // image appears; progress is then loaded separately. On failure the canvas shows
                // the placeholder and a notice.
                if (success) {
                    //显示新任务
                    DisplayQueInfo(mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()), mNanHaoService.getCurrentTaskPreMark());
                    DisplayExamTaskInfo(mNanHaoService.getCurrentExamTaskInfo(), mNanHaoService.getCurrentTaskQueImage());
                    //下载并显示个人记录进度
                    new LoadDataTask().execute();

                } else {
                    DisplayExamTaskInfo(null, null);
                }
                dialog.dismiss();
            }
        }.execute();
    }

    /**
     * Rebuilds the score buttons, full-mark label, total and sub-question fields for a question. A
     * null question means the current one; premark holds the total in first and comma-separated
     * sub scores in second.
     */
    private void DisplayQueInfo(UserTaskQueInfo quenfo, Pair<String, String> premark) {
        // A new list for every question, so highlights never reach buttons of an earlier question.
        listBTN = new LinkedList<Button>();
        if (quenfo == null)
            quenfo = mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber());
        mSmallquelist = quenfo.getSmallqueinfo();

        //load small mark score
        mLVSmallMark.removeAllViews();
        //加载题目分数项
        float fullmark = quenfo.getFullmark();
        // Without custom points the question's points are shown in reverse order, e.g. "0,1,2"
        // gives buttons 2, 1, 0.
        if (mScorePointList.size() == 0) {
            String scorepoints = quenfo.getScorepoints();
            if (!scorepoints.isEmpty()) {
                String scorepointList[] = scorepoints.split(",");
                for (int i = 0; i < scorepointList.length; ++i) {
                    String smallmark = scorepointList[scorepointList.length - 1 - i] + "";
                    View vi = getLayoutInflater().inflate(R.layout.listview_smallmark, null);
                    Button tv = (Button) vi.findViewById(R.id.tvSmallMarkName);
                    tv.setText(smallmark);
                    // In modes 1 and 2 the button matching the remembered value ljljz is
                    // highlighted and the others drawn plain.
                    if (routineType == 1 || routineType == 2) {
                        if (MyApplication.getInstance().ljljz.equals(smallmark)) {
                            tv.setBackgroundResource(R.drawable.user_btn);
                        } else {
                            tv.setBackgroundResource(R.drawable.btn_common_bg_f);
                        }
                    }

                    tv.setOnClickListener(new SmallMarkOnclick(smallmark));
                    mLVSmallMark.addView(vi);
                }

            } else {
                // Without score points the buttons count down from the full mark. Half steps are
                // added only when some sub-question's score points contain ".5".
                boolean isLastNumExist = false;
                if (quenfo.getSmallqueinfo().size() > 0) {
                    for (SmallQueInfo item : quenfo.getSmallqueinfo()) {
                        if (item.getSmallscorepoints().contains(".5")) {
                            isLastNumExist = true;
                        }
                    }
                }

                // i = 0 shows the full mark itself, then (int)fullmark - i. Full mark 3 gives 3,
                // 2, 1, 0.
                for (int i = 0; i <= fullmark; ++i) {
                    String smallmark = "" + (i == 0 ? StringUtil.subZeroAndDot(fullmark + "") : StringUtil.subZeroAndDot((float) ((int) fullmark - i) + ""));
                    View vi = getLayoutInflater().inflate(R.layout.listview_smallmark, null);
                    Button tv = (Button) vi.findViewById(R.id.tvSmallMarkName);
                    tv.setText(smallmark);
                    if (routineType == 1 || routineType == 2) {
                        if (MyApplication.getInstance().ljljz.equals(smallmark)) {
                            tv.setBackgroundResource(R.drawable.user_btn);
                        } else {
                            tv.setBackgroundResource(R.drawable.btn_common_bg_f);
                        }
                    }
                    tv.setOnClickListener(new SmallMarkOnclick(smallmark));
                    mLVSmallMark.addView(vi);
                    // With half steps each integer is followed by the value 0.5 below it while
                    // that is not negative: full mark 2 gives 2, 1.5, 1, 0.5, 0.
                    float halfMark = ((int) fullmark - i) - 0.5f;
                    if (isLastNumExist && halfMark >= 0) {
                        View vi1 = getLayoutInflater().inflate(R.layout.listview_smallmark, null);
                        Button tv1 = (Button) vi1.findViewById(R.id.tvSmallMarkName);
                        tv1.setText(halfMark + "");
                        if (routineType == 1 || routineType == 2) {
                            if (MyApplication.getInstance().ljljz.equals(halfMark + "")) {
                                tv1.setBackgroundResource(R.drawable.user_btn);
                            } else {
                                tv1.setBackgroundResource(R.drawable.btn_common_bg_f);
                            }
                        }
                        tv1.setOnClickListener(new SmallMarkOnclick(halfMark + ""));
                        mLVSmallMark.addView(vi1);
                    }
                }
            }
        } else {

            // Custom points are shown in reverse pick order; only these buttons go into listBTN.
            for (int i = 0; i < mScorePointList.size(); ++i) {
                View vi = getLayoutInflater().inflate(R.layout.listview_smallmark, null);
                Button tv = (Button) vi.findViewById(R.id.tvSmallMarkName);
                String smallmark = mScorePointList.get(mScorePointList.size() - i - 1);
                tv.setText(smallmark);
                if (routineType == 1 || routineType == 2) {
                    if (MyApplication.getInstance().ljljz.equals(smallmark)) {
                        tv.setBackgroundResource(R.drawable.user_btn);
                    } else {
                        tv.setBackgroundResource(R.drawable.btn_common_bg_f);
                    }
                }
                tv.setOnClickListener(new SmallMarkOnclick(smallmark));
                mLVSmallMark.addView(vi);
                listBTN.add(tv);
            }
        }

        //最大得分
        DecimalFormat df = new DecimalFormat("0.##");
        // "0.##" drops trailing zeros: 10.0 shows "<=10" and 7.5 shows "<=7.5".
        mTVTotalScore.setText("<=" + df.format(quenfo.getFullmark()));

        // Mode 2 starts the total at the full mark, e.g. "10.0", so "-" stamps count down from it.
        if (routineType == 2) {
            mETTotalScore.setText(fullmark + "");
        } else {
            //清空总分
            mETTotalScore.setText("");
        }

        float fSmallMarkScore[] = null;
        // A previous mark refills the total; sub scores that do not parse become 0, so "3,abc"
        // gives 3 and 0.
        if (premark != null) {
            //加载分数
            mETTotalScore.setText(premark.first);
            if (premark.second.equals("")) {
                fSmallMarkScore = null;
            } else {
                String smallMarkScore[] = premark.second.split(",");
                fSmallMarkScore = new float[smallMarkScore.length];
                for (int i = 0; i < fSmallMarkScore.length; i++) {
                    try {
                        fSmallMarkScore[i] = Float.valueOf(smallMarkScore[i]);
                    } catch (NumberFormatException e) {
                        fSmallMarkScore[i] = 0;
                    }
                }
            }
        } else {
            fSmallMarkScore = null;
        }

        //加载小问项
        mETSmallQueScore.clear();
        // Fields and rows are rebuilt from scratch; index i in mETSmallQueScore matches
        // mSmallquelist entry i.
        mLVSmallQue.removeAllViews();
        if (mSmallquelist != null && mSmallquelist.size() > 0) {
            for (SmallQueInfo smallQueinfo : mSmallquelist) {
                View vi = getLayoutInflater().inflate(R.layout.listview_smallque, null);
                TextView smallQueName = (TextView) vi.findViewById(R.id.tvSmallQueName);
                TextView smallQueFullScore = (TextView) vi.findViewById(R.id.tvSmallQueTotalScore);
                smallQueName.setText(smallQueinfo.getSmallquename());
                smallQueFullScore.setText("<=" + df.format(smallQueinfo.getSamllfullmark()));
                EditText etSmallQueScore = (EditText) vi.findViewById(R.id.etSmallQueScore);
                etSmallQueScore.getBackground().setAlpha(100);  //透明度值(0~255)

                // Scores come from the score buttons, so the soft keyboard is suppressed: on API
                // 10 and below the input type is set to none, otherwise the window hides the
                // keyboard and setShowSoftInputOnFocus(false) is called by reflection, with
                // failures only logged.
                if (Build.VERSION.SDK_INT <= 10) {
                    etSmallQueScore.setInputType(InputType.TYPE_NULL);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    try {
                        Class<EditText> cls = EditText.class;
                        Method setShowSoftInputOnFocus;
                        setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(etSmallQueScore, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //填入上次分数
                if (premark != null && fSmallMarkScore != null && fSmallMarkScore.length > mETSmallQueScore.size()) {
                    // The list's current size is this row's index, so sub score i fills row i;
                    // rows past the end of premark stay empty.
                    etSmallQueScore.setText(df.format(fSmallMarkScore[mETSmallQueScore.size()]));
                }
                //添加事件监听
                OnEditFocusChangeListener editFocusChange = new OnEditFocusChangeListener(mETSmallQueScore.size());
                // The listener is attached after the prefill above, so prefilled values are not
                // validated again or used to move focus.
                etSmallQueScore.setOnFocusChangeListener(editFocusChange);
                etSmallQueScore.addTextChangedListener(editFocusChange);

                mETSmallQueScore.add(etSmallQueScore);
                mLVSmallQue.addView(vi);
            }
        }
        //首个小问获取焦点
        if (mLVSmallQue.getChildCount() != 0) {
            // With sub-questions the total cannot be focused by touch; focus starts at the first
            // field.
            mETTotalScore.setFocusableInTouchMode(false);
            mFocusEditTextIndex = 0;
            mbRquestRefocus = false;
            mFocusedET = mETSmallQueScore.get(0);
            mFocusedET.requestFocus();
        }
    }

    /**
     * Submits on a background task; mSmallMark is the total as text.
     */
    private final void onSubmitPaper(String mSmallMark) {
        new OnSubmitTask().execute(mSmallMark);
    }

    /**
     * Sums the sub fields, treating anything unparsable as 0: "2", "1.5" and "" give 3.5.
     */
    private final void setTotalScore() {
        DecimalFormat df = new DecimalFormat("0.##");
        float score = 0;
        for (EditText et : mETSmallQueScore) {
            float checkScore = 0;
            try {
                checkScore = Float.valueOf(et.getText().toString());
            } catch (NumberFormatException e) {
                checkScore = 0;
            }
            score += checkScore;
        }
        mETTotalScore.setText(df.format(score));
    }

    private final void onNextQue() {
        // Moves focus to the next field only when one exists; the last field keeps focus.
        if (mETSmallQueScore != null && mETSmallQueScore.size() > 0 && (mFocusEditTextIndex + 1 < mETSmallQueScore.size())) {
            mFocusEditTextIndex++;
            //获取焦点
            mETSmallQueScore.get(mFocusEditTextIndex).requestFocus();
        }
    }


    /**
     * Shows the task's secret id and replaces the canvas with the task image. A null task shows a
     * notice and the placeholder instead. The new canvas repeats onCreate's setup except that it
     * starts on the TEXT pen and flings move between tasks.
     */
    private void DisplayExamTaskInfo(ExamTaskInfo etinfo, Bitmap queimg) {
        if (etinfo != null) {
            mTVQueSecridID.setText("试卷密号：" + Integer.toString(etinfo.getSecretid()));
        } else {
            //联网失败或者当前题目已评完--通知
            DialogController.showMsgDialog(this, "阅卷状态", "联网失败或者当前题目已评完！", null, getString(R.string.graffiti_enter), null, null);
            queimg = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
        }

        // The old canvas is removed first so only one doodle view stays in the container.
        mFrameLayout.removeView(mDoodleView);
        mDoodle = mDoodleView = new DoodleViewWrapper(this, queimg, new IDoodleListener() {
            @Override
            public void onReady(IDoodle doodle) {
                mEditSizeSeekBar.setMax(Math.min(mDoodleView.getWidth(), mDoodleView.getHeight()));
                float paintSize = 0;

                if (mDoodleParams.mPaintUnitSize > 0) {
                    paintSize = mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize();
                }
                if (paintSize <= 0) {
                    if (mDoodleParams.mPaintPixelSize > 0) {
                        paintSize = mDoodleParams.mPaintPixelSize;
                    } else {
                        paintSize = mDoodle.getSize();
                    }
                }
                mDoodle.setSize(paintSize);
                // TEXT is the starting pen, so a tap on the image places a score stamp.
                mDoodle.setPen(DoodlePen.TEXT);//初始化画笔
                mDoodle.setShape(DoodleShape.HAND_WRITE);

                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                if (mDoodleParams.mZoomerScale <= 0) {
                    findViewById(R.id.btn_zoomer).setVisibility(View.GONE);
                }
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.MOSAIC, mDoodle.getUnitSize() * DEFAULT_MOSAIC_SIZE);
                mPenSizeMap.put(DoodlePen.COPY, mDoodle.getUnitSize() * DEFAULT_COPY_SIZE);
                mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }

            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {

                String savePath = mDoodleParams.mSavePath;
                boolean savePathIsDir = mDoodleParams.mSavePathIsDir;

                File dirFile;
                File saveFile;

                if (TextUtils.isEmpty(savePath)) {
                    dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    dirFile = new File(dirFile, "Doodle");
                    saveFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                } else {
                    if (savePathIsDir) {
                        dirFile = new File(savePath);
                        saveFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                    } else {
                        saveFile = new File(savePath);
                        dirFile = saveFile.getParentFile();
                    }
                }

                dirFile.mkdirs();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(saveFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    ImageUtils.addImage(getContentResolver(), saveFile.getAbsolutePath());

                    Intent intent = new Intent();
                    intent.putExtra(KEY_IMAGE_PATH, saveFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-2, e.getMessage());
                } finally {
                    Util.closeQuietly(out);
                }
            }

            public void onError(int errorCode, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }
        }, null);
        // A new gesture listener is bound to the new view, so the stash of pen settings starts
        // empty for each task.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {

                if (selected) {
                    if (mLastPen == null) {
                        mLastPen = mDoodle.getPen();
                    }
                    if (mLastColor == null) {
                        mLastColor = mDoodle.getColor();
                    }
                    if (mSize == null) {
                        mSize = mDoodle.getSize();
                    }

                    mDoodle.setPen(selectableItem.getPen());
                    mDoodle.setColor(selectableItem.getColor());
                    mDoodle.setSize(selectableItem.getSize());
                    mEditSizeSeekBar.setProgress((int) selectableItem.getSize());
                    mSizeContainer.setVisibility(View.VISIBLE);

                    mItemScaleTextView.setText((int) (selectableItem.getScale() * 100 + 0.5f) + "%");

                    selectableItem.addItemListener(mIDoodleItemListener);

                } else {
                    selectableItem.removeItemListener(mIDoodleItemListener);

                    if (mTouchGestureListener.getSelectedItem() == null) {
                        if (mLastPen != null) {
                            mDoodle.setPen(mLastPen);
                            mLastPen = null;
                        }
                        if (mLastColor != null) {
                            mDoodle.setColor(mLastColor);
                            mLastColor = null;
                        }
                        if (mSize != -1) {
                            mDoodle.setSize(mSize);
                            mSize = null;
                        }
                    }
                }
            }

            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {
                    if (mTouchGestureListener.getSelectedItem() == null)
                        return;

                    // 1: 缩放属性变化
                    if (property == 1) {
                        mItemScaleTextView.setText((int) (mTouchGestureListener.getSelectedItem().getScale() * 100 + 0.5f) + "%");
                    }
                }
            };

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                } else if (mDoodle.getPen() == DoodlePen.BITMAP) {
                    createDoodleBitmap(null, x, y);
                }
            }

            @Override
            public boolean onFling1(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A left fling needs more than 298 px and over 600 px/s. It shows a notice on the
                // last history task and loads the next task only while the service is in the
                // marked state.
                if (e1.getX() - e2.getX() > 298 && Math.abs(velocityX) > 600) {
                    //向左滑 快速 => 下一页
                    if (mNanHaoService.isLastAlreadyTask()) {
                        //提示
                        Toast.makeText(DoodleArbitrationActivity.this, "当前已是历史最后一份，即将进入正评状态！", Toast.LENGTH_SHORT).show();
                    }

                    if (mNanHaoService.isAlreadyMarkState()) {
                        new OnNextTask().execute();
                    } else {
                        Toast.makeText(DoodleArbitrationActivity.this, "当前为正评状态，无下一份！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > 298 && Math.abs(velocityX) > 600) {
                    //向右滑 快速 => 上一页
                    if (mNanHaoService.isFirstAlreadyTask()) {
                        // A right fling with the same limits loads the previous task unless this
                        // is already the first in history.
                        Toast.makeText(DoodleArbitrationActivity.this, "当前已是历史最前一份", Toast.LENGTH_SHORT).show();
                    } else {
                        new OnPreTask().execute();
                    }
                    return true;
                } else if (e1.getY() - e2.getY() > 298) {
                    return true;
                } else if (e2.getY() - e1.getY() > 298) {
                    return true;
                }
                return false;
            }
        }) {
            @Override
            public void setSupportScaleItem(boolean support) {
                super.setSupportScaleItem(support);

                if (support) {
                    mItemScaleTextView.setVisibility(View.VISIBLE);
                } else {
                    mItemScaleTextView.setVisibility(View.GONE);
                }
            }
        };

        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);

        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);

        mFrameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);

        // Each new canvas starts outside edit mode; setEditMode returns at once when the state
        // already matches.
        mDoodleView.setEditMode(false);
    }

    /**
     * Returns the parsed score when it lies between DefaultScore and totalScore inclusive,
     * otherwise DefaultScore - 1. With range 0 to 10, "7.5" gives 7.5 while "12", "" and "abc" all
     * give -1.
     */
    private float checkEditText(String s, float totalScore, float DefaultScore) {
        float checkResult = DefaultScore - 1;
        float fCurrentScore = 0;
        try {
            fCurrentScore = Float.valueOf(s);
            //成功转换后检查是否在范围内
            if (fCurrentScore <= totalScore && fCurrentScore >= DefaultScore)
                checkResult = fCurrentScore;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return checkResult;
    }

    /**
     * Loads the next task in history and redisplays it; on failure the error dialog closes the
     * screen.
     */
    private class OnNextTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(DoodleArbitrationActivity.this, "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return mNanHaoService.getNextTaskFromNet();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                //显示新任务
                DisplayQueInfo(mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()), mNanHaoService.getCurrentTaskPreMark());
                DisplayExamTaskInfo(mNanHaoService.getCurrentExamTaskInfo(), mNanHaoService.getCurrentTaskQueImage());
                //下载并显示进度
                new LoadDataTask().execute();
            } else {
                showErrorDialog(mNanHaoService.getMessage(), true);
            }
            waitDiag.dismiss();
        }
    }

    /**
     * Loads the previous task in history; success and failure are handled as in OnNextTask.
     */
    private class OnPreTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(DoodleArbitrationActivity.this, "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return mNanHaoService.getPreTaskFromNet();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                //显示新任务
                DisplayQueInfo(mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()), mNanHaoService.getCurrentTaskPreMark());
                DisplayExamTaskInfo(mNanHaoService.getCurrentExamTaskInfo(), mNanHaoService.getCurrentTaskQueImage());
                //下载并显示进度
                new LoadDataTask().execute();
            } else {
                showErrorDialog(mNanHaoService.getMessage(), true);
            }
            waitDiag.dismiss();
        }
    }

    /**
     * Fetches an unfinished task for the current question; OnSubmitTask uses it after the last
     * history task is resubmitted.
     */
    private class OnNewTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(DoodleArbitrationActivity.this, "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return mNanHaoService.getUnfinishedExamTaskFromNet(mNanHaoService.GetUserInfo().getUserQuestionNumber());
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                if (success) {
                    //显示新任务
                    DisplayQueInfo(mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()), mNanHaoService.getCurrentTaskPreMark());
                    DisplayExamTaskInfo(mNanHaoService.getCurrentExamTaskInfo(), mNanHaoService.getCurrentTaskQueImage());
                } else {
                    DisplayExamTaskInfo(null, null);
                }
            } else {
                showErrorDialog(mNanHaoService.getMessage(), true);
            }
            waitDiag.dismiss();
        }
    }

    /**
     * Loads marking progress in the background and shows it; a failure shows the service message
     * without closing the screen.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * 在主线程执行，表示后台任务开始
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * 在后台线程执行，主要用于耗时任务。
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            return loadProgress();
        }

        /**
         * 在主线程执行，表示后台任务完成
         */
        @Override
        protected void onPostExecute(Boolean result) {
            //显示记录
            if (result) {
                showProgress(mTVProgressExam, mTVAverageExam);
            } else {
                //错误处理
                showErrorDialog(mNanHaoService.getMessage(), false);
            }
        }
    }

    /** The service this screen marks with; DoodleActivity marks with NanHaoService. */
    protected MarkService getMarkService() {
        return ((MyApplication) getApplication()).getNanHaoArbitrationService();
    }

    /** Loads the marking progress of the current question; runs off the main thread. */
    protected boolean loadProgress() {
        // Progress always comes from the arbitration service held by the application, keyed by
        // subject id and the current question's id.
        NanHaoArbitrationService service = ((MyApplication) getApplication()).getNanHaoArbitrationService();
        return service.GetWorkprogressFromNet(mNanHaoService.GetUserInfo().getUsersubjectid(),
                    mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()).getQueid());
    }

    /**
     * Every progress item writes the same label, so the last item's counts stay, e.g. "12/40"; the
     * average label is not written here.
     */
    protected void showProgress(TextView progress, TextView average) {
        NanHaoArbitrationService service = ((MyApplication) getApplication()).getNanHaoArbitrationService();
                int curQue = mNanHaoService.GetUserInfo().getUserQuestionNumber();
                String qname = mQueInfoList.get(curQue).getQuename();
                for (ArbitrateWorkprogressInfo item : service.GetWorkprogressList()) {
                    progress.setText(item.getTeamarkcount() + "/" + item.getTaskcount());
                }
    }

    /**
     * Validates and submits the scores. The result codes are 0 success, 1 invalid score, 2 no
     * current task and 3 submit failed; onPostExecute branches on them.
     */
    private class OnSubmitTask extends AsyncTask<String, Void, Integer> {
        /**
         * Total score text as given to onSubmitPaper.
         */
        String mSmallMark;

        /**
         * 在主线程执行，表示后台任务开始
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * 在后台线程执行，主要用于耗时任务。
         */
        @Override
        protected Integer doInBackground(String... strings) {
            int curQue = mNanHaoService.GetUserInfo().getUserQuestionNumber();
            DecimalFormat df = new DecimalFormat("0.##");

            //总分检查
            mSmallMark = strings[0];
            // A total out of range, e.g. "12" with full mark 10, gives -1 and code 1, unless a
            // problem paper is being sent.
            float totalScore = checkEditText(mSmallMark, mQueInfoList.get(curQue).getFullmark(), 0);
            if (totalScore < 0 && paperProblem == 0)
                return 1;
            String charTotalScore = df.format(totalScore);

            //小问分数检查
            String markdata = null;
            // Sub scores are joined with commas in field order, e.g. "2,1.5"; one invalid field
            // discards them all and gives code 1.
            if (mETSmallQueScore != null && mETSmallQueScore.size() > 0) {
                markdata = new String();
                int index = 0;
                for (EditText et : mETSmallQueScore) {
                    float score = checkEditText(et.getText().toString(), mSmallquelist.get(index).getSamllfullmark(), 0);
                    if (score < 0 && paperProblem == 0) {
                        markdata = null;
                        break;
                    } else {
                        markdata += df.format(score);
                        ++index;
                        if (index < mETSmallQueScore.size())
                            markdata += ",";
                    }
                }

                if (markdata == null)
                    return 1;
            }

            ExamTaskInfo etinfo = mNanHaoService.getCurrentExamTaskInfo();
            if (etinfo != null) {
                // markReq is 0 by default, 2 when yxMark is set and 3 when cwMark is set.
                int markReq = 0;
                if (yxMark == 1) {
                    markReq = 2;
                }
                if (cwMark == 1) {
                    markReq = 3;
                }

                //回评判断
                if (mNanHaoService.isLastAlreadyTask()) {
                    // Remembers that the last history task was submitted, so success moves on to a
                    // new unfinished task.
                    isAlreadyMarkState = true;
                }

                // On success the problem flag is reset and the service's list of marked tasks is
                // refreshed before code 0 is returned.
                if (mNanHaoService.summitExamTask(curQue, charTotalScore, markdata, markReq, null, paperProblem))
                {
                    paperProblem = 0;
                    mNanHaoService.GetAlreadymarklistFromNet();
                    return 0;
                } else {
                    return 3;
                }
            } else {
                return 2;
            }

        }

        /**
         * 在主线程执行，表示后台任务完成
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Modes 1 and 2 bring the submit button back after any result, since the tap that
            // submitted hid it. Before the first score tap there is no button to bring back.
            if ((routineType == 1 || routineType == 2) && mExamSubmit != null)
                mExamSubmit.setVisibility(View.VISIBLE);
            // Code 0 clears both markers and hides undo, then loads either a new unfinished task
            // or the current one; codes 2 and 3 show the service message.
            switch (result) {
                case 0:
                    //加载新题目
                    yxMark = 0;
                    btnexamyxsj.setVisibility(View.GONE);
                    cwMark = 0;
                    btnexamdxcw.setVisibility(View.GONE);
                    mBtnUndo.setVisibility(View.GONE);

                    if (isAlreadyMarkState) {
                        isAlreadyMarkState = false;
                        Toast.makeText(DoodleArbitrationActivity.this, "回评成功，进入正评状态！", Toast.LENGTH_SHORT).show();
                        new OnNewTask().execute();
                    } else {
                        //显示新任务
                        DisplayQueInfo(mQueInfoList.get(mNanHaoService.GetUserInfo().getUserQuestionNumber()), mNanHaoService.getCurrentTaskPreMark());
                        DisplayExamTaskInfo(mNanHaoService.getCurrentExamTaskInfo(), mNanHaoService.getCurrentTaskQueImage());
                        //下载并显示进度
                        new LoadDataTask().execute();
                    }
                    break;
                case 1:
                    //提示输入错误
                    DialogController.showMsgDialog(DoodleArbitrationActivity.this, "分数填写", "分数填写有误，请重新检查！", null, getString(R.string.graffiti_enter), null, null);
                    break;
                case 3: //事务提交失败
                case 2: //无当前任务
                    showErrorDialog(mNanHaoService.getMessage(), false);
                    break;
            }
        }
    }


    /**
     * Watches one sub-question field: focus selects its text and records its index, and each edit
     * is validated against that sub-question's range and score points.
     */
    private class OnEditFocusChangeListener implements View.OnFocusChangeListener, TextWatcher {
        /**
         * Position of this field in mETSmallQueScore and mSmallquelist.
         */
        int index;

        public OnEditFocusChangeListener(int i) {
            index = i;
        }

        /**
         * Focus gained by hand selects the whole value so the next score replaces it. When a
         * refocus is pending, focus is sent back to the recorded field; losing focus clears the
         * flag.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !mbRquestRefocus) { //如果有焦点,且手动获取焦点
                ((EditText) v).setSelection(0, ((EditText) v).getText().length());
                mFocusEditTextIndex = index;
            }

            if (!hasFocus) {
                if (!mbRquestRefocus) {
                    mbRquestRefocus = false;
                } else {
                    mbRquestRefocus = false;
                }
            } else {
                if (mbRquestRefocus) {
                    mETSmallQueScore.get(mFocusEditTextIndex).requestFocus();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Rejects a value above the maximum, one that does not parse, or, when score points exist,
         * one that is not among them; rejected fields are cleared with a hint. Any accepted change
         * recomputes the total, and either way focus moves to the next field.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input, range, scores;
            float fMaxScore, fScore = 0;
            if (index >= 0 && mSmallquelist.size() > 0) {
                input = mETSmallQueScore.get(index).getText().toString();
                fMaxScore = mSmallquelist.get(index).getSamllfullmark();
                scores = mSmallquelist.get(index).getSmallscorepoints();
            } else {
                input = mETTotalScore.getText().toString();
                int curQue = mNanHaoService.GetUserInfo().getUserQuestionNumber();
                fMaxScore = mQueInfoList.get(curQue).getFullmark();
                scores = mQueInfoList.get(curQue).getScorepoints();
            }
            //判断当前分数是否在分值范围内
            if (scores.equals(""))
                scores = "";
            else
                scores = "," + scores + ",";

            // Empty input keeps fScore at 0 and always passes.
            if (input != null && !input.isEmpty())
                fScore = checkEditText(input, fMaxScore, 0);

            String tempInput;
            // A trailing dot is dropped before the points check: "2." splits into one part and
            // contains a dot, giving "2", while "2.5" is checked whole.
            int dotNum = input.split("\\.").length;  //分割小数点
            boolean isDot = input.contains(".");
            if (dotNum == 1 && isDot) {
                int dotIndex = input.indexOf(".");
                tempInput = input.substring(0, dotIndex);
            } else
                tempInput = input;
            //分值过滤于弹窗
            if (fScore < 0 || fScore > fMaxScore || !(scores.contains("," + (tempInput) + ",") || input == null || input.isEmpty() || scores == null || scores.isEmpty())) {

                // The hint lists the score points when the input is not among them, otherwise the
                // range 0 to the maximum, e.g. "0~10".
                DecimalFormat df = new DecimalFormat("0.##");
                range = "0~" + df.format(fMaxScore);
                if (!scores.isEmpty() && !(scores.contains("," + (input) + ",")))
                    range = scores.substring(1, scores.length() - 1);
                //输出提示
                Toast.makeText(DoodleArbitrationActivity.this, "请输入" + range + "的数值", Toast.LENGTH_LONG).show();
                // Clearing the field runs this watcher again with empty input, which passes.
                if (index >= 0 && mSmallquelist.size() > 0)
                    mETSmallQueScore.get(index).setText("");
                else
                    mETTotalScore.setText("");
            } else {
                //重新设置总分
                if (index >= 0)
                    setTotalScore();
            }
            //跳转到下一个小问
            onNextQue();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Score button handler. It fills the total, the remembered stamp mark or the focused sub
     * field, then either submits at once or shows the submit button.
     */
    class SmallMarkOnclick implements View.OnClickListener {
        String mSmallMark;

        public SmallMarkOnclick(String smallmark) {
            mSmallMark = smallmark;
        }

        @Override
        public void onClick(View v) {
            // Taps that StringUtil.isFastClick flags are rejected with a notice and change
            // nothing.
            if (!StringUtil.isFastClick()) {
                if (mLVSmallQue.getChildCount() == 0) { //没有小问 => 总分输入项
                    // Without sub-questions, mode 0 writes the value as the total; modes 1 and 2
                    // only remember it for the next stamp and highlight the tapped custom button.
                    if (routineType == 0) {
                        mETTotalScore.setText(mSmallMark);
                    } else if (routineType == 1 || routineType == 2) {

                        routineMark = mSmallMark;
                        MyApplication.getInstance().ljljz = routineMark;
                        for (int i = 0; i < listBTN.size(); i++) {
                            if (listBTN.get(i) == v) {
                                listBTN.get(i).setBackgroundResource(R.drawable.user_btn);
                            } else {
                                listBTN.get(i).setBackgroundResource(R.drawable.btn_common_bg_f);
                            }
                        }
                    }
                } else { //当前聚焦项
                    // With sub-questions the value goes into whichever field has focus; its text
                    // watcher then validates it, recomputes the total and moves focus on.
                    View focus = DoodleArbitrationActivity.this.getWindow().getDecorView().findFocus();
                    if (focus instanceof EditText) {
                        EditText et = (EditText) focus;
                        et.setText(mSmallMark);
                    }
                }

                // The total is read after the fields are filled, so it includes this tap.
                String totalScore = mETTotalScore.getText().toString();
                // Auto-submit runs only when every sub field parses within range; with no
                // sub-questions the count is 0 and the total is sent straight away.
                if (MyApplication.getInstance().mRoutine_Mark_Remark) {
                    int invalidCount = 0;
                    int position = 0;
                    for (EditText et : mETSmallQueScore) {
                        float score = checkEditText(et.getText().toString(), mSmallquelist.get(position++).getSamllfullmark(), 0);
                        if (score < 0)
                            ++invalidCount;
                    }
                    if (invalidCount == 0) {
                        //提交分数
                        onSubmitPaper(totalScore);
                    }
                } else {
                    // Otherwise the submit button is wired and shown; it hides itself when tapped
                    // until OnSubmitTask's result brings it back in modes 1 and 2.
                    mExamSubmit = (TextView) findViewById(R.id.btn_exam_submit);
                    mExamSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setVisibility(View.GONE);
                            String totalScore = mETTotalScore.getText().toString();
                            onSubmitPaper(totalScore);
                        }
                    });
                    mExamSubmit.setVisibility(View.VISIBLE);
                }

            } else {
                //分数按钮输入过快提示
                DialogController.showMsgDialog(DoodleArbitrationActivity.this, "分数", "分数按钮点击太快，请重新点击！", null, getString(R.string.graffiti_enter), null, null);
            }
        }
    }


    /**
     * Doodle view that keeps the activity's panel in step with its pen, shape, size, color, zoomer
     * and edit mode, and clears the selection on undo and clear.
     */
    private class DoodleViewWrapper extends DoodleView {

        TextView mPaintSizeView;
        View mBtnEditMode;
        /**
         * Maps pens and shapes to their panel buttons for setSingleSelected; both constructors
         * fill the same entries.
         */
        private Map<IDoodlePen, Integer> mBtnPenIds = new HashMap<>();
        private Map<IDoodleShape, Integer> mBtnShapeIds;

        /**
         * Drawable-outside setting saved on entering edit mode; null means nothing saved.
         */
        Boolean mLastIsDrawableOutside;

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener) {
            super(context, bitmap, listener);

            mBtnPenIds.put(DoodlePen.BRUSH, R.id.btn_pen_hand);
            mBtnPenIds.put(DoodlePen.MOSAIC, R.id.btn_pen_mosaic);
            mBtnPenIds.put(DoodlePen.COPY, R.id.btn_pen_copy);
            mBtnPenIds.put(DoodlePen.ERASER, R.id.btn_pen_eraser);
            mBtnPenIds.put(DoodlePen.TEXT, R.id.btn_pen_text);
            mBtnPenIds.put(DoodlePen.BITMAP, R.id.btn_pen_bitmap);

            mBtnShapeIds = new HashMap<>();
            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);

            mPaintSizeView = (TextView) DoodleArbitrationActivity.this.findViewById(R.id.paint_size_text);

            mBtnEditMode = DoodleArbitrationActivity.this.findViewById(R.id.doodle_btn_brush_edit);
            mLastIsDrawableOutside = null;
        }

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector detector) {
            super(context, bitmap, listener, detector);

            mBtnPenIds.put(DoodlePen.BRUSH, R.id.btn_pen_hand);
            mBtnPenIds.put(DoodlePen.MOSAIC, R.id.btn_pen_mosaic);
            mBtnPenIds.put(DoodlePen.COPY, R.id.btn_pen_copy);
            mBtnPenIds.put(DoodlePen.ERASER, R.id.btn_pen_eraser);
            mBtnPenIds.put(DoodlePen.TEXT, R.id.btn_pen_text);
            mBtnPenIds.put(DoodlePen.BITMAP, R.id.btn_pen_bitmap);

            mBtnShapeIds = new HashMap<>();
            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);

            mPaintSizeView = (TextView) DoodleArbitrationActivity.this.findViewById(R.id.paint_size_text);

            mBtnEditMode = DoodleArbitrationActivity.this.findViewById(R.id.doodle_btn_brush_edit);
            mLastIsDrawableOutside = null;
        }

        /**
         * Remembers the outgoing pen before the switch so its size can be stored, then shows only
         * the panels that fit the new pen.
         */
        @Override
        public void setPen(IDoodlePen pen) {
            IDoodlePen lastPen = getPen();
            super.setPen(pen);
            mMosaicMenu.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.GONE);

            if (pen == DoodlePen.BITMAP || pen == DoodlePen.TEXT) {
                mEditBtn.setVisibility(View.VISIBLE);
                mShapeContainer.setVisibility(View.GONE);
                if (pen == DoodlePen.BITMAP) {
                    mColorContainer.setVisibility(View.GONE);
                } else {
                    mColorContainer.setVisibility(View.VISIBLE);
                }

            } else if (pen == DoodlePen.MOSAIC) {
                mMosaicMenu.setVisibility(View.VISIBLE);
                mShapeContainer.setVisibility(View.VISIBLE);
                mColorContainer.setVisibility(View.GONE);
            } else {
                mShapeContainer.setVisibility(View.VISIBLE);
                if (pen == DoodlePen.COPY || pen == DoodlePen.ERASER) {
                    mColorContainer.setVisibility(View.GONE);
                } else {
                    mColorContainer.setVisibility(View.VISIBLE);
                }
            }

            // The pen must have an entry in mBtnPenIds, since the Integer looked up is unboxed.
            setSingleSelected(mBtnPenIds.values(), mBtnPenIds.get(pen));

            // With an item selected, the pen only mirrors that item, so neither the size nor the
            // color is changed.
            if (mTouchGestureListener.getSelectedItem() != null) {
                mShapeContainer.setVisibility(View.GONE);
                // 选中可编辑项时，不改变大小
                return;
            }

            // Stores the outgoing pen's size and restores the incoming one's, e.g. back to 18
            // units after leaving TEXT.
            mPenSizeMap.put(lastPen, getSize());
            Float size = mPenSizeMap.get(pen);
            if (size != null) {
                mDoodle.setSize(size);
            }

            if (isEditMode()) {
                mShapeContainer.setVisibility(View.GONE);
                mColorContainer.setVisibility(View.GONE);
                mMosaicMenu.setVisibility(View.GONE);
            }

            // Brush, text and bitmap pens take their color from the color button's background,
            // which is either a plain color or a bitmap drawable.
            if (pen == DoodlePen.BRUSH) {
                Drawable drawable = mBtnColor.getBackground();
                if (drawable instanceof ColorDrawable) {
                    mDoodle.setColor(new DoodleColor(((ColorDrawable) drawable).getColor()));
                } else {
                    mDoodle.setColor(new DoodleColor(((BitmapDrawable) drawable).getBitmap()));
                }
            } else if (pen == DoodlePen.MOSAIC) {
                // Mosaic uses the remembered level, or clicks the middle button when none is set
                // yet.
                if (mMosaicLevel <= 0) {
                    mMosaicMenu.findViewById(R.id.btn_mosaic_level2).performClick();
                } else {
                    mDoodle.setColor(DoodlePath.getMosaicColor(mDoodle, mMosaicLevel));
                }
            } else if (pen == DoodlePen.COPY) {
                // Null is enough for COPY and ERASER; setColor replaces it with the canvas bitmap.
                mDoodle.setColor(null);
            } else if (pen == DoodlePen.ERASER) {
                mDoodle.setColor(null);
            } else if (pen == DoodlePen.TEXT) {
                Drawable drawable = mBtnColor.getBackground();
                if (drawable instanceof ColorDrawable) {
                    mDoodle.setColor(new DoodleColor(((ColorDrawable) drawable).getColor()));
                } else {
                    mDoodle.setColor(new DoodleColor(((BitmapDrawable) drawable).getBitmap()));
                }
            } else if (pen == DoodlePen.BITMAP) {
                Drawable drawable = mBtnColor.getBackground();
                if (drawable instanceof ColorDrawable) {
                    mDoodle.setColor(new DoodleColor(((ColorDrawable) drawable).getColor()));
                } else {
                    mDoodle.setColor(new DoodleColor(((BitmapDrawable) drawable).getBitmap()));
                }
            }
        }

        @Override
        public void setShape(IDoodleShape shape) {
            super.setShape(shape);
            // The shape must have an entry in mBtnShapeIds, since the Integer looked up is
            // unboxed.
            setSingleSelected(mBtnShapeIds.values(), mBtnShapeIds.get(shape));
        }

        /**
         * Keeps the seek bar, the size label and any selected item in step with the size; the seek
         * bar's own listener returns early when the size already matches.
         */
        @Override
        public void setSize(float size) {
            super.setSize(size);
            mEditSizeSeekBar.setProgress((int) size);
            mPaintSizeView.setText("" + (int) size);

            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setSize(getSize());
            }
        }

        @Override
        public void setColor(IDoodleColor color) {
            IDoodlePen pen = getPen();
            // COPY and ERASER always paint with the canvas bitmap, whatever color is passed; it is
            // replaced only when the current color is not already that bitmap.
            if (pen == DoodlePen.COPY || pen == DoodlePen.ERASER) {
                if (!(getColor() instanceof DoodleColor)
                        || ((DoodleColor) getColor()).getBitmap() != mDoodle.getBitmap()) {
                    super.setColor(new DoodleColor(mDoodle.getBitmap()));
                }
            } else {
                super.setColor(color);
            }

            DoodleColor doodleColor = null;
            if (color instanceof DoodleColor) {
                doodleColor = (DoodleColor) color;
            }

            // Only pens that allow a color repaint the color button, with a color or a bitmap
            // background, and pass a copy to the selected item.
            if (doodleColor != null && canChangeColor(pen)) {
                if (doodleColor.getType() == DoodleColor.Type.COLOR) {
                    mBtnColor.setBackgroundColor(doodleColor.getColor());
                } else if (doodleColor.getType() == DoodleColor.Type.BITMAP) {
                    mBtnColor.setBackgroundDrawable(new BitmapDrawable(doodleColor.getBitmap()));
                }
                if (mTouchGestureListener.getSelectedItem() != null) {
                    mTouchGestureListener.getSelectedItem().setColor(getColor().copy());
                }
            }

            // A mosaic color whose level differs from the remembered one clicks the matching level
            // button; that handler sets mMosaicLevel and calls setColor again with an equal level,
            // which ends the loop.
            if (doodleColor != null && pen == DoodlePen.MOSAIC && doodleColor.getLevel() != mMosaicLevel) {
                switch (doodleColor.getLevel()) {
                    case 5:
                        DoodleArbitrationActivity.this.findViewById(R.id.btn_mosaic_level1).performClick();
                        break;
                    case 20:
                        DoodleArbitrationActivity.this.findViewById(R.id.btn_mosaic_level2).performClick();
                        break;
                    case 50:
                        DoodleArbitrationActivity.this.findViewById(R.id.btn_mosaic_level3).performClick();
                        break;
                }
            }
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
            // The zoomer button shows the state, and turning it on shows the scale, e.g. "x2.5".
            DoodleArbitrationActivity.this.findViewById(R.id.btn_zoomer).setSelected(enable);
            if (enable) {
                Toast.makeText(DoodleArbitrationActivity.this, "x" + mDoodleParams.mZoomerScale, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean undo() {
            // Clears the selection first so the stashed pen settings return before the item goes
            // away.
            mTouchGestureListener.setSelectedItem(null);
            return super.undo();
        }

        @Override
        public void clear() {
            super.clear();
            // Clears the selection after clearing, restoring the pen settings.
            mTouchGestureListener.setSelectedItem(null);
        }

        /**
         * Entering edit mode saves the drawable-outside setting, allows drawing outside and hides
         * the panels. Leaving restores the setting, centers the image, reapplies the current pen
         * when nothing is selected, clears the selection and shows the pen, size and undo
         * controls.
         */
        @Override
        public void setEditMode(boolean editMode) {
            if (editMode == isEditMode()) {
                return;
            }
            super.setEditMode(editMode);
            mBtnEditMode.setSelected(editMode);

            if (editMode) {
                mLastIsDrawableOutside = mDoodle.isDrawableOutside();
                mDoodle.setIsDrawableOutside(true);
                mPenContainer.setVisibility(View.GONE);
                mShapeContainer.setVisibility(View.GONE);
                mSizeContainer.setVisibility(View.GONE);
                mColorContainer.setVisibility(View.GONE);
                mBtnUndo.setVisibility(View.GONE);
                mMosaicMenu.setVisibility(View.GONE);
            } else {
                if (mLastIsDrawableOutside != null) {
                    mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
                }
                mTouchGestureListener.center();
                if (mTouchGestureListener.getSelectedItem() == null) {
                    setPen(getPen());
                }
                mTouchGestureListener.setSelectedItem(null);
                mPenContainer.setVisibility(View.VISIBLE);
                mSizeContainer.setVisibility(View.VISIBLE);
                mBtnUndo.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Marks exactly one panel button as selected, matching by id, and unselects every other id
         * in the list.
         */
        private void setSingleSelected(Collection<Integer> idList, int selectedId) {
            for (int id : idList) {
                if (id == selectedId) {
                    DoodleArbitrationActivity.this.findViewById(id).setSelected(true);
                } else {
                    DoodleArbitrationActivity.this.findViewById(id).setSelected(false);
                }
            }
        }
    }
}
