// Stand-in for the Doodle library (cn.hzw.doodle): the settings a doodle screen is started with.
package cn.hzw.doodle;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import cn.hzw.doodle.core.IDoodle;

public class DoodleParams implements Parcelable {
    public enum DialogType {COLOR_PICKER, SAVE}

    /** Returns true when it showed its own dialog in place of the screen's. */
    public interface DialogInterceptor {
        boolean onShow(Activity activity, IDoodle doodle, DialogType dialogType);
    }

    public static DialogInterceptor sDialogInterceptor;

    public String mImagePath;
    public String mSavePath;
    public boolean mSavePathIsDir;
    public boolean mIsFullScreen;
    public boolean mIsDrawableOutside;
    public boolean mSupportScaleItem = true;
    public float mZoomerScale = 2f;
    public float mPaintPixelSize = -1;
    public float mPaintUnitSize = -1;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
    public int mPaintColor = Color.RED;

    public static DialogInterceptor getDialogInterceptor() {
        return sDialogInterceptor;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            DoodleParams params = new DoodleParams();
            params.mImagePath = in.readString();
            params.mSavePath = in.readString();
            params.mSavePathIsDir = in.readInt() == 1;
            params.mIsFullScreen = in.readInt() == 1;
            params.mIsDrawableOutside = in.readInt() == 1;
            params.mSupportScaleItem = in.readInt() == 1;
            params.mZoomerScale = in.readFloat();
            params.mPaintPixelSize = in.readFloat();
            params.mPaintUnitSize = in.readFloat();
            params.mMinScale = in.readFloat();
            params.mMaxScale = in.readFloat();
            params.mPaintColor = in.readInt();
            return params;
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
        dest.writeFloat(mZoomerScale);
        dest.writeFloat(mPaintPixelSize);
        dest.writeFloat(mPaintUnitSize);
        dest.writeFloat(mMinScale);
        dest.writeFloat(mMaxScale);
        dest.writeInt(mPaintColor);
    }
}
