/*
 * Shows one exam image whose URL arrives as the "imagePath" extra. The image is loaded into a
 * thumbnail, then a simulated tap opens the Transferee full-size viewer on the same URL, and
 * closing that viewer finishes the activity, so the thumbnail page is never left open on its own.
 */
package com.brilenia.Teacher.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.Transferee.BaseActivity1;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExamImagesShowActivity extends BaseActivity1{
	String imageUrl;
	@Override
	protected int getContentView()
	{
		// imageUrl is only ever set here, so initView can use it only after getContentView has
		// run.
		imageUrl=getIntent().getStringExtra("imagePath");
		return R.layout.activity_exam_images_show;
	}
	@Override
	protected void testTransferee()
	{
	}
	@Override
	protected void initView()
	{
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_title_text)).setText("查看原图");
		
		final ImageView thumIv = (ImageView) findViewById(R.id.iv_thum_showimages);
		ImageLoader.getInstance().displayImage(imageUrl, thumIv, options);
		thumIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transferee.apply(
						TransferConfig.build()
								.bindImageView(thumIv, imageUrl, imageUrl)
				).show(new Transferee.OnTransfereeStateChangeListener(){
					@Override
					public void onShow() {
					}
					
					@Override
					public void onDismiss() {
						// Finishing here returns straight to the previous screen when the viewer
						// closes.
						finish();
					}
				});
			}
		});
		// open the full-size viewer right away
		thumIv.performClick();
	}
}
