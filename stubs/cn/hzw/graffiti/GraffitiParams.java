// Stand-in for the Graffiti library (cn.hzw.graffiti): what a graffiti screen is started with.
package cn.hzw.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiParams implements Parcelable {
    public String mImagePath;
    public float mPaintSize;

    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            GraffitiParams params = new GraffitiParams();
            params.mImagePath = in.readString();
            params.mPaintSize = in.readFloat();
            return params;
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two fields are parceled; the library's params carry more options.
        dest.writeString(mImagePath);
        dest.writeFloat(mPaintSize);
    }
}
