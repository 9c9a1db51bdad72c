/*
 * Shows one week of bookkeeping records as seven day pages, a daily-expense line chart and weekly
 * totals, plus a sliding side menu with a month summary against the stored budget. onCreate builds
 * the views, then loadWeek fills the parallel lists dateList and dayFragments for the week of a
 * date, and the chart, pager and budget bar read those lists. onResume repeats this for the date
 * shown in dateText. Every total comes from querying RecordDao and summing each Record's fee, with
 * classes -1 counted as expense and any other value as income. A receiver for a delete broadcast
 * is registered for the activity's lifetime.
 */
package me.lanrolor.finaly.app;

import android.annotation.TargetApi;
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;
import com.melnykov.fab.FloatingActionButton;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.lanrolor.finaly.adapter.FragmentListAdapter;
import me.lanrolor.finaly.adapter.ItemInfoAdapter;
import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;
import me.lanrolor.finaly.util.SharedPrefs;
import me.lanrolor.finaly.lib.androidcharts.LineView;
import me.lanrolor.finaly.lib.slidemenu.SlidingMenu;
import me.lanrolor.finaly.widget.MyNumberTextView;
import me.lanrolor.finaly.widget.MyProgressBar;

public class MainActivity extends AppCompatActivity{

	/**
	 * Holds the date of the page in view; onResume and updateMonthSummary parse it as yyyy-MM-dd,
	 * and sumSelectedByType and openAddActivity pass it on, so it must keep that format.
	 */
	private TextView dateText;
	private MyProgressBar weekProgressBar;
	
	private TextView monthDateText;
	private MyNumberTextView monthBudgetText,monthBudgetExpendText,monthBudgetLeaveText,monthExpendText,monthSaveText,monthBalanceText;
	private MyProgressBar monthProgressBar;
	private RelativeLayout monthExpendLayout,monthSaveLayout;
	private LinearLayout settingLayout;

	ViewPager contentViewPager;
	private ImageView nextWeekButton,previousWeekButton;
	/**
	 * Page index of the chosen day, its weekday minus one, so it also indexes dateList and the
	 * chart dots.
	 */
	private int selectedIndex;

	private LayoutInflater inflater;

	private FragmentListAdapter pagerAdapter;
	
	private MyApplication app;
	SlidingMenu slidingMenu;
	private View menuView;
	
	private Toolbar toolbar;
	private FloatingActionButton addFab;
	MaterialMenuIconToolbar materialMenu;
	
	/**
	 * The seven date strings of the loaded week, oldest first; an index here matches the pager
	 * page, dayFragments and dailyExpenses, and sumByType reads entries 0 and 6 as the week's
	 * range.
	 */
	List dateList;
	LineView lineView;

	/**
	 * One fragment per entry of dateList, each built by loadWeek around an adapter over that day's
	 * records.
	 */
	List<DayFragment> dayFragments;
	DayFragment currentFragment;
	
	RecordDao recordDao;
	
	private TextView costText;
	TextView weekExpendText,weekIncomeText;
	
	private SharedPrefs prefs;
	private String[] weekdayLabels = {"一","二","三","四","五","六","日"};
	
	private List cachedItems;
	/**
	 * The chart series: a whole-number expense per day in dateList order; onActivityResult
	 * replaces single entries in place.
	 */
	ArrayList dailyExpenses;
	
	/**
	 * Running total of expense fees across the loaded week; loadWeek resets and refills it,
	 * onActivityResult adds new expenses, and updateBudgetProgress turns it into the weekly bar.
	 */
	private Float weekExpense;
	
	private Button recommendButton;
	/**
	 * Action the delete receiver is registered for in onCreate and removed from in onDestroy.
	 */
	private String deleteAction = "DELETE_ACTION";

	ProgressDialog loadingDialog;
    
	private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);
	Handler handler = new MainHandler(this);
	private BroadcastReceiver deleteReceiver = new DeleteReceiver(this);

	/**
	 * Maps 0 to 3 onto burger, arrow, X and check in that order; any other value throws
	 * IllegalArgumentException.
	 */
	public static MaterialMenuDrawable.IconState toMenuIconState(int state) {
		switch (state) {
		case 0:
			return MaterialMenuDrawable.IconState.BURGER;
		case 1:
			return MaterialMenuDrawable.IconState.ARROW;
		case 2:
			return MaterialMenuDrawable.IconState.X;
		case 3:
			return MaterialMenuDrawable.IconState.CHECK;
		default:
			throw new IllegalArgumentException("Must be a number [0,3)");
		}
	}
	
	/**
	 * The image branch is taken only when imagePath names an existing regular file, whose Uri goes
	 * in EXTRA_STREAM as image/png; a null, empty or missing path falls back to plain text.
	 * Subject and text are attached either way.
	 */
	public static void shareContent(Context context, String title, String subject, String content, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imagePath == null || imagePath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imagePath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			} else {
				intent.setType("text/plain");
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// This flag lets the chooser start even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, title));
	}
	
	/**
	 * Needs dateList filled. Each day's expense is truncated by intValue, so 15.8 plots as 15; the
	 * week's income and expense labels are then refreshed from sumByType, rounded to one decimal.
	 */
	private void refreshLineChart(LineView lineView) {
        dailyExpenses = new ArrayList();
        int i = 0;
        for (;i < dateList.size(); i++) {
            int dailyExpense = sumExpenseOnDate((String) dateList.get(i)).intValue();
            dailyExpenses.add(Integer.valueOf(dailyExpense));
        }
		
		ArrayList dataLists = new ArrayList();
		// The chart takes a list of series; the week is its only series.
		dataLists.add(dailyExpenses);
		lineView.setDataList(dataLists);
		lineView.setShowPopup(5);
		lineView.redraw();
		weekIncomeText.setText(""+Math.round(sumByType(1)*10)/10f);
		weekExpendText.setText(""+Math.round(sumByType(-1)*10)/10f);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatusBar(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	/**
	 * Rounds to one decimal: 12.34 becomes 123.4, rounds to 123, then 12.3.
	 */
	public float roundToOneDecimal(float f){
		return Math.round(f * 10) / 10f;
	}

	/**
	 * day is the given date's position in its week, 1 to 7. The first loop adds day-1 earlier
	 * dates and the second 8-day dates from the given one on, seven in total: with day 3 the list
	 * is date-2, date-1, then date to date+4, so the given date sits at index 2, day minus one.
	 * Fees go through Float.parseFloat, so a non-numeric fee throws.
	 */
	public void loadWeek(int day, String today) {
		// All three are reset so a reload, as onResume does, replaces the previous week rather
		// than appending to it.
		dateList.clear();
		weekExpense = 0f;
		dayFragments.clear();
		
		// i counts down from day-1 to 1, so the earlier dates are added oldest first.
		for (int i = day - 1; i > 0; i--) {
			String date = DateUtils.addDays(today,-i);
			List items = recordDao.queryByDate(date);
            for (int j = 0; j < items.size(); j++) {
                Record item = (Record) items.get(j);
                if (item.getClasses() == -1){
                    weekExpense += Float.parseFloat(item.getFee());
                }
            }
			ItemInfoAdapter adapter = new ItemInfoAdapter(items, this);

			dayFragments.add(new DayFragment(adapter));
			dateList.add(date);

		}
		// Offset from the given date for the remaining pages, starting at 0 for the date itself.
		int count = 0;
		for (int i = day; i <= 7; i++) {
			String date = DateUtils.addDays(today,count);
			List items = recordDao.queryByDate(date);
            for (int j = 0; j < items.size(); j++) {
                Record item = (Record) items.get(j);
                if (item.getClasses() == -1){
                    weekExpense += Float.parseFloat(item.getFee());
                }
            }
			ItemInfoAdapter adapter = new ItemInfoAdapter(items, this);
			dayFragments.add(new DayFragment(adapter));
			dateList.add(date);
			count++;
		}

	}

	/**
	 * Needs loadWeek to have run: the adapter wraps the current dayFragments, and the selected
	 * page is the date's weekday minus one, the index loadWeek gave that date. The cost text is
	 * filled for the device's current date, and dateText for the page now in view.
	 */
	public void initPagerForDate(Date date) {

		contentViewPager = (ViewPager) findViewById(R.id.content_viewpager);
		contentViewPager.setOnPageChangeListener(pageChangeListener);
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), dayFragments);
		contentViewPager.setAdapter(pagerAdapter);
		selectedIndex = DateUtils.getDayOfWeek(date) - 1;
		contentViewPager.setCurrentItem(selectedIndex);

		// Keeps the highlighted chart dot on the same day as the page.
		lineView.setSelectedDot(selectedIndex);
		updateCostText(DateUtils.getCurrentDate());

		dateText.setText((CharSequence) dateList.get(contentViewPager.getCurrentItem()));
	}
	
	/**
	 * One range query from the week's first to last date, split by classes; type -1 returns the
	 * expense total and any other value the income total. Needs seven entries in dateList.
	 */
	public Float sumByType(int type){
		List items = new ArrayList();
		Float expense = 0f, income = 0f;
		String start = (String) dateList.get(0);
		String end = (String) dateList.get(6);
		items.addAll(recordDao.queryByDateRange(start,end));
        for (int j = 0; j < items.size(); j++) {
            Record item = (Record) items.get(j);
            if (item.getClasses() == -1){
                expense += Float.parseFloat(item.getFee());
            }else{
                income += Float.parseFloat(item.getFee());
            }
        }
        if (type == -1){
        	return expense;
        }return income;
	}
	
	/**
	 * Net for one day: income fees add and expense fees subtract, so 30 income and 45 expense show
	 * -15.0. Only a result above zero gets the plus color; zero and below get the reduce color.
	 */
	public void updateCostText(String date) {
		Float cost = 0f;
		List items = recordDao.queryByDate(date);
		for (int j = 0; j < items.size(); j++) {
			Record item = (Record) items.get(j);
			if (item.getClasses() == -1)
				cost = cost - Float.parseFloat(item.getFee());
			else
				cost = cost + Float.parseFloat(item.getFee());
		}

		costText.setText(""+Math.round(cost*10)/10f);
		if (cost > 0)
			costText.setTextColor(getResources().getColor(R.color.plus_color));
		else
			costText.setTextColor(getResources().getColor(R.color.reduce_color));

	}
	
	/**
	 * Same split as sumByType, but over the month that contains the date in dateText, bounded by
	 * DateUtils.getMonthStart and getMonthEnd.
	 */
	public Float sumSelectedByType(int type){
		List items = new ArrayList();
		Float expense = 0f, income = 0f;
		String start = DateUtils.getMonthStart(""+dateText.getText());
		String end = DateUtils.getMonthEnd(""+dateText.getText());
		items.addAll(recordDao.queryByDateRange(start, end));
        for (int j = 0; j < items.size(); j++) {
            Record item = (Record) items.get(j);
            if (item.getClasses() == -1){
                expense += Float.parseFloat(item.getFee());
            }else{
                income += Float.parseFloat(item.getFee());
            }
        }
        if (type == -1){
        	return expense;
        }
        return income;
	}

    /**
     * Only expense fees count, so a day with only income returns 0.
     */
    public Float sumExpenseOnDate(String date) {
        Float cost = 0f;
        List items = recordDao.queryByDate(date);
        for (int j = 0; j < items.size(); j++) {
            Record item = (Record) items.get(j);
            if (item.getClasses() == -1)
                cost += Float.parseFloat(item.getFee());
        }
        return cost;
    }

	/**
	 * The dialog is indeterminate and cannot be cancelled. join runs on the calling thread, so the
	 * activity handles no input until ScreenshotThread ends, and only then does the chooser open
	 * with the image path.
	 */
	public void shareScreenshot(int index){
		
		loadingDialog = ProgressDialog.show(MainActivity.this,
                "Loading...", "Please wait...", true, false);
		// Every share uses this one path under external storage.
		String shareImagePath = Environment.getExternalStorageDirectory().getPath()+"/WeeklyCost/ScreenShot/share.png";
		
		File f = new File(shareImagePath);
		// the screenshot is written to the file on a background thread, which the share waits for
		Thread thread = new ScreenshotThread(this, f);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		shareContent(this, getResources().getString(R.string.action_share),
				getResources().getString(R.string.action_share_title),
				"我最近的消费信息~",shareImagePath);
	}

    public void initFab() {
        addFab = (FloatingActionButton) findViewById(R.id.fab);
        addFab.setOnClickListener(new FabClickListener(this));
    }
	
	/**
	 * The menu click listener is set only after the toolbar becomes the support action bar; the
	 * navigation click and the white, thin-stroke menu drawable are bound to the same toolbar.
	 */
	public void initToolbar(){
		MenuItemClickListener menuListener = new MenuItemClickListener(this);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_short_name));
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setOnMenuItemClickListener(menuListener);
		}
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		materialMenu = new ToolbarMaterialMenu(this, this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
		materialMenu.setNeverDrawTouch(true);
	}
	
	/**
	 * The menu is attached on the left of the content with touch mode set to margin; bindMenuViews
	 * has to follow because it looks its views up in the menu's root view.
	 */
	public void initSlidingMenu(){
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.slide_menu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setFadeDegree(0.55f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_slide);
        slidingMenu.setOnCloseListener(new MenuCloseListener(this));
        slidingMenu.setOnOpenListener(new MenuOpenListener(this));
        
        menuView = slidingMenu.getRootView();
        bindMenuViews();
	}
	
	/**
	 * The two detail rows get -1 for expense and 1 for income, the same codes the sums use.
	 * settingLayout is found through the activity, not menuView. When prefs hide recommendations
	 * the button is removed from layout and never gets a listener.
	 */
	public void bindMenuViews(){
		recommendButton = (Button) menuView.findViewById(R.id.jinpintuijian);
		monthDateText=(TextView) menuView.findViewById(R.id.month_date_tv);
		monthBudgetText=(MyNumberTextView) menuView.findViewById(R.id.month_budget);
		monthBudgetExpendText=(MyNumberTextView) menuView.findViewById(R.id.month_budget_expend);
		monthBudgetLeaveText=(MyNumberTextView) menuView.findViewById(R.id.month_budget_leave);
		monthExpendText=(MyNumberTextView) menuView.findViewById(R.id.month_expend);
		monthSaveText=(MyNumberTextView) menuView.findViewById(R.id.month_save);
		monthBalanceText=(MyNumberTextView) menuView.findViewById(R.id.month_balance);

		monthProgressBar=(MyProgressBar) menuView.findViewById(R.id.month_progress_bar);
		
		monthExpendLayout=(RelativeLayout) menuView.findViewById(R.id.month_expend_relative);
		monthSaveLayout=(RelativeLayout) menuView.findViewById(R.id.month_save_relative);
		monthExpendLayout.setOnClickListener(new MonthDetailClickListener(this,-1));
		monthSaveLayout.setOnClickListener(new MonthDetailClickListener(this,1));
		
		settingLayout=(LinearLayout) MainActivity.this.findViewById(R.id.setting_layout);
		settingLayout.setOnClickListener(new SettingClickListener(this));
		
		if (MyApplication.getInstance().getPrefs().isRecommendHidden()) {
			recommendButton.setVisibility(View.GONE);
		} else {
			recommendButton.setOnClickListener(new RecommendClickListener(this));
		}
	}
	
	/**
	 * The weekly budget is a quarter of the monthly one: with 2000 and a week's expense of 125,
	 * 125 / 500 * 100 gives 25; the int cast drops any fraction.
	 */
	public void updateBudgetProgress(){
		int progress = (int) ((weekExpense/(prefs.getBudget()/4))*100);
		weekProgressBar.setProgress(progress);
	}
	
	/**
	 * Date.getMonth is zero-based, hence the +1; a parse failure is printed and leaves the heading
	 * as it was, while the figures below still update. Progress is spending over budget: 600 of
	 * 2000 gives 0.3, shown as 30 on the bar and label. Balance is income minus expense, rounded
	 * to one decimal.
	 */
	public void updateMonthSummary(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			int month = formatter.parse(dateText.getText().toString()).getMonth()+1;
			monthDateText.setText(month+"月概况");
		} catch (Exception e) {
			e.printStackTrace();
		}
		monthBudgetText.setText(""+prefs.getBudget());
		float monthExpend = Math.round(sumSelectedByType(-1)*10)/10f;
		float monthSave = Math.round(sumSelectedByType(1)*10)/10f;
		monthSaveText.setText("+"+monthSave);
		monthExpendText.setText("-"+monthExpend);
		monthBalanceText.setText("结余:"+roundToOneDecimal(monthSave-monthExpend));
		float monthProgress = monthExpend/prefs.getBudget();
		monthProgressBar.setProgress((int)(monthProgress*100));
		monthBudgetExpendText.setText("已支出:"+monthExpend+" (%"+(int)(monthProgress*100)+")");
		monthBudgetLeaveText.setText(""+roundToOneDecimal(prefs.getBudget()-monthExpend));
	}

	/**
	 * The returned intent carries date, classes and fee. When that date is in the loaded week,
	 * only its own chart entry, page adapter, day net and weekly totals are refreshed rather than
	 * the whole week.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK only refreshes the month summary below.
		switch (resultCode) {
		case RESULT_OK:
			String date = data.getStringExtra("date");
			if (dateList.contains(date)) {
				int position = dateList.indexOf(date);
				List items = recordDao.queryByDate(date);
				updateCostText(date);
				// Removing and reinserting at the same position keeps dailyExpenses aligned with
				// dateList.
				dailyExpenses.remove(position);
				int dailyExpense = sumExpenseOnDate(date).intValue();
				dailyExpenses.add(position,dailyExpense);
				ArrayList dataLists = new ArrayList();
				dataLists.add(dailyExpenses);
				lineView.setDataList(dataLists);
				contentViewPager.setCurrentItem(position);
				currentFragment = dayFragments.get(position);
				currentFragment.getAdapter().setRecords(items);
				currentFragment.getAdapter().notifyDataSetChanged();
				// Update two textviews
				weekIncomeText.setText(""+Math.round(sumByType(1)*10)/10f);
				weekExpendText.setText(""+Math.round(sumByType(-1)*10)/10f);
				lineView.setSelectedDot(contentViewPager.getCurrentItem());
			}
			// Update progress
			if (data.getIntExtra("classes", 0) == -1) {
				// Only an expense changes weekExpense, with fee defaulting to 0; this runs even
				// when the date lies outside the loaded week.
				weekExpense += data.getFloatExtra("fee", 0);
				updateBudgetProgress();
			}
			break;
		}
		updateMonthSummary();
	}
	
	@Override
	public void onBackPressed() {
	  if (slidingMenu.isMenuShowing()) {
	    slidingMenu.showContent();
	  } else {
	    super.onBackPressed();
	  }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The translucent status bar is used only on KitKat before Lollipop; the tint manager then
		// colors the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			setTranslucentStatusBar(true);
		}

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plus_color);
		
		initToolbar();
        initFab();
		
		// prefs must be set before updateBudgetProgress and updateMonthSummary read the budget.
		app = (MyApplication) getApplicationContext();
		prefs = app.getPrefs();
		
		recordDao = new RecordDao(this);
		weekExpense = 0f;
		
		weekProgressBar = (MyProgressBar) findViewById(R.id.my_progress_bar);
		dateText = (TextView) findViewById(R.id.date_tv);

		costText = (TextView) findViewById(R.id.cost_tv);
		weekExpendText = (TextView)findViewById(R.id.weekzhichu);
		weekIncomeText = (TextView)findViewById(R.id.weekshouru);
		
		dayFragments = new ArrayList<DayFragment>();

		inflater = LayoutInflater.from(this);
		
		dateList = new ArrayList();
		cachedItems = new ArrayList();
		
		nextWeekButton = (ImageView) this.findViewById(R.id.nextWeek);
		previousWeekButton = (ImageView) this.findViewById(R.id.previousWeek);
		nextWeekButton.setOnClickListener(new WeekSwitchClickListener(this));
		previousWeekButton.setOnClickListener(new WeekSwitchClickListener(this));
		
		// Both values come from the current clock: day drives loadWeek and date picks the page in
		// initPagerForDate.
		int day = DateUtils.getDayOfWeek(new Date(System.currentTimeMillis()));
		
		Date date = new Date(System.currentTimeMillis());

		// Order matters: loadWeek fills weekExpense, dateList and dayFragments, which
		// updateBudgetProgress, initLineView and initPagerForDate then read.
		loadWeek(day, DateUtils.getCurrentDate());
		updateBudgetProgress();
		initLineView();
		initPagerForDate(date);

		initSlidingMenu();

        // Matched by unregisterReceiver in onDestroy.
        IntentFilter filter=new IntentFilter();
        filter.addAction(deleteAction);
        registerReceiver(deleteReceiver, filter);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        unregisterReceiver(deleteReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initLineView();

        try {
            String date = dateText.getText().toString();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = formatter.parse(date);
            int dayOfWeek = DateUtils.getDayOfWeek(date1);

            // Same order as onCreate: the new adapter is given the pages just loaded.
            loadWeek(dayOfWeek,date);
            initPagerForDate(date1);
            updateBudgetProgress();
        }catch (Exception e){

        }
		updateMonthSummary();
	}

	/**
	 * The seven bottom labels line up with the seven entries of dateList. Runs from onCreate and
	 * on every resume, looking up the view each time before refreshLineChart fills it.
	 */
	public void initLineView(){
		lineView = (LineView) findViewById(R.id.line_view);

		ArrayList bottomTextList = new ArrayList();
        for (int i=0; i<weekdayLabels.length;i++) {
        	bottomTextList.add(weekdayLabels[i]);
        }
        lineView.setBottomTextList(bottomTextList);
        lineView.setDrawDotLine(true);

        refreshLineChart(lineView);

        lineView.setOnTouchListener(new LineTouchListener(this));
	}

	/**
	 * Passes the displayed date to AddActivity with request code 1; onActivityResult reads what
	 * comes back.
	 */
	public void openAddActivity(){
		Intent intent = new Intent();
		intent.putExtra("date", dateText.getText().toString());
		intent.setClass(this, AddActivity.class);
		startActivityForResult(intent, 1);
	}
	
}
