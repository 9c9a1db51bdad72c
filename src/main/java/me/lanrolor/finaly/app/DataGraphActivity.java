/*
 * Shows the expenses of a date range as a pie chart and the income as a bar chart, with totals per
 * category. The range starts as the current week. onCreate sets the layout and status bar, builds
 * the swipe-back helper and the record DAO, and starts DataGraphLoadThread. It then runs
 * initViews, initSpinner and initListeners in that order: the spinner query needs recordDao, and
 * updateCharts needs typeDao and the chart views. records, startDate and endDate are
 * package-private, so the handler, receiver, thread and click classes built with this activity can
 * reach them. The options menu shares a screenshot taken from external storage.
 */
package me.lanrolor.finaly.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import me.lanrolor.finaly.adapter.DataInfoAdapter;
import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lib.holographlibrary.BarGraph;
import me.lanrolor.finaly.lib.holographlibrary.BarItem;
import me.lanrolor.finaly.lib.holographlibrary.PieGraph;
import me.lanrolor.finaly.lib.holographlibrary.PieSlice;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackHelper;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;
import me.lanrolor.finaly.util.MapSorter;

public class DataGraphActivity extends SwipeBackActivity {

	/** Title showing the selected time range */
	TextView titleTime;
	/** Spinner layout in the bar */
	private RelativeLayout spinnerLayout;
	/** Layout holding the total texts */
	private RelativeLayout textLayout;
	/** The number of the total expend and save */
	private TextView expendText, saveText;
	/**
	 * Placeholders shown instead of the pie or bar chart when that side has no records.
	 */
	private LinearLayout expendEmptyView, saveEmptyView;
	private TypeDao typeDao;
	/** The list of the record */
	List records;
	/** Date key and current date range */
	String dateKey = "DATE_STRING", startDate = "", endDate = "";
	/** A Progress Bar */
	SmoothProgressBar progressBar;
	/** Chart views */
	private PieGraph pieGraph;
	BarGraph barGraph;
	/** Lists the expend records of the pie graph */
	ListView expendListView;
	/** The Database */
	RecordDao recordDao;
	ProgressDialog progressDialog;
	/** Helper for swipe back */
	private SwipeBackHelper swipeBackHelper;
	/**
	 * Field initializers run before onCreate, so the handler and receiver get this activity before
	 * any view or DAO exists.
	 */
	Handler handler = new DataGraphHandler(DataGraphActivity.this);
	BroadcastReceiver dateChangedReceiver = new DataGraphReceiver(DataGraphActivity.this);

	/**
	 * Request other activity to share screenshot
	 *
	 * @param context the context be on current activity
	 * @param dialogTitle the title of the chooser dialog
	 * @param subject the subject to be shared
	 * @param text the text to be shared
	 * @param path the picture path
	 */
	public static void share(Context context, String dialogTitle, String subject, String text,
							 String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A non-empty path sets the image type and stream only if it names an existing regular
		// file. Otherwise plain text is sent instead.
		if (path != null && !path.equals("")) {
			File imageFile = new File(path);
			if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(imageFile);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			} else {
				intent.setType("text/plain");
			}
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, dialogTitle));
	}

	/**
	 * Share screenshot by Share item in options menu
	 *
	 * @param type which share item is selected
	 */
	public void shareScreenshot(int type) {
		// An indeterminate, non-cancelable dialog, kept in a field so it can be closed once the
		// screenshot work ends.
		progressDialog = ProgressDialog.show(this, "Loading...", "Please wait...", true, false);
		// The fixed file under the external storage root goes as a File to ShareScreenshotThread
		// and as a path string to share.
		String filePath = Environment.getExternalStorageDirectory().getPath() +
				"/WeeklyCost/ScreenShot/share.png";
		File file = new File(filePath);
		Thread thread = new ShareScreenshotThread(this, file);
		thread.start();
		try {
			// the share below attaches the file, so it must be written first
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		share(DataGraphActivity.this,
				getResources().getString(R.string.action_share),
				getResources().getString(R.string.action_share_title),
				"我最近的消费信息~",
				filePath
		);
	}

	/**
	 * Update charts(views) with the list of record
	 * @param records the records to show
	 */
	public void updateCharts(List records) {
		pieGraph.removeSlices();
		Map<Integer, Float> expendMap = new HashMap<Integer, Float>();
		Map<Integer, Float> saveMap = new HashMap<Integer, Float>();
		// Classes -1 marks an expense and any other value counts as income. Amounts are parsed from
		// strings, so a non-numeric amount throws NumberFormatException. Example: expense records
		// of type 3 with "12.5" and "7.5" leave expendMap as {3: 20.0}.
		for (int i = 0; i < records.size(); i++) {
			Record record = (Record) records.get(i);
			if (record.getClasses() == -1) {
				if (expendMap.containsKey(record.getTypeId())) {
					float val = expendMap.get(record.getTypeId()) + Float.parseFloat(record.getFee());
					expendMap.put(record.getTypeId(), val);
				} else {
					expendMap.put(record.getTypeId(), Float.parseFloat(record.getFee()));
				}
			} else {
				if (saveMap.containsKey(record.getTypeId())) {
					float val = saveMap.get(record.getTypeId()) + Float.parseFloat(record.getFee());
					saveMap.put(record.getTypeId(), val);
				} else {
					saveMap.put(record.getTypeId(), Float.parseFloat(record.getFee()));
				}
			}
		}

		// Show the pie graph
		List<Record> recordList = new ArrayList<Record>();
		// The pie slices and the list rows both follow the order MapSorter.sort returns.
		Map<Integer, Float> sortedMap = MapSorter.sort(expendMap);
		Float totalExpend = 0F;
		for (Map.Entry<Integer, Float> entry : sortedMap.entrySet()) {
			// Each list row is a Record made only of the type id and its total as a string, for
			// DataInfoAdapter.
			recordList.add(new Record(entry.getKey(), entry.getValue().toString()));
			// getByType must find a category for every type id in the records. The color is stored
			// without the leading '#', which is added here for Color.parseColor.
			Category category = typeDao.getByType(entry.getKey());
			PieSlice slice = new PieSlice();
			totalExpend += entry.getValue();
			slice.setTitle(category.getDescribe());
			slice.setValue(entry.getValue());
			slice.setColor(Color.parseColor("#" + category.getColor()));
			pieGraph.addSlice(slice);
		}

		if (sortedMap.size() == 0) {
			expendEmptyView.setVisibility(View.VISIBLE);
		} else {
			expendEmptyView.setVisibility(View.GONE);
		}

		// Rounds to one decimal: a total of 20.46 gives round(204.6) = 205, then 205 / 10.0 =
		// 20.5.
		expendText.setText("支出情况: -" + ((Math.round(totalExpend * 10)) / 10.0F));
		pieGraph.setInnerCircleRatio(150);
		pieGraph.setPadding(5);
		pieGraph.redraw();
		DataInfoAdapter adapter = new DataInfoAdapter(DataGraphActivity.this, recordList);
		expendListView.setAdapter(adapter);

		// Show the bar graph
		Float totalSave = 0F;
		ArrayList<BarItem> items = new ArrayList<BarItem>();
		// Income bars follow HashMap iteration order, unlike the sorted expense slices.
		for (Map.Entry<Integer, Float> entry : saveMap.entrySet()) {
			Category category = typeDao.getByType(entry.getKey());
			BarItem item = new BarItem();
			int color = Color.parseColor("#" + category.getColor());
			item.setColor(color);
			item.setName(category.getDescribe());
			item.setIcon(category.getImageId());
			item.setValue(entry.getValue());
			items.add(item);
			totalSave += entry.getValue();
		}

		if (items.size() == 0) {
			saveEmptyView.setVisibility(View.VISIBLE);
		} else {
			saveEmptyView.setVisibility(View.GONE);
		}
		barGraph.setBars(items);
		// Same one-decimal rounding as the expense total.
		saveText.setText("收入情况: +" + ((Math.round(totalSave * 10)) / 10.0F));
		barGraph.redraw();
	}

	/**
	 * Falls back to the swipe back layout for views not found in the content
	 * @param id the id of view
	 * @return the view by id
	 */
	@Override
	public View findViewById(int id) {
		// Looks in the content view first and then falls back to the swipe-back helper. It returns
		// null for a missing id before swipeBackHelper is created in onCreate.
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}

		return swipeBackHelper != null ? swipeBackHelper.findViewById(id) : null;
	}

	/**
	 * Init spinner
	 */
	public void initSpinner() {
		spinnerLayout = (RelativeLayout) findViewById(R.id.bar_spinner);
		titleTime = (TextView) spinnerLayout.findViewById(R.id.title_time);

		// Resets the range to the current week and replaces records with the query result,
		// whatever the load thread has already set.
		startDate = DateUtils.getWeekStart();
		endDate = DateUtils.getWeekEnd();
		records = recordDao.queryByDateRange(startDate, endDate);

		titleTime.setText("本周");
		spinnerLayout.setOnClickListener(new DataGraphSpinnerClick(this));
	}

	/**
	 * Init Views
	 */
	public void initViews() {
		textLayout = (RelativeLayout) findViewById(R.id.text_linear_layout);
		expendEmptyView = (LinearLayout) findViewById(R.id.without_data_expend);
		saveEmptyView = (LinearLayout) findViewById(R.id.without_data_save);
		pieGraph = (PieGraph) findViewById(R.id.pie_graph);
		barGraph = (BarGraph) findViewById(R.id.bar_graph);
		expendText = (TextView) findViewById(R.id.expend_tv);
		saveText = (TextView) findViewById(R.id.save_tv);
		expendListView = (ListView) findViewById(R.id.expend_listview);
		// Created here rather than in onCreate, so updateCharts works only after initViews has
		// run.
		typeDao = new TypeDao(this);
	}

	/**
	 * Init Listeners
	 */
	public void initListeners() {
		expendListView.setOnItemClickListener(new DataGraphItemClick(this));
		barGraph.setOnBarClickedListener(new DataGraphBarClick(this));
	}

	/**
	 * Sets up the status bar, toolbar, swipe back and views
	 * @param savedInstanceState Bundle to restore activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_analyze);
		// The translucent status bar is applied only on API 19 and 20.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// Enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// Set the status bar color
		tintManager.setStatusBarTintResource(R.color.plus_color);

		/* Set the toolbar's title empty */
		initToolbar();
		// toolbar is assigned inside initToolbar, so setTitle must come after that call.
		toolbar.setTitle("");

		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.onActivityCreate();

		recordDao = new RecordDao(this);
		records = new ArrayList<Record>();

		progressBar = (SmoothProgressBar) findViewById(R.id.google_now);
		// The load thread starts before initViews and initSpinner bind the views on the UI thread.
		Thread loadThread = new DataGraphLoadThread(this);
		loadThread.start();

		initViews();
		initSpinner();
		initListeners();
		registerReceiver(dateChangedReceiver, new IntentFilter(dateKey));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dateChangedReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.data_graph_menu, menu);
		return true;
	}

	/**
	 * Click the item of menu to do it's action
	 * @param item the menu item
	 * @return the result of the superclass handling
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the activity and the share item shares a screenshot. Every branch still
		// returns the superclass result.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_item_share :
				shareScreenshot(1);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
