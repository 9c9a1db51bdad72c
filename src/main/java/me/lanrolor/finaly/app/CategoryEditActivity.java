/*
 * Lets the user rename, re-icon, add, delete and reorder categories in a draggable list, then
 * replace the stored categories with the list's contents. initList loads every category and hands
 * them to the adapter; item clicks open showEditDialog for that position. The edit and add dialogs
 * share one layout, and their button listeners each receive this activity, plus a position for
 * edit and delete. Choosing save deletes all stored categories and writes back the adapter's types
 * in list order, then closes.
 */
package me.lanrolor.finaly.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.adapter.DragTypeAdapter;
import me.lanrolor.finaly.adapter.IconAdapter;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.widget.DragListView;

/**
 * 类别编辑AC界面
 * 
 */
public class CategoryEditActivity extends SwipeBackActivity {
	/**
	 * Replaced each time an edit or add dialog opens, so these always refer to the views of the
	 * latest dialog.
	 */
	EditText describeEdit;
	TypeDao typeDao;
	Spinner iconSpinner;
	/**
	 * Filled by initList; the positions passed to the dialogs index into this list.
	 */
	List categories;
	private DragListView listView;
	DragTypeAdapter adapter = null;

	private void initList() {
		categories = typeDao.queryAll();
		listView = (DragListView) findViewById(R.id.category_listview);
		adapter = new DragTypeAdapter(this, categories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	public void showEditDialog(int position) {
		// position must be a valid index into categories as loaded by initList.
		Category editCategory = (Category) categories.get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.add_category_dialog, null);

		builder.setView(layout);
		this.describeEdit = ((EditText) layout.findViewById(R.id.edit_describe));
		this.describeEdit.setText(editCategory.getDescribe());
		iconSpinner = (Spinner) layout.findViewById(R.id.icon_spinner);

		IconAdapter adapter = new IconAdapter(this);
		this.iconSpinner.setAdapter(adapter);
		List items = adapter.getItems();
		// Preselects the first icon whose "value" equals the app icon map's entry for this
		// category's icon; with no match the spinner stays on its default item.
		for (int i = 0; i < items.size(); i++) {
			if (((Map) items.get(i)).get("value").equals(
					MyApplication.getInstance().getIconMap().get(editCategory.getImageId()))) {
				this.iconSpinner.setSelection(i);
				break;
			}
		}
		builder.setTitle("编辑");
		// The confirm and delete listeners get the position so they can act on the same list
		// entry.
		builder.setPositiveButton("确定", new CategoryEditConfirmListener(this,
				position));
		builder.setNeutralButton("取消", new CategoryNeutralListener(this));
		builder.setNegativeButton("删除", new CategoryDeleteListener(this,
				position));
		builder.show();
	}

	/**
	 * 删除提示对话框
	 */
	protected void showDeleteConfirm(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		// CategoryDeleteConfirmListener receives the position chosen in the edit dialog.
		builder.setPositiveButton("确认删除", new CategoryDeleteConfirmListener(
				this, position));
		builder.setNegativeButton("取消", new CategoryCancelListener(this));
		builder.create().show();
	}

	/**
	 * Unlike showEditDialog, the text field starts empty and no icon is preselected.
	 */
	public void showAddDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.add_category_dialog, null);

		builder.setView(layout);
		this.describeEdit = ((EditText) layout.findViewById(R.id.edit_describe));
		iconSpinner = (Spinner) layout.findViewById(R.id.icon_spinner);
		IconAdapter adapter = new IconAdapter(this);
		iconSpinner.setAdapter(adapter);

		builder.setTitle("编辑");
		builder.setPositiveButton("确定", new AddCategoryListener(this));
		builder.setNegativeButton("取消", new CategoryDismissListener(this));

		builder.show();
	}

	/**
	 * 菜单管理器
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.category_edit_menu, menu);
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.category_edit);

		// The store must exist before initList, which queries it.
		this.typeDao = new TypeDao(this);
		initList();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.add_category:
			this.showAddDialog();
			break;
		case R.id.save_category:
			// The adapter's types carry any drag reordering; the store is cleared first, then
			// written back in that order.
			List types = this.adapter.getTypes();
			this.typeDao.deleteAll();
			this.typeDao.saveAll(types);
			finish();
			break;
		}
		// Home returns directly; add and save fall through to the superclass, which receives the
		// item as well.
		return super.onOptionsItemSelected(item);
	}

}
