// Stand-in for the Transferee image viewer (com.hitomi.tilibrary.transfer): a full-screen dialog showing the
// thumbnail at once and the original picture once it has loaded; a tap closes it.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one picture with no transition; the Transferee library animates the picture out of its
 * thumbnail and can page through several bound images.
 */
public class Transferee {
    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    private final Context mContext;
    private TransferConfig mConfig;

    private Transferee(Context context) {
        mContext = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        mConfig = config;
        return this;
    }

    public void show(final OnTransfereeStateChangeListener listener) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(mContext);
        image.setBackgroundColor(Color.BLACK);
        image.setImageDrawable(mConfig.mThumbView.getDrawable());
        ImageLoader.getInstance().displayImage(mConfig.mOriginUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.show();
        listener.onShow();
    }
}
