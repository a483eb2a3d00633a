/*
 * Shows a grid of Flash items whose JSON arrives in the "data" extra, titles the screen from the
 * integer "title" extra and opens FlashPlayerActivity for the tapped item. findViewById creates
 * the adapter that processLogic fills, so it must run first.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.VideoAdapter;
import com.brilenia.Teacher.bean.Flash;
import com.brilenia.Teacher.bean.FlashInfo;

public class ToolListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView grid_video;// 视频列表
    private VideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.tools_list_gridview);
    }

    @Override
    protected void processLogic() {
        // The extra is a JSON string that Gson parses into Flash; its data list is then appended
        // to the grid.
        String data = getIntent().getStringExtra("data");
        Flash flash = new Gson().fromJson(data, Flash.class);
        videoAdapter.appendToList(flash.data);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        // Defaults to -1 when the extra is absent; any value outside 1 to 10 leaves the layout's
        // own title text.
        int title = getIntent().getIntExtra("title", -1);
        // The codes do not map to resources in order: 1 is tool_text2, 2 is tool_text10 and 6 is
        // tool_text5.
        switch (title) {
            case 1:
                tv_title_text.setText(R.string.tool_text2);
                break;
            case 2:
                tv_title_text.setText(R.string.tool_text10);
                break;
            case 3:
                tv_title_text.setText(R.string.tool_text7);
                break;
            case 4:
                tv_title_text.setText(R.string.tool_text6);
                break;
            case 5:
                tv_title_text.setText(R.string.tool_text11);
                break;
            case 6:
                tv_title_text.setText(R.string.tool_text5);
                break;
            case 7:
                tv_title_text.setText(R.string.tool_text8);
                break;
            case 8:
                tv_title_text.setText(R.string.tool_text9);
                break;
            case 9:
                tv_title_text.setText(R.string.tool_text4);
                break;
            case 10:
                tv_title_text.setText(R.string.tool_text12);
                break;
        }
        grid_video = (GridView) findViewById(R.id.video_gridview);
        videoAdapter = new VideoAdapter(this);
        grid_video.setAdapter(videoAdapter);
        grid_video.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_back:
                myfinish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, FlashPlayerActivity.class);
        // A GridView has no header rows, so position maps straight to the item, unlike the list
        // screens.
        FlashInfo info = (FlashInfo) parent.getItemAtPosition(position);
        // Only the item's workfile is passed on, under the key "flashName".
        intent.putExtra("flashName", info.workfile);
        startActivity(intent);
    }
}
