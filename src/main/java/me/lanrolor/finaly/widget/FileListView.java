/*
 * A list that browses the file system. Each refresh lists currentPath and shows directories first,
 * then the files that pass the extension filter. Each row is a map with img, name and path keys,
 * bound by a SimpleAdapter. Clicking a directory, "/" or ".." changes currentPath and refreshes
 * the list. Clicking a file dismisses the owning dialog through the Activity and passes the path
 * and name in a Bundle to the BundleReceiver, so the context must be that Activity.
 */
package me.lanrolor.finaly.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.app.BundleReceiver;
import me.lanrolor.finaly.app.R;

class FileListView extends ListView implements AdapterView.OnItemClickListener{
    private BundleReceiver listener = null;
    /**
     * The constructor always replaces this with its filePath argument.
     */
    private String currentPath = ROOT;
    private List items = null;
    private int dialogId = 0;
    /**
     * Matched as a substring of "." + extension + ";", so every entry needs a leading dot and a
     * trailing semicolon. An empty filter shows all files.
     */
    private String filterExtensions = null;
    private Map icons = null;

    private final static String ROOT = "/";

    public FileListView(Context context, int id, BundleReceiver listener, String suffix, Map icons, String filePath) {
        super(context);
        this.icons = icons;
        currentPath = filePath;
        // A null suffix becomes "", which turns the filter off. Lowercasing both sides makes
        // matching case-insensitive.
        filterExtensions = (suffix == null ? "" : suffix.toLowerCase());
        this.listener = listener;
        dialogId = id;
        setOnItemClickListener(this);
        refreshList();
    }

    /**
     * Returns the number of entries in currentPath. It returns -1 when listFiles gives null, for
     * example when the path is not a directory or can't be read. In that case it shows a toast and
     * leaves the current rows and adapter untouched.
     */
    private int refreshList() {
        File[] dirs = null;
        try {
            dirs = new File(currentPath).listFiles();
        }
        catch (Exception e) {
        }
        if (dirs == null) {
            Toast.makeText(getContext(), "No rights to access!",
                    Toast.LENGTH_SHORT).show();
            return -1;
        } else {
            // The same list is kept across refreshes, so click positions index the rows the
            // adapter shows.
            if (items == null) {
                items = new ArrayList(dirs
                        .length);
            }
            else {
                items.clear();
            }
        }

        List dirList = new ArrayList(dirs.length);
        List fileList = new ArrayList(dirs.length);

        // Below root, two navigation rows come first. "/" jumps to root, and ".." stores
        // currentPath so the click handler can move to its parent.
        if (!currentPath.equals(ROOT)) {
            Map map = new HashMap();
            map.put("name", "/");
            map.put("path", "/");
            map.put("img", getIcons(ROOT));
            items.add(map);

            map = new HashMap();
            map.put("name", "..");
            map.put("path", currentPath);
            map.put("img", getIcons(".."));
            items.add(map);
        }

        for (File dir : dirs) {
            if (dir.isDirectory()) {
                // A directory whose listing comes back null, such as an unreadable one, is left
                // out.
                File[] files = dir.listFiles();
                if (files != null) {
                    Map map = new HashMap();
                    map.put("name", dir.getName());
                    map.put("path", dir.getPath());
                    map.put("img", getIcons("."));
                    dirList.add(map);
                }
            }
            else if (dir.isFile()) {
                String extension = getFileExtension(dir.getName()).toLowerCase();
                // Example: with the filter ".txt;.log;", "Notes.TXT" gives "txt", so ".txt;" is
                // found and the file is shown. "README" gives "" and is hidden unless the filter
                // is empty.
                if (filterExtensions == null || filterExtensions.length() == 0 ||
                        (extension.length() > 0 && filterExtensions.indexOf("." + extension + ";") >= 0)) {
                    Map map = new HashMap();
                    map.put("name", dir.getName());
                    map.put("path", dir.getPath());
                    map.put("img", getIcons(extension));
                    fileList.add(map);
                }
            }
        }

        // Directories come before files, and each group keeps the order from listFiles with no
        // sorting.
        items.addAll(dirList);
        items.addAll(fileList);

        SimpleAdapter adapter = new SimpleAdapter(getContext(),
                items, R.layout.filedialogitem,
                new String[]{"img", "name", "path"}, new int[]{
                R.id.filedialogitem_img, R.id.filedialogitem_name,
                R.id.filedialogitem_path});
        setAdapter(adapter);
        return dirs.length;
    }

    /**
     * Returns the text after the last dot. "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and
     * "Makefile" gives "".
     */
    private String getFileExtension(String filename) {
        int dirPos = filename.lastIndexOf('.');
        if (dirPos < 0) {
            return "";
        }
        else {
            return filename.substring(dirPos + 1);
        }
    }

    /**
     * Keys used are "/" for the root row, ".." for the up row, "." for directories and the
     * lowercased extension for files. A missing key falls back to the "" entry, and then to 0.
     */
    private int getIcons(String filename) {
        int id = 0;
        if (icons != null) {
            if (icons.containsKey(filename)) {
                id = ((Integer) icons.get(filename)).intValue();
            }
            else if (icons.containsKey("")) {
                id = ((Integer) icons.get("")).intValue();
            }
        }
        return id;
    }

    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        String filePath = (String) ((Map) items.get(position)).get("path");
        String fileName = (String) ((Map) items.get(position)).get("name");

        // The "/" row resolves to null from File("/").getParent(), so it ends at ROOT. For the
        // ".." row the path is currentPath, so "/sdcard/Music" becomes "/sdcard".
        if (fileName.equals("/") || fileName.equals("..")) {
            File temp = new File(filePath);
            String tempPath = temp.getParent();
            if (tempPath != null) {
                currentPath = tempPath;
            }
            else {
                currentPath = ROOT;
            }
        }
        else {
            File dir = new File(filePath);
            if (dir.isFile()) {
                // The context must be the Activity that showed this dialog under dialogId, or the
                // cast or the dismiss fails.
                Activity activity = (Activity) getContext();
                activity.dismissDialog(dialogId);

                Bundle arguments = new Bundle();
                arguments.putString("path", filePath);
                arguments.putString("name", fileName);
                listener.receiveArguments(arguments);
                // Returning here skips the refresh, because the dialog is already dismissed.
                return;
            }
            else if (dir.isDirectory()){
                currentPath = filePath;
            }
        }
        refreshList();
    }
}
