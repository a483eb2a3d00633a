// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators):
// a rounded bar under the selected title, yOffset above the bottom.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineHeight, mRoundRadius, mYOffset;
    private View mSelectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    /** The bar takes the first color. */
    public void setColors(Integer... colors) {
        // The library instead picks colors[index % length] for each tab.
        mPaint.setColor(colors[0]);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        mSelectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSelectedTitle != null) {
            float bottom = getHeight() - mYOffset;
            // Spans the whole title like the library's default mode; its other modes and xOffset
            // are absent here.
            canvas.drawRoundRect(mSelectedTitle.getLeft(), bottom - mLineHeight, mSelectedTitle.getRight(), bottom,
                    mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
