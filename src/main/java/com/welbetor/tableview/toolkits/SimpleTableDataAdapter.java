/*
 * Turns a list of TableCellData into TextViews placed in the inherited tableDataView grid at each
 * cell's row, column and spans. Each view is styled from this adapter's text and padding fields.
 * Cells whose text holds a marker word report clicks to a listener. The setters only store values,
 * so they change views built by a later addGridLayoutView call, not views already built. The
 * listener is read at click time, so it can be set before or after the views are built.
 */
package com.welbetor.tableview.toolkits;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.welbetor.tableview.TableDataAdapter;
import com.welbetor.tableview.common.TableCellData;

import java.util.List;

public final class SimpleTableDataAdapter extends TableDataAdapter {

    /**
     * These fields hold defaults set in the constructor; padding values are pixels and textSize is
     * passed to TextView.setTextSize, so it is in sp.
     */
    private float textSize;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int typeface;
    private int textColor;
    private OnItemSelectListener listener;
    private Context context;

    public SimpleTableDataAdapter(Context context, List<TableCellData> dataList, int columnCount) {
        super(context, dataList, columnCount);
        this.context = context;
        textSize = 13;
        paddingLeft = 20;
        paddingTop = 15;
        paddingRight = 20;
        paddingBottom = 15;
        typeface = Typeface.NORMAL;
        // ARGB black with alpha 0x99, about 60 percent opaque.
        textColor = 0x99000000;
    }

    protected void addGridLayoutView(Context context, List<TableCellData> dataList) {

        this.context = context;
        int dataSize = dataList.size();
        for (int i = 0; i < dataSize; i++) {
            final TableCellData data = dataList.get(i);
            final TextView view = new TextView(context);

            // The tag is the cell's index in dataList; click handlers parse it back and pass it as
            // the listener's position.
            view.setTag(i);

            view.setText(data.getValue());

            GridLayout.Spec rowSpec = GridLayout.spec(data.getRow(), data.getRowSpan());
            GridLayout.Spec columnSpec = GridLayout.spec(data.getColumn(), data.getColumnSpan());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.setGravity(Gravity.FILL);
            //这里修改每列的宽度。
            lp.width = tableDataViewWidth * data.getColumnSpan() / columnCount;
            lp.height = GridLayout.LayoutParams.WRAP_CONTENT;

            //对TextView设置不同的背景
            if (data.getRow() % 2 == 0) {
                if(data.getRow()>0){
                    view.setBackgroundResource(R.drawable.tv_border_even);
                }else{
                    view.setBackgroundResource(R.drawable.tv_border_first_row);
                }
            } else {
                view.setBackgroundResource(R.drawable.tv_border_odd);
            }

            view.setGravity(Gravity.CENTER);
            view.setTextSize(textSize);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // Applies the style, such as bold, on top of the view's current typeface rather than
            // replacing the font family.
            view.setTypeface(view.getTypeface(), typeface);
            view.setTextColor(textColor);

            // Text containing this marker reports type 1. If the text also contains the next
            // marker, that second handler replaces this one, so the click reports type 2.
            if (data.getValue().contains("详情")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, clicks are ignored.
                        if (listener != null) {
                            listener.onItemSelect(Integer.parseInt(view.getTag().toString()),1);
                        }
                    }
                });
            }

            if (data.getValue().contains("图片")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemSelect(Integer.parseInt(view.getTag().toString()),2);
                        }
                    }
                });
            }

            tableDataView.addView(view, lp);
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPaddings(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Receives the clicked cell's dataList index and type 1 or 2, chosen by which marker word the
     * cell text contains.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position,int type);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        listener = onItemSelectListener;
    }
}
