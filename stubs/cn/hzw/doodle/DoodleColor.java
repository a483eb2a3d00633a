// Stand-in for the Doodle library (cn.hzw.doodle): a plain color or a bitmap painted in image coordinates
// (eraser/copy use the sheet itself, mosaic a coarsened copy of it with its level).
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {
    public enum Type {COLOR, BITMAP}

    private final Type mType;
    private final int mColor;
    private final Bitmap mBitmap;
    int mLevel;

    public DoodleColor(int color) {
        mType = Type.COLOR;
        mColor = color;
        mBitmap = null;
    }

    public DoodleColor(Bitmap bitmap) {
        mType = Type.BITMAP;
        mColor = 0;
        mBitmap = bitmap;
    }

    public Type getType() {
        return mType;
    }

    public int getColor() {
        return mColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getLevel() {
        return mLevel;
    }

    @Override
    public void config(Paint paint) {
        if (mType == Type.COLOR) {
            paint.setShader(null);
            paint.setColor(mColor);
        } else {
            paint.setColor(0xFF000000);
            paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public IDoodleColor copy() {
        DoodleColor color = mType == Type.COLOR ? new DoodleColor(mColor) : new DoodleColor(mBitmap);
        color.mLevel = mLevel;
        return color;
    }
}
