/*
 * Each page shows an ItemInfoAdapter passed in by its creator, wired into a ListView with an empty
 * view. The fragment never changes data itself. An edit goes through the host activity's result
 * with request code 1, and a deletion goes out as a broadcast carrying only the record id.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import me.lanrolor.finaly.adapter.ItemInfoAdapter;
import me.lanrolor.finaly.model.Record;

/**
 * One page of the week: the records of one day. Tapping a record opens it for editing; a long
 * press offers to delete it through the "DELETE_ACTION" broadcast that MainActivity's
 * DeleteReceiver handles.
 */
public class DayFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Stays null when the empty constructor is used; the list then gets a null adapter and shows
     * no rows.
     */
    private ItemInfoAdapter adapter;

    /** For the fragment manager, which re-creates fragments through an empty constructor. */
    public DayFragment() {
    }

    public DayFragment(ItemInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public ItemInfoAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.day_list);
        // The ListView shows this view in place of the rows whenever the adapter reports none.
        list.setEmptyView(view.findViewById(R.id.day_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AddActivity.class);
        // The Record travels as an intent extra and must therefore be serializable or parcelable.
        intent.putExtra("recordEntity", (Record) adapter.getItem(position));
        // Started by the activity, so the result reaches MainActivity.onActivityResult.
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so that the dialog's button listener, which runs after this method returns, can
        // read the record and the activity.
        final Record record = (Record) adapter.getItem(position);
        final Activity activity = getActivity();
        // The cancel button gets a null listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("删除记录")
                .setMessage("确定删除这条记录吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("DELETE_ACTION");
                        intent.putExtra("id", record.getId());
                        activity.sendBroadcast(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Returning true consumes the long press, so no ordinary item click fires after it.
        return true;
    }
}
