package com.brilenia.Teacher.Transferee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of the "imageList" extra, which have no thumbnails: one row per picture, and
 * the viewer opens on the first one right away.
 */
public class NoThumActivity extends BaseActivity1 {
    private ArrayList<String> imageList;

    @Override
    protected int getContentView() {
        imageList = getIntent().getStringArrayListExtra("imageList");
        return R.layout.activity_no_thum;
    }

    @Override
    protected void initView() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_text)).setText("查看图片");
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= imageList.size(); i++) {
            names.add("第" + i + "张");
        }
        ListView listView = (ListView) findViewById(R.id.lv_no_thum_images);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showImage(position);
            }
        });
    }

    @Override
    protected void testTransferee() {
        showImage(0);
    }

    private void showImage(int position) {
        String url = imageList.get(position);
        transferee.apply(TransferConfig.build().bindImageView(new ImageView(this), url, url))
                .show(new Transferee.OnTransfereeStateChangeListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }
}
