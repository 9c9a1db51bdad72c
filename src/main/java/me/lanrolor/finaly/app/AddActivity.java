/*
 * Screen for entering a new income or expense record, or for editing one passed in as the
 * "recordEntity" extra. onCreate loads all categories and wires the money field, the date field, a
 * paged category grid and a custom keyboard that replaces the system one. The date can also arrive
 * by broadcast to the receiver registered for dateStringKey. saveRecord validates the amount,
 * inserts or updates the Record, asks app widgets to refresh and returns the date, classes and fee
 * as the activity result, unless a points dialog is shown first.
 */
package me.lanrolor.finaly.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackLayout;
import me.lanrolor.finaly.widget.CustomKeyboard;
import me.lanrolor.finaly.widget.GridViewPager;

@SuppressWarnings("deprecation")
public class AddActivity extends SwipeBackActivity implements View.OnClickListener
{
    View anchorView;
    Category selectedCategory;
    String dateStringKey = "ADD_DATE_STRING";
    EditText moneyEdit;
    EditText descriptionEdit;
    private CustomKeyboard keyboard;
    EditText dateEdit;
    private TypeDao typeDao;
    private RecordDao recordDao;
    private MyApplication app;
    private List categories;
    private SwipeBackLayout swipeLayout;
    private GridViewPager gridPager;
    private CategoryGridAdapter gridAdapter;
    int type = -1; // -1表示支出 1表示收入
    TextView tipsText;
    /**
     * Set only in onCreate from the "recordEntity" extra. When true, saveRecord updates
     * editingRecord's row instead of inserting a new one.
     */
    private boolean isEditing = false;
    private Record editingRecord;

    /**
     * Needs categories loaded first: the hint comes from the first category, and an empty list
     * makes get(0) throw. The date starts from the caller's "date" extra when present, and
     * otherwise from today's date via DateUtils.
     */
    private void initDateField()
    {
        dateEdit = (EditText) findViewById(R.id.date_edit);
        hideSoftInput(dateEdit);
        descriptionEdit = (EditText) findViewById(R.id.description_edit);
        descriptionEdit.setHint(((Category) categories.get(0)).getDescribe());

        if (getIntent().getStringExtra("date") != null)
        {
            dateEdit.setText(getIntent().getStringExtra("date"));
        } else
            dateEdit.setText(DateUtils.getCurrentDate());

        // 屏蔽输入键盘和设置点击事件
        dateEdit.setOnTouchListener(new DateTouchListener(this));
    }

    /** 初始化分类网格 */
    private void initCategoryGrid()
    {
        gridPager = (GridViewPager) findViewById(R.id.gvp);
        gridAdapter = new CategoryGridAdapter(this, this, categories);
        gridPager.setAdapter(gridAdapter);

        selectedCategory = (Category) gridAdapter.getItem(0);
        descriptionEdit.setHint(selectedCategory.getDescribe());

        descriptionEdit.setOnTouchListener(new DescriptionTouchListener(this));

        // 选中编辑中的分类
        if (isEditing)
        {
            // These overwrite the date set by initDateField and use moneyEdit, so onCreate must
            // find the money field before this runs.
            dateEdit.setText(editingRecord.getDate());
            descriptionEdit.setText(editingRecord.getComment());
            moneyEdit.setText(editingRecord.getFee());

            int typeId = editingRecord.getTypeId();
            // Matches the record's typeId against each category's type and selects the grid
            // adapter's item at that index. With no match, the first category stays selected.
            for (int i = 0; i < categories.size(); i++)
            {
                if (((Category) categories.get(i)).getType() == typeId)
                {
                    selectedCategory = (Category) gridAdapter.getItem(i);
                    descriptionEdit.setHint(selectedCategory.getDescribe());
                    break;
                }
            }
        }

    }

    private void initKeyboard()
    {
        keyboard = (CustomKeyboard) findViewById(R.id.custom_keyboard);
        keyboard.setOnKeyDownListener(new KeyboardListener(this));
    }

    /** Hide android original keyboard */
    @SuppressWarnings("rawtypes")
    public void hideSoftInput(EditText editText)
    {
        // Up to API 10, the field just drops its soft input type. Later versions hide the soft
        // keyboard for the window and call setShowSoftInputOnFocus(false) by reflection. Where
        // getMethod cannot find that public method, the exception is only printed and the window
        // flag alone stays in effect.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            editText.setInputType(InputType.TYPE_NULL);
        } else
        {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try
            {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Evaluates a flat chain of numbers joined by + and -. Splitting on the signs gives the
     * operands, and splitting on the number pattern gives the signs, aligned by index. Example
     * "12+3.5-4": operands 12, 3.5, 4 and signs "", "+", "-" give 12, then 15.5, then 11.5. A
     * leading sign leaves an empty first operand and a trailing sign indexes past the operands, so
     * both throw.
     */
    public Float calculate(String cal)
    {
        String[] numbers = cal.split("(\\+)|(\\-)");
        String[] elements = cal.split("(\\d+)(\\.?)(\\d*)");

        Float result = 0F;
        for (int i = 0; i < elements.length; i++)
        {
            if (i == 0) // 算式的第一个元素总是为空,所以默认是加运算
                result += Float.parseFloat(numbers[i]);
            else
            {
                if (elements[i].equals("+"))
                    result += Float.parseFloat(numbers[i]);
                else
                    result -= Float.parseFloat(numbers[i]);
            }
        }
        return new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); // 设置保留两位小数
    }

    /**
     * Does not finish the activity itself; the prepared result intent goes to the listener of the
     * continue button.
     */
    public void showRewardDialog(final Intent intent)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("亲,真的很感谢您,使用本软件,由于维护软件花费不少精力,如果您喜欢这个应用可以支持下我,"
                + "获取120积分永久去除此提示和侧边的获取积分按钮！\n不获取积分也可以继续使用的，谢谢您！");
        dialog.setTitle("提示");
        dialog.setPositiveButton("获取积分", new GetPointsListener(this));
        dialog.setNegativeButton("继续使用", new ContinueUseListener(this, intent));
        dialog.create().show();
    }

    /**
     * The amount must parse and lie between 0 and 1000000 inclusive: "1000000" is saved, while
     * "-1" or "1000000.5" only shakes the field. Any exception inside the block, including a
     * non-numeric amount or a failing DAO call, lands in the catch and shakes the same field.
     */
    public void saveRecord()
    {
        Record insertOrUpdateItem = new Record();// 插入的对象
        try
        {
            if (Float.parseFloat(moneyEdit.getText().toString()) < 0)
            {
                YoYo.with(Techniques.Shake).playOn(findViewById(R.id.money_edit));
            } else if (Float.parseFloat(moneyEdit.getText().toString()) > 1000000)
                YoYo.with(Techniques.Shake).playOn(findViewById(R.id.money_edit));
            else
            {
                Float fee = Float.parseFloat(moneyEdit.getText().toString());
                int typeId = selectedCategory.getType();
                String description = descriptionEdit.getText().toString();
                String date = dateEdit.getText().toString();
                insertOrUpdateItem.setDate(date);
                insertOrUpdateItem.setTypeId(typeId);
                insertOrUpdateItem.setFee(fee.toString());
                // An empty description falls back to the hint, which holds the selected category's
                // description.
                insertOrUpdateItem.setComment(description.equals("") ? descriptionEdit.getHint().toString() : description);
                insertOrUpdateItem.setClasses(type);

                // An edit keeps the record's id and original time and sets status 2. A new record
                // gets an id built from the current milliseconds, the current time and status 0.
                if (isEditing)
                {
                    insertOrUpdateItem.setTime(editingRecord.getTime());
                    insertOrUpdateItem.setId(editingRecord.getId());
                    insertOrUpdateItem.setStatus(2);
                    recordDao.updateById(editingRecord.getId(), insertOrUpdateItem);
                } else
                {
                    insertOrUpdateItem.setId("id_" + System.currentTimeMillis());
                    insertOrUpdateItem.setTime(DateUtils.getCurrentTime());
                    insertOrUpdateItem.setStatus(0);
                    recordDao.save(insertOrUpdateItem);
                }

                // 发送广播更新widget
                Intent it = new Intent();
                it.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                sendBroadcast(it);

                Intent intent = new Intent();
                intent.putExtra("date", date);
                intent.putExtra("classes", type);
                intent.putExtra("fee", fee);
                // Returns at once when the points helper reports enough points. Otherwise the
                // dialog appears only when more than 25 records are stored, e.g. with 26, and the
                // activity then stays open.
                if (app.getPointsHelper().isPointsEnough())
                {
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    if(recordDao.countRecords() > 25)
                        showRewardDialog(intent);
                    else{
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }
        } catch (Exception e)
        {
            YoYo.with(Techniques.Shake).playOn(findViewById(R.id.money_edit));
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.add_activity);
        tipsText = (TextView) findViewById(R.id.tips_text);
        // This runs before the field setup because initCategoryGrid and saveRecord read isEditing
        // and type. Only income changes the label; an expense record keeps the layout's default
        // tips text.
        if (getIntent().getSerializableExtra("recordEntity") != null)
        {
            editingRecord = (Record) getIntent().getSerializableExtra("recordEntity");
            isEditing = true;
            type = editingRecord.getClasses();
            if (editingRecord.getClasses() == 1)
            {
                tipsText.setText("收入");
                tipsText.setTextColor(getResources().getColor(R.color.plus_color));
            }

        }

        app = MyApplication.getInstance();
        typeDao = new TypeDao(this);
        recordDao = new RecordDao(this);
        moneyEdit = (EditText) findViewById(R.id.money_edit);
        hideSoftInput(moneyEdit);
        categories = typeDao.queryAll();

        // initDateField sets descriptionEdit and dateEdit, which initCategoryGrid uses, and both
        // read the categories loaded above, so this order must stay.
        initDateField();
        initCategoryGrid();
        initKeyboard();
        // Paired with unregisterReceiver in onDestroy; the receiver object already exists because
        // it is created with the activity instance.
        registerReceiver(receiver, new IntentFilter(dateStringKey));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.add_activity_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_item_accept:
                saveRecord();
                break;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    BroadcastReceiver receiver = new AddActivityReceiver(this);

    @Override
    public void onClick(View v)
    {
        // Any click delivered here enables swipe-back tracking from the left edge.
        swipeLayout = getSwipeBackLayout();
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

}
