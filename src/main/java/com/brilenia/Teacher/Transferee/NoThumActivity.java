/*
 * Shows each URL of the "imageList" extra as a full-width picture loaded by ImageLoader, then
 * gives every picture a click that opens it in the Transferee viewer. The URL travels on each
 * ImageView's tag from initView to the click listener. The listeners can only be attached after
 * BaseActivity1 has run initView.
 */
package com.brilenia.Teacher.Transferee;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The answer-sheet pictures of the "imageList" extra, one under another; a tap opens one full screen. */
public class NoThumActivity extends BaseActivity1 {

	private ArrayList<String> imageList;
	private LinearLayout images;

	@Override
	protected int getContentView() {
		// Read here because this hook runs first in onCreate. The intent must carry the extra;
		// otherwise imageList is null and the loop in initView throws.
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
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.nothum_title);
		images = (LinearLayout) findViewById(R.id.ll_images_nothum);
		for (String url : imageList) {
			ImageView iv = new ImageView(this);
			// With a MATCH_PARENT width and a WRAP_CONTENT height, this lets the height follow the
			// picture's aspect ratio.
			iv.setAdjustViewBounds(true);
			iv.setTag(url);
			images.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(url, iv, options);
		}
	}

	@Override
	protected void testTransferee() {
		for (int i = 0; i < images.getChildCount(); i++) {
			images.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = (String) v.getTag();
					transferee.apply(TransferConfig.build().bindImageView((ImageView) v, url, url))
							.show(new Transferee.OnTransfereeStateChangeListener() {
								@Override
								public void onShow() {
								}

								@Override
								public void onDismiss() {
								}
							});
				}
			});
		}
	}
}
