/*
 * Exports every record to a CSV file on external storage and offers it through the share chooser,
 * imports records back from a chosen CSV file, and opens a confirmation for wiping all data. The
 * category list is loaded once in onCreate, and both export and import use it to map between type
 * ids and category names. Export writes a header row only when there are records, and import
 * always skips the first line, so a file written here reads back in the same column order. Results
 * reach the user as toasts and an alert built by showMessage.
 */
package me.lanrolor.finaly.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import com.afollestad.materialdialogs.MaterialDialog;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;
import me.lanrolor.finaly.widget.FileDialogFactory;

/**
 * 数据备份
 * 
 */
public class BackupActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private Button exportButton;
	private Button importButton;
	/**
	 * Id handed to showDialog for the file picker; onCreateDialog builds a picker only for this
	 * id.
	 */
	private static int importDialogId = 0;
	private LayoutInflater inflater;
	private TypeDao typeDao;
	RecordDao recordDao;
	/**
	 * Loaded once in onCreate and never reloaded here, so categories added elsewhere afterwards
	 * are not matched by getTypeIdByName until the activity is created again.
	 */
	private List categories;
	private TextView clearAllView;

	/**
	 * 数据备份AC的界面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.backup_layout);
		inflater = LayoutInflater.from(this);

		typeDao = new TypeDao(this);
		recordDao = new RecordDao(this);

		exportButton = (Button) findViewById(R.id.export_button);
		importButton = (Button) findViewById(R.id.import_button);
		exportButton.setOnClickListener(this);
		importButton.setOnClickListener(this);

		categories = typeDao.queryAll();
		clearAllView = (TextView) findViewById(R.id.clear_all_data);
		clearAllView.setOnClickListener(this);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Both the picker's start folder and exportData use this same folder, so the picker opens
		// where exports are written.
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/WeeklyCost/exportData";

		// Any other id falls through and returns null; Android keeps the built dialog per id, so
		// later showDialog calls reuse it.
		if (id == importDialogId) {
			Map<String, Integer> imgs = new HashMap<String, Integer>();
			imgs.put("/", R.drawable.ic_folder_sd);
			imgs.put("..", R.drawable.ic_action_back);
			imgs.put(".", R.drawable.ic_folder);
			imgs.put("csv", R.drawable.new_logo);
			imgs.put("", R.drawable.ic_folder_sd);
			// The ".csv;" filter limits the listed files to CSV; PathReceiverListener is given
			// this activity.
			dialog = FileDialogFactory.createFileDialog(id, this, "打开文件",
					new PathReceiverListener(this), ".csv;", imgs, path);
		}
		return dialog;
	}

	/**
	 * 分享文件
	 */
	public static void shareFile(Context context, String shareTitle,
			String msgTitle, String msgText, String file) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		// With no file, only subject and text are sent as plain text; if the path names no
		// existing regular file, no type or stream is set at all.
		if (file == null || file.equals("")) {
			intent.setType("text/plain");
		} else {
			File f = new File(file);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("text/csv");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// The new-task flag lets a Context that is not an Activity start the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, shareTitle));
	}

	/**
	 * 导出数据
	 */
	public boolean exportData(String fileName, List records) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/WeeklyCost/exportData";

		File filePath = new File(path);
		filePath.mkdirs();
		// path now holds the full file path for shareFile, while file is built from the folder and
		// name.
		path = path + "/" + fileName;
		File file = new File(filePath, fileName);

		BufferedWriter bw = null;
		try {
			int size = records.size();
			FileWriter fileWriter = new FileWriter(file);
			bw = new BufferedWriter(fileWriter);

			int titleSize = 6;
			// An empty list leaves an empty file, which is still shared; import then finds no
			// header and no rows.
			if (size > 0) {
				String[] title = new String[titleSize]; // 写入标题
				title[0] = "收支";
				title[1] = "类别";
				title[2] = "金额";
				title[3] = "备注";
				title[4] = "日期";
				title[5] = "时间";
				// Every title but the last gets a trailing comma, giving six comma-separated
				// columns.
				for (int i = 0; i < titleSize; i++) {
					if (i != 5)
						bw.write(title[i] + ",");
					else
						bw.write(title[i]);
				}
				bw.newLine();

				// A record with classes 1, a category named Food, fee 12.5, comment lunch, date d
				// and time t becomes the row "收入,Food,12.5,lunch,d,t"; any other classes writes
				// "支出".
				for (int i = 0; i < size; i++) { // 写入数据
					Record record = (Record) records.get(i);
					for (int j = 0; j < titleSize; j++) {
						switch (j) {

						case 0:
							if (record.getClasses() == 1) {
								bw.write("收入,");
							} else {
								bw.write("支出,");
							}
							break;
						case 1:
							int typeId = record.getTypeId();
							// Relies on getByType finding a category for every record's type id.
							Category c = typeDao.getByType(typeId);
							bw.write(c.getDescribe() + ",");
							break;
						case 2:
							bw.write(record.getFee() + ",");
							break;
						case 3:
							bw.write(record.getComment() + ",");
							break;
						case 4:
							bw.write(record.getDate() + ",");
							break;
						case 5:
							bw.write(record.getTime());
							break;
						}
					}
					bw.newLine();
				}
			}
			bw.flush();
			bw.close();
			// Success is reported, then the share chooser opens on the written file.
			Toast.makeText(BackupActivity.this, "导出完毕", Toast.LENGTH_LONG)
					.show();
			shareFile(this, "发送到:", "", "", path);
			return true;
		} catch (IOException e1) {
			Toast.makeText(BackupActivity.this, "导出失败", Toast.LENGTH_LONG)
					.show();
			showMessage("导出失败");
			e1.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 导入数据
	 */
	public void importData(String filePath) {
		// Records collect here and go to the database in one saveAll after the whole file is read,
		// so an exception part way through saves none of them.
		List list = new ArrayList();
		BufferedReader reader = null;
		try {
			File file = new File(filePath);
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			// Flips to true after the first line, so exactly one leading line is discarded as the
			// header.
			Boolean isTitleRow = false;
			while ((line = reader.readLine()) != null) {
				// 跳过标题行
				if (isTitleRow == false) {
					isTitleRow = true;
					continue;
				}
				// Each comma ends a field, so an empty field keeps its column; i picks the column
				// for each token.
				Scanner st = new Scanner(line).useDelimiter(",");
				int i = 0;
				Record record = new Record();
				// With currentTimeMillis 1000000 and a random part of 500, the id is "id_998507";
				// the random part, 0 to 99999, separates rows read in the same millisecond.
				record.setId("id_"
						+ (System.currentTimeMillis()
								- 1993 + (int)(Math.random() * 100000)));
				while (st.hasNext()) {
					switch (i) {
					case 0:
						// Only the exact text "支出" sets -1; any other first column is treated as
						// income, 1.
						if (st.next().equals("支出")) {
							record.setClasses(-1); // 支出
						} else {
							record.setClasses(1);
						}
						i++;
						break;
					case 1: {
						String typeName = st.next();
						// A name matching no loaded category stores -1 as the type id.
						record.setTypeId(this.getTypeIdByName(typeName));
						i++;
						break;
					}
					case 2:
						String money = st.next();
						record.setFee(money);
						i++;
						break;
					case 3:
						String remarks = st.next();
						record.setComment(remarks);
						i++;
						break;
					case 4:
						String date = st.next();
						record.setDate(date);
						i++;
						break;
					case 5:
						String time = st.next();
						record.setTime(time);
						i++;
						break;

					default:
						// 跳过多余的字段
						st.next();
						break;
					}
				}
				list.add(record);
				// Every imported record is given status 0; it is already in the list, so the saved
				// object carries it.
				record.setStatus(0);
			}

			new RecordDao(this).saveAll(list);
			reader.close();
			showMessage("导入成功！");
			return;
		} catch (Exception e) {
			e.printStackTrace();
			showMessage("出现错误请重试！");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据typeName获得typeId
	 * 
	 * @return typeId
	 */
	public int getTypeIdByName(String typeName) {
		// Linear scan over the categories loaded in onCreate; the first exact, case-sensitive
		// match on the description wins.
		for (int i = 0; i < categories.size(); i++) {
			Category c = (Category) categories.get(i);
			Log.d("typetest", "describe:" + c.getDescribe());
			Log.d("typetest", "comment:" + typeName);
			if (typeName.equals(c.getDescribe())) {
				return c.getType();
			}
		}
		// -1 means no category has this name.
		return -1;
	}

	/**
	 * 提示对话框
	 */
	protected void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		// DialogDismissListener is given this activity.
		builder.setPositiveButton("确定", new DialogDismissListener(this));
		builder.create().show();
	}

	/**
	 * 清空所有的数据
	 */
	public void showClearDataDialog() {
		// Title, warning text, confirm and cancel labels are set on the builder along with a
		// ClearDataCallback holding this activity.
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(
				this);
		dialog.title("清除所有数据")
				.content("清除所有数据后，如果没有备份无法再恢复，请谨慎操作！（建议先备份数据）")
				.positiveText("确定").negativeText("取消")
				.callback(new ClearDataCallback(this)).show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.export_button:
			Toast.makeText(BackupActivity.this, "正在导出...", Toast.LENGTH_LONG)
					.show();
			// The file name is today's date string from DateUtils followed by a fixed suffix, so a
			// second export on the same day uses the same name.
			String fileName = DateUtils.getDateString() + "所有账目导出.csv";
			// Reads all records from the database on the UI thread before writing.
			List records = this.recordDao.queryAll();
			exportData(fileName, records);
			break;
		case R.id.import_button:
			showDialog(importDialogId);
			break;
		case R.id.clear_all_data:
			this.showClearDataDialog();
			break;
		}
	}
}
