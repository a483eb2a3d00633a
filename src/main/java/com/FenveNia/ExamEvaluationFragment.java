/*
 * Inflates the exam evaluation layout, then on a background thread downloads a fixed placeholder
 * image. It saves that image to the gallery through ImageUtils and opens GraffitiActivity on the
 * saved file with a paint size of 20, tagged with REQ_CODE_GRAFFITI. The private helper turns a
 * content Uri into a file path by reading the MediaStore DATA column.
 */
package com.FenveNia;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;

import com.FenveNia.common.ImageUtils;
import com.brilenia.Teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExamEvaluationFragment extends Fragment{
    /**涂鸦界面请求码*/
    public static final int REQ_CODE_GRAFFITI = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exam_evaluation, container, false);

        // loadImageSync blocks until the download finishes, so this work runs off the main thread.
        // The view is returned at once and the drawing screen opens later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //涂鸦参数
                GraffitiParams params = new GraffitiParams();
                Bitmap bmp = ImageLoader.getInstance().loadImageSync("http://images.example/weschoolmp/statics/images/noimage.png");
                // 下载期间页面可能已关闭，此时不再保存和打开涂鸦
                Activity activity = getActivity();
                // getActivity() returns null once the fragment is detached, and saving needs a
                // Context, so nothing is saved or launched in that case.
                if (activity == null) {
                    return;
                }
                params.mImagePath = ImageUtils.saveImageToGallery(activity, bmp);
                Log.i("ExamFragment-images", params.mImagePath);

                params.mPaintSize = 20;     //画笔大小
                // The host activity, not this fragment, is passed as the launcher.
                GraffitiActivity.startActivityForResult(activity, params, REQ_CODE_GRAFFITI);
            }
        }).start();

        return v;
    }

    private String getRealPathFromURI(Context context,Uri contentUri) {
        String path = "";
        // On API 19 and up the Uri is read as a document id of the form "type:number". The part
        // after ':' is looked up by _ID among external images, so "image:42" queries _ID = 42.
        // Older versions query the Uri itself. The method returns "" when the first query finds no
        // row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //APi >= 19
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            String id = wholeID.split(":")[1];
            String[] column = { MediaStore.Images.Media.DATA };
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().
                    query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                            sel, new String[]{ id }, null);

            int columnIndex = cursor.getColumnIndex(column[0]) ;
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();

        } else {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);

        }
        return path;

    }
}
