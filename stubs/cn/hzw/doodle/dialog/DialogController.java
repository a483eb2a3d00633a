// Stand-in for the Doodle library (cn.hzw.doodle.dialog): the message, confirm and picture-choice dialogs.
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import cn.hzw.doodle.imagepicker.ImageSelectorView;

/**
 * Builds platform AlertDialogs from the given title and message, with the system Cancel and OK
 * texts, where the Doodle library inflates its own dialog layout and strings.
 */
public class DialogController {

    /** Shows each button whose text is given; a tap closes the dialog and calls its listener, if any. */
    public static void showMsgDialog(Activity activity, String title, String msg, String btn1Text, String btn2Text,
                                     View.OnClickListener btn1Listener, View.OnClickListener btn2Listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
        if (btn1Text != null) {
            builder.setNegativeButton(btn1Text, relay(btn1Listener));
        }
        if (btn2Text != null) {
            builder.setPositiveButton(btn2Text, relay(btn2Listener));
        }
        builder.show();
    }

    public static void showEnterCancelDialog(Activity activity, String title, String msg,
                                             View.OnClickListener enterListener, View.OnClickListener cancelListener) {
        showMsgDialog(activity, title, msg, activity.getString(android.R.string.cancel),
                activity.getString(android.R.string.ok), cancelListener, enterListener);
    }

    public static void showSelectImageDialog(Activity activity, final ImageSelectorView.ImageSelectorListener listener) {
        final AlertDialog[] dialog = new AlertDialog[1];
        ImageSelectorView view = new ImageSelectorView(activity, new ImageSelectorView.ImageSelectorListener() {
            @Override
            public void onEnter(List<String> imagePaths) {
                dialog[0].dismiss();
                listener.onEnter(imagePaths);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
        dialog[0] = new AlertDialog.Builder(activity).setView(view)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    private static DialogInterface.OnClickListener relay(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        };
    }
}
