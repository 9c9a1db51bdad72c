/*
 * Lists the current week's records with income, expense and balance totals. It can export that
 * range to a CSV file and share it, and it hosts a search view in the toolbar. onCreate creates
 * the DAOs and an empty record list before initViews, because the adapter is built over that list.
 * It then starts DayBooksLoadThread. loadData swaps in the week's query and refreshes the adapter,
 * the empty view and the totals. Package-private fields such as records, startDate, endDate,
 * adapter and progressBar can be reached by the handler, receiver, thread and click classes built
 * with this activity.
 */
package me.lanrolor.finaly.app;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import me.lanrolor.finaly.adapter.DayBookAdapter;
import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackLayout;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;

/**
 * Show the records
 */
public class DayBooksActivity extends SwipeBackActivity implements SearchView.OnQueryTextListener,
        View.OnClickListener {

    /** Shown when there are no records */
    LinearLayout emptyView;
    /** Search view */
    private SearchView searchView;
    /** Title showing the selected time range */
    TextView titleTime;
    /** Spinner layout in the bar */
    private RelativeLayout spinnerLayout;
    /** The swipe back layout */
    private SwipeBackLayout swipeBackLayout;
    /** The TextView to be showed by the number of total money */
    private TextView incomeText,expendText,balanceText;
    /** The action bar */
    private ActionBar actionBar;
    /** The types of category of record */
    private List categories;
    /** Item show by ListView */
    private ListView itemListView;
    /** The ArrayList of Record */
    List records = null;
    /** String key */
    String dateKey = "DATE_STRING";
    /** The time begin and finish point */
    String startDate = "", endDate = "";
    /** The category table */
    private TypeDao typeDao;
    /** The adapter of ListView */
    DayBookAdapter adapter;
    /** The database */
    RecordDao recordDao;
    /** A Progress Bar */
    SmoothProgressBar progressBar;
    /**
     * Built during field initialization, before onCreate has set any view or DAO.
     */
    Handler handler = new DayBooksHandler(DayBooksActivity.this);
    BroadcastReceiver dateChangedReceiver = new DayBooksReceiver(DayBooksActivity.this);

    /**
     * Request other activity to share Record
     *
     * @param context the context be on current activity
     * @param dialogTitle the title of the chooser dialog
     * @param subject the subject to be shared
     * @param text the text to be shared
     * @param path the file path
     */
    public static void share(Context context, String dialogTitle, String subject, String text,
                             String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-empty path attaches the file as a stream only if it exists as a regular file. A
        // null or empty path sends plain text.
        if (path != null && !path.equals("")) {
            File dataFile = new File(path);
            if (dataFile != null && dataFile.exists() && dataFile.isFile()) {
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dataFile));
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
     * Reads the query of a search intent
     * @param intent the received intent
     */
    private void handleSearchIntent(Intent intent) {
        // Called with the launching intent from onCreate and with later intents from onNewIntent.
        // Intents with any other action are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Update the total of the totals income, expend and balance in operate bar
     * @param records the search result in ArrayList
     */
    public void updateTotals(List records) {
        // Expenses build up as a negative sum, so the balance is income plus expense. Example:
        // income 100 and one expense of 30.456 give an expense of -30.46 and a balance of
        // round(6954.4) / 100 = 69.54.
        Float totalExpend = 0F, totalIncome = 0F;
        for (Iterator iter = records.iterator(); iter.hasNext(); ) {
            Record record = (Record) iter.next();
            if (record.getClasses() == -1) {
                totalExpend = totalExpend - Float.parseFloat(record.getFee());
            } else {
                totalIncome = totalIncome + Float.parseFloat(record.getFee());
            }
        }
        incomeText.setText("收入:" + (Math.round(totalIncome * 100))/ 100F);
        expendText.setText("支出:" + (Math.round(totalExpend * 100)) / 100F);
        balanceText.setText("结余:" + (Math.round((totalIncome + totalExpend) * 100)) / 100F);
    }

    /**
     * Export CSV File
     * @param cursor the cursor of records
     * @param fileName the file name
     * @return true if export successfully
     */
    public boolean exportCsv(Cursor cursor,String fileName){
        String path = Environment.getExternalStorageDirectory().getPath() + "/WeeklyCost/exportData";
        File dir = new File(path);
        dir.mkdirs();
        String dataPath = path + "/" + fileName;
        File file = new File(dir,fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Rows come from the records field. The cursor is only moved to its first row and
            // closed, and its contents are never read.
            int rowCount = records.size();
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            int colCount = 6;
            // With no records, the file is still created empty, without a header, and shared.
            if (rowCount > 0) {
                cursor.moveToFirst();
                // Six headers, matching colCount. Only the last column has no trailing comma.
                String[] colName = new String[]{"收支", "类别", "金额", "备注", "日期", "时间"};
                for (int i = 0; i < colCount; i++) {
                    if (i != colCount - 1)
                        bufferedWriter.write(colName[i] + ",");
                    else {
                        bufferedWriter.write(colName[i]);
                    }
                }
                bufferedWriter.newLine();

                for (int i = 0; i < rowCount; i++) {
                    Record record = (Record) records.get(i);
                    for (int j = 0; j < colCount; j++) {
                        switch (j) {
                            case 0:
                                // Here only classes 1 counts as income, while updateTotals treats
                                // every value other than -1 as income.
                                if (record.getClasses() == 1) {
                                    bufferedWriter.write("收入,");
                                } else {
                                    bufferedWriter.write("支出,");
                                }
                                break;
                            case 1:
                                int type = record.getTypeId();
                                // getByType must return a category for each record's type id, or
                                // this line throws NullPointerException.
                                bufferedWriter.write(typeDao.getByType(type).getDescribe() + ",");
                                break;
                            case 2:
                                bufferedWriter.write(record.getFee() + ",");
                                break;
                            case 3:
                                bufferedWriter.write(record.getComment() + ",");
                                break;
                            case 4:
                                bufferedWriter.write(record.getDate() + ",");
                                break;
                            case 5:
                                bufferedWriter.write(record.getTime());
                                break;

                        }
                    }
                    bufferedWriter.newLine();
                }
            }
            bufferedWriter.flush();
            bufferedWriter.close();
            cursor.close();
            Toast.makeText(this,"导出完毕",Toast.LENGTH_LONG).show();
            // Opens a chooser with an empty subject and text, attaching the file just written
            // through its full path.
            share(DayBooksActivity.this,"发送到", "","",dataPath);
            return true;
        } catch (IOException e) {
            Toast.makeText(this,"导出失败",Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return false;
        }finally {
            cursor.close();
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Query submission is not handled
     * @param query the query words
     * @return false
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }


    /**
     * Init all Views
     */
    public void initViews() {
        progressBar = (SmoothProgressBar) findViewById(R.id.google_now);
        emptyView = (LinearLayout)findViewById(R.id.without_data_list);
        spinnerLayout = (RelativeLayout) findViewById(R.id.bar_spinner);
        titleTime = (TextView) spinnerLayout.findViewById(R.id.title_time);
        balanceText = (TextView) findViewById(R.id.jieyu);
        itemListView = (ListView) findViewById(R.id.item_listview);
        incomeText = (TextView) findViewById(R.id.save_fee);
        expendText = (TextView) findViewById(R.id.out_fee);
        // The adapter starts over the empty list from onCreate. loadData later hands it the
        // queried list through setRecords.
        adapter = new DayBookAdapter(records,DayBooksActivity.this);
        itemListView.setAdapter(adapter);
        spinnerLayout.setOnClickListener(new DayBooksSpinnerClick(DayBooksActivity.this));
    }

    /**
     * Load records to records
     */
    public void loadData() {
        // Always resets the range to the current week, overwriting any range stored in startDate
        // and endDate before.
        startDate = DateUtils.getWeekStart();
        endDate = DateUtils.getWeekEnd();
        records = recordDao.queryByDateRange(startDate, endDate);

        // The empty view depends on the query result, and the list is refreshed either way.
        if (records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        titleTime.setText("本周");
        updateTotals(records);
    }



    /**
     * Get swipeBackLayout and set slide pattern
     * @param v the view of button clicked
     */
    @Override
    public void onClick(View v) {
        // The clicked view is ignored. Every click gets the layout and sets the same edge-tracking
        // value.
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_books);

        // Translucent status bar on KitKat only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // Enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // Set the color of status bar
        tintManager.setStatusBarTintResource(R.color.plus_color);

        initToolbar();
        toolbar.setTitle("");

        // Handles a search intent that launched this activity. Later ones arrive through
        // onNewIntent.
        handleSearchIntent(getIntent());

        // records, both DAOs and categories must exist before initViews builds the adapter and
        // before the load thread starts.
        records = new ArrayList<Record>();
        recordDao = new RecordDao(this);
        typeDao  = new TypeDao(this);
        actionBar = getSupportActionBar();
        categories = typeDao.queryAll();

        initViews();
        Thread loadTask = new DayBooksLoadThread(DayBooksActivity.this);
        loadTask.start();
        registerReceiver(dateChangedReceiver, new IntentFilter(dateKey));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dateChangedReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.day_book_menu, menu);
        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu item may have no action view, in which case the search view is left
        // unconfigured.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        if (searchView != null) {
            searchView.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Search intents for the running instance arrive here
        handleSearchIntent(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Export shows a toast, queries a cursor for the current range and writes the CSV. It then
        // falls into default, so the superclass result is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.export_data :
                Toast.makeText(this,"正在导出...",Toast.LENGTH_LONG).show();
                Cursor cursor = recordDao.queryCursorByDateRange(startDate, endDate);
                exportCsv(cursor, startDate + "至" + endDate + ".csv");
                // falls through
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
