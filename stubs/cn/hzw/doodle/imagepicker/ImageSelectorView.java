// Stand-in for the Doodle library (cn.hzw.doodle.imagepicker): a list of the gallery's pictures; a tap picks one.
package cn.hzw.doodle.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tap picks one picture at once here; the library's view is a grid that can take several
 * pictures, confirmed with a button.
 */
public class ImageSelectorView extends ListView {
    public interface ImageSelectorListener {
        void onEnter(List<String> imagePaths);

        void onCancel();
    }

    public ImageSelectorView(Context context, final ImageSelectorListener listener) {
        super(context);
        final List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, paths));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onEnter(Collections.singletonList(paths.get(position)));
            }
        });
    }
}
