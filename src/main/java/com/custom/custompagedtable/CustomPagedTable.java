/*
 * Builds a paged table widget as a vertical stack: a title, a horizontal scroller holding header
 * and row containers, a single-line footprint text, and a toolbar with total-row text, four
 * navigation buttons, a page spinner and page-count text. Row data arrives as lists of Object[]
 * through setTableContent and header text through setTableHeader, each separated by HLine rules.
 * Column widths come from measuring cell text with a Paint at cellTextSize and are scaled to fill
 * an exact width, and rows per page can be derived from an exact height. Package-level static
 * helpers take the table as a parameter and change its state; the listeners created in initViews
 * receive this instance.
 */
package com.custom.custompagedtable;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomPagedTable extends LinearLayout {
	/**
	 * Measures the string in pixels with a Paint set to fontSize and rounds to nearest, so 37.6
	 * becomes 38. Unlike the instance overload, it adds no cell padding.
	 */
	public static int getTextMeasureWidth(Context ctx, String string, float fontSize) {
		// 创建画笔
		Paint p = new Paint();
		// 指定字体的大小，像素为单位
		p.setTextSize(fontSize);
		// 测量
		double width = p.measureText(string);
		// 返回所测量文字宽度
		return (int) (width + 0.5);
	}

	Context context;
	boolean autoMeasureRows;
	boolean[] selectedRows;
	TableDataAdapter adapter;
	float cellTextSize;
	int cellTextColor;
	/**
	 * Its length is the column count: 5 after initViews, replaced by setTableCol, setTableSize or
	 * setCustomTableHeader, and refilled by setTableMeasuredColWidth.
	 */
	int[] colWidths;
	boolean contentSelectable;
	boolean needsRedraw;
	LinearLayout headerContainer;
	private LinearLayout contentContainer;
	Spinner pageSpinner;
	int pageStartRow = 0;
	int pageEndRow = 0;
	/**
	 * Written by setTableRow, setTableSize and setSingleRowPerPage, and by measureRowsPerPage when
	 * the height is exact.
	 */
	int rowsPerPage;
	TextView totalRowsView;
	TextView pageCountView;
	int totalRows;
	boolean customHeaderSet;
	int borderThickness;
	int borderColor;
	TextView titleView;
	TextView footPrintView;
	LinearLayout toolbar;

	private boolean horizontallyScrolling;

	/**
	 * Recorded in onMeasure. setTableMeasuredColWidth reads the width mode and measureRowsPerPage
	 * reads the height mode.
	 */
	private int widthMeasureMode;
	int heightMeasureMode;

	int paddingLeft;
	int paddingRight;
	int paddingTop;
	int paddingBottom;

	private LayoutListener layoutListener;

	public CustomPagedTable(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public CustomPagedTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public CustomPagedTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	static void clearNeedsRedraw(CustomPagedTable table) {
		table.needsRedraw = false;
	}

	/**
	 * Defaults are set before the views are built. Sizes are converted from dp and sp to pixels
	 * here, so all later measuring works in pixels.
	 */
	private void initViews(final Context context) {
		// 水平滚动
		horizontallyScrolling = false;

		// 自动测量行数
		autoMeasureRows = true;

		customHeaderSet = false;

		contentSelectable = false;

		needsRedraw = true;

		// 单元格字体大小
		cellTextSize = DisplayUtil.sp2px(this.context, 14);
		// 单元格字体颜色
		cellTextColor = 0xFF000000;

		borderThickness = Math.round(DisplayUtil.dip2px(this.context, 1));

		// 边框颜色
		borderColor = 0xFF0000FF;

		pageStartRow = 0;

		pageEndRow = 0;

		// This 3dp value replaces the 1dp one set above, so a new table starts with 3dp borders
		// until setBorderThickness is called.
		borderThickness = DisplayUtil.dip2px(this.context, 3);
		layoutListener = new LayoutListener(this);

		// 单元格的内边距
		paddingLeft = DisplayUtil.dip2px(this.context, 10);
		paddingRight = DisplayUtil.dip2px(this.context, 10);
		paddingTop = DisplayUtil.dip2px(this.context, 5);
		paddingBottom = DisplayUtil.dip2px(this.context, 5);

		colWidths = new int[5];

		borderColor = 0xFF0000FF;

		// 最外层的布局
		LinearLayout pageLayout;

		pageLayout = new LinearLayout(context);
		LayoutParams pageLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pageLayout.setLayoutParams(pageLayoutLp);
		pageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		addView(pageLayout);

		// 本模板 的标题
		titleView = new TextView(context);
		LayoutParams titleViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleViewLp);
		pageLayout.addView(titleView);
		// 创建水平滚动
		HorizontalScrollView hsv;
		hsv = new HorizontalScrollView(context);
		LayoutParams hsvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hsv.setLayoutParams(hsvLp);
		pageLayout.addView(hsv);

		// 创建内容布局
		LinearLayout contentLayout;
		contentLayout = new LinearLayout(context);
		LayoutParams contentLayoutLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentLayoutLp);
		contentLayout.setClickable(true);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// HorizontalScrollView takes only one direct child, so header and rows share contentLayout
		// and scroll sideways together.
		hsv.addView(contentLayout);
		// 创建头部容器
		headerContainer = new LinearLayout(context);
		LayoutParams headerContainerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerContainer.setLayoutParams(headerContainerLp);
		headerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(headerContainer);
		// 创建内容的容器
		contentContainer = new LinearLayout(context);
		LayoutParams contentContainerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentContainer.setLayoutParams(contentContainerLp);
		contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(contentContainer);

		// 水印文字
		footPrintView = new TextView(context);
		LayoutParams footprintViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		footPrintView.setLayoutParams(footprintViewLp);
		footPrintView.setSingleLine();
		// Keeps a long footprint on one line instead of wrapping.
		footPrintView.setHorizontallyScrolling(true);
		pageLayout.addView(footPrintView);

		// 页面底部一排控件
		toolbar = new LinearLayout(context);
		LayoutParams toolbarLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		toolbar.setLayoutParams(toolbarLp);
		toolbar.setGravity(Gravity.CENTER_HORIZONTAL);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		pageLayout.addView(toolbar);

		// 文字：总共n条数据
		totalRowsView = new TextView(context);
		LayoutParams totalRowsViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		totalRowsView.setLayoutParams(totalRowsViewLp);
		totalRowsView.setText("总共n条数据");
		toolbar.addView(totalRowsView);
		// 翻页按钮文字
		String[] btnText = { "首页", "上一页", "下一页", "尾页" };
		// Button idx 0 to 3 is handed to NavButtonListener in the order first, previous, next,
		// last. After idx 1 the page label and spinner are inserted, so the toolbar reads total,
		// first, previous, label, spinner, next, last, page count.
		for (int idx = 0; idx < btnText.length; idx++) {
			// 翻页按钮
			Button b = new Button(context);
			LayoutParams bLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			b.setLayoutParams(bLp);
			StateListDrawable sld = new StateListDrawable();
			// Pressed shows a translucent black overlay. Otherwise 0x000000 has zero alpha, so the
			// button background is fully transparent.
			sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0x50000000));
			sld.addState(new int[] { -android.R.attr.state_pressed }, new ColorDrawable(0x000000));
			// View.setBackground exists only from API 16, so older releases use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				b.setBackgroundDrawable(sld);
			} else {
				b.setBackground(sld);
			}
			b.setClickable(true);
			b.setText(btnText[idx]);
			b.setOnClickListener(new NavButtonListener(this, idx));
			toolbar.addView(b);
			if (1 == idx) {
				// 页码
				TextView pageNoText = new TextView(context);
				LayoutParams pageNoTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pageNoText.setLayoutParams(pageNoTextLp);
				pageNoText.setLeft(DisplayUtil.dip2px(context, 10));
				pageNoText.setText("页码：");
				toolbar.addView(pageNoText);

				// 页码下拉框
				pageSpinner = new Spinner(context);
				LayoutParams pageSpinnerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pageSpinner.setLayoutParams(pageSpinnerLp);
				pageSpinner.setRight(DisplayUtil.dip2px(context, 10));
				pageSpinner.setOnItemSelectedListener(new PageSelectListener(this));
				toolbar.addView(pageSpinner);
			}
		}
		// 文字：共n页
		pageCountView = new TextView(context);
		LayoutParams pageCountViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pageCountView.setLayoutParams(pageCountViewLp);
		pageCountView.setText("共n页");
		toolbar.addView(pageCountView);

	}

	// 根据控件高度计算每页可显示的行数
	static void measureRowsPerPage(CustomPagedTable table) {
		// Only an EXACTLY height changes rowsPerPage; with other height modes the previous value
		// stays. Title and footprint heights come from the last layout pass and read 0 before the
		// first one.
		int height = table.getMeasuredHeight();
		Paint p = new Paint();
		p.setTextSize(table.cellTextSize);
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// 行高：文字高度加上下内边距
		int rowHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top) + table.paddingTop + table.paddingBottom;
		if (table.heightMeasureMode == MeasureSpec.EXACTLY) {
			double toolbarHeight = DisplayUtil.sp2px(table.context, 40);
			int available = Math.max(height - (int) Math.round(toolbarHeight * 1.5) - table.titleView.getHeight()
					- table.footPrintView.getHeight() - (table.borderThickness << 1), 0);
			int contentHeight;
			if (table.customHeaderSet) {
				contentHeight = available - table.headerContainer.getHeight();
			} else {
				contentHeight = available - rowHeight;
			}
			// 减去标题栏高度
			TypedValue tv = new TypedValue();
			// The action bar height is subtracted only if the theme defines actionBarSize. Example
			// with border 3: height 1000 minus toolbar 60 (40 times 1.5), title 50, footprint 30
			// and borders 6 leaves 854. A 20px text height plus 5 and 5 padding gives rowHeight
			// 30, so the default header leaves 824 and a 56px action bar leaves 768. Then 768/33
			// floors to 23 rows, and a negative remainder clamps to 0 rows.
			table.rowsPerPage = (int) Math.floor((float) Math.max(table.context.getTheme()
					.resolveAttribute(android.R.attr.actionBarSize, tv, true)
					? contentHeight - TypedValue.complexToDimensionPixelSize(tv.data, table.getResources().getDisplayMetrics())
					: contentHeight, 0) / (rowHeight + table.borderThickness));
		}
	}

	static void setSingleRowPerPage(CustomPagedTable table) {
		table.rowsPerPage = 1;
	}

	static void invalidateTable(CustomPagedTable table) {
		table.superInvalidate();
	}

	/**
	 * Rebuilds all rows: one RowView per Object[], with an index counting from 0 within this list,
	 * each followed by an HLine in the current border color and thickness. An empty list leaves no
	 * rows, and an element that is not an Object[] throws ClassCastException.
	 */
	final void setTableContent(ArrayList p_rowData) {
		contentContainer.removeAllViews();
		int rowIdx = 0;
		for (Object[] rowData : (ArrayList<Object[]>) p_rowData) {
			RowView row = new RowView(this, context, rowData, rowIdx++);
			contentContainer.addView(row);
			HLine line = new HLine(context);
			line.setBorder(borderColor, borderThickness);
			contentContainer.addView(line);
		}
	}

	/**
	 * Does nothing while a custom header is set. Otherwise it draws rule, header row and rule,
	 * passing -1 as the row index, outside the 0-based indices of content rows.
	 */
	final void setTableHeader(String[] p_colHeaders) {
		if (customHeaderSet) {
			return;
		}
		headerContainer.removeAllViews();

		HLine line1 = new HLine(context);
		line1.setBorder(borderColor, borderThickness);
		headerContainer.addView(line1);

		headerContainer.addView(new RowView(this, context, p_colHeaders, -1));

		HLine line2 = new HLine(context);
		line2.setBorder(borderColor, borderThickness);
		headerContainer.addView(line2);
	}

	final void setTableMeasuredColWidth(PageData pageData) {
		// The width is read first; nothing else happens while a custom header supplies its own
		// widths.
		int width = getMeasuredWidth();
		if (customHeaderSet) {
			return;
		}
		// Header strings are measured together with the page rows in a new list, so pageData.rows
		// itself is not changed.
		ArrayList rowsWithHeaders = new ArrayList(pageData.rows);
		rowsWithHeaders.add(pageData.colHeaders);

		colWidths = getTextMeasuredColWidth(rowsWithHeaders, colWidths.length);

		int acc = 0;
		for (int i = 0; i < colWidths.length; i++) {
			acc += colWidths[i];
		}
		// Natural widths are kept when horizontal scrolling is on and they already fill the width,
		// or when the width is not EXACTLY. In the second case the measured width becomes their
		// sum plus colWidths.length + 1 borders.
		if ((horizontallyScrolling && acc >= width - borderThickness * (colWidths.length + 1)) || widthMeasureMode != MeasureSpec.EXACTLY) {
			if (widthMeasureMode != MeasureSpec.EXACTLY) {
				setMeasuredDimension(acc + borderThickness * (colWidths.length + 1), getMeasuredHeight());
			}
			return;
		}
		// Otherwise columns are scaled to fill the space left after colWidths.length + 1 borders,
		// shrinking them if they are wider. For example, natural 100, 200, 100 in a 700px view
		// with 3px borders leave 688, giving 172, 344 and 172. Rounding each column can make the
		// total differ from the space by a pixel or so.
		width = Math.max(width - borderThickness * (colWidths.length + 1), 0);
		for (int i = 0; i < colWidths.length; i++) {
			colWidths[i] = Math.round(((float) colWidths[i] / acc) * width);
		}

	}

	/**
	 * The header area stays empty until setTableHeader runs again, and colWidths keep the custom
	 * widths until they are re-measured.
	 */
	public final void clearCustomTableHeader() {

		customHeaderSet = false;

		headerContainer.removeAllViews();
	}

	public final void enableAutoMeasureRows() {
		autoMeasureRows = true;
	}

	public int getTextMeasureWidth(String string) {
		return getTextMeasureWidth(context, string, cellTextSize) + paddingLeft + paddingRight;
	}

	/**
	 * Each column's width is the widest rounded toString() measurement of its cells across rows,
	 * plus left and right padding. A null cell throws NullPointerException and a row longer than
	 * colCount throws ArrayIndexOutOfBoundsException; shorter rows are allowed.
	 */
	public int[] getTextMeasuredColWidth(ArrayList rowData, int colCount) {
		int[] colWidths = new int[colCount];

		Paint p = new Paint();
		p.setTextSize(cellTextSize);
		for (int i = 0; i < colWidths.length; i++) {
			colWidths[i] = 0;
		}
		for (Object[] row : (ArrayList<Object[]>) rowData) {
			for (int j = 0; j < row.length; j++) {
				double width = p.measureText(row[j].toString());
				int cellWidth = (int) (width + 0.5);
				if (cellWidth > colWidths[j]) {
					colWidths[j] = cellWidth;
				}
			}
		}

		for (int i = 0; i < colWidths.length; i++) {
			colWidths[i] += paddingLeft + paddingRight;
		}

		return colWidths;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The layout listener is added on attach and removed on detach, so it runs only while the
		// view is in a window.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// removeGlobalOnLayoutListener is the method name before API 16.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		} else {
			getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the default pass, the measured size is forced to the spec sizes whatever the mode,
		// so wrap_content takes the parent's limit. setTableMeasuredColWidth may later replace the
		// width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	public void reDraw() {
		// Layout and drawing run later, so both passes see needsRedraw already true.
		requestLayout();
		needsRedraw = true;
		invalidate();
	}

	public final void setAdapter(TableDataAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Border color and thickness apply only to HLine rules created afterwards; existing rules keep
	 * their values until rows or header are rebuilt.
	 */
	public final void setBorderColor(int color) {
		borderColor = color;
	}

	public final void setBorderThickness(int thickness) {
		borderThickness = thickness;
	}

	/**
	 * The parameter order is left, top, bottom, right.
	 */
	public final void setCellPadding(int paddingLeft, int paddingTop, int paddingBottom, int paddingRight) {
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
	}

	public final void setCellTextColor(int color) {
		cellTextColor = color;
	}

	/**
	 * The size is in pixels, as Paint.setTextSize takes it in the measuring code.
	 */
	public final void setCellTextSize(float textSize) {
		cellTextSize = textSize;
	}

	/**
	 * Marks the header as custom, so setTableHeader and setTableMeasuredColWidth leave the header
	 * and widths alone. The widths are cloned, so later edits to the caller's array have no
	 * effect, and their count sets the column count.
	 */
	public final void setCustomTableHeader(View header, int[] colWidths) {
		customHeaderSet = true;
		headerContainer.removeAllViews();
		HLine line1 = new HLine(context);
		line1.setBorder(borderColor, borderThickness);
		headerContainer.addView(line1);
		headerContainer.addView(header);

		HLine line2 = new HLine(context);
		line2.setBorder(borderColor, borderThickness);
		headerContainer.addView(line2);
		this.colWidths = colWidths.clone();
	}

	/**
	 * Takes pixels and converts them to sp because TextView.setTextSize(float) reads its argument
	 * as sp.
	 */
	public final void setFootPrintTextSize(float textSize) {
		footPrintView.setTextSize(DisplayUtil.px2sp(context, textSize));
	}

	public final void setTableCol(int colCount) {
		this.colWidths = new int[colCount];
	}

	public final void setTableContentSelectable(boolean selectable) {
		contentSelectable = selectable;
	}

	public final void setTableFootPrint(String footPrint) {
		footPrintView.setText(footPrint);
	}

	public final void setTableHorizontallyScrolling(boolean horizontallyScrolling) {
		this.horizontallyScrolling = horizontallyScrolling;
	}

	/**
	 * Fixing the row count also turns off autoMeasureRows, which setTableSize does not do.
	 */
	public final void setTableRow(int rows) {
		rowsPerPage = rows;
		autoMeasureRows = false;
	}

	public final void setTableSize(int rows, int colCount) {
		rowsPerPage = rows;
		colWidths = new int[colCount];
	}

	public final void setTableTitle(String title) {
		titleView.setText(title);
	}

	public final void setTitleTextSize(float textSize) {
		titleView.setTextSize(DisplayUtil.px2sp(context, textSize));
	}

	/**
	 * Lets the static invalidateTable reach View.invalidate for a given instance.
	 */
	private void superInvalidate() {
		super.invalidate();
	}

}
