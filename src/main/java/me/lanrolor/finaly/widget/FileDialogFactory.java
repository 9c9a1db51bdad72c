/*
 * Builds an AlertDialog whose only content is a FileListView that starts at rootPath and carries
 * the given title. The id is handed to the list, which dismisses the dialog through the Activity
 * under that id when a file is picked.
 */
package me.lanrolor.finaly.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.Map;

import me.lanrolor.finaly.app.BundleReceiver;

public class FileDialogFactory {
    public static String dialogTag = "OpenFileDialog";

    /**
     * suffix is the extension filter, for example ".txt;.log;", and images maps icon keys to
     * Integer resource ids.
     */
    public static Dialog createFileDialog(int id, Context context, String title, BundleReceiver listener,
                                          String suffix, Map images, String rootPath){
        Dialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FileListView view = new FileListView(context, id, listener, suffix, images, rootPath);
        builder.setView(view);
        dialog = builder.create();
        dialog.setTitle(title);

        return dialog;
    }
}
