// Stand-in for the Transferee image viewer (com.hitomi.tilibrary.transfer): which picture to open from which
// thumbnail; the thumbnail is taken from the view as it shows.
package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

public class TransferConfig {
    ImageView mThumbView;
    String mOriginUrl;

    public static TransferConfig build() {
        return new TransferConfig();
    }

    public TransferConfig bindImageView(ImageView thumbView, String thumbUrl, String originUrl) {
        mThumbView = thumbView;
        mOriginUrl = originUrl;
        return this;
    }
}
