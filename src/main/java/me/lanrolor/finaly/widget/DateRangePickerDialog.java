/*
 * Shows a title-less dialog with a "from" and a "to" date picker and yes/no buttons. On yes it
 * broadcasts an Intent that carries both dates as strings, plus the year and month of each. Any
 * click closes the dialog. onCreate must have run, which means the dialog has been shown, before
 * any click, because it looks up the pickers and wires both buttons to onClick.
 */
package me.lanrolor.finaly.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import me.lanrolor.finaly.app.R;
import me.lanrolor.finaly.lib.picker.DatePicker;

public class DateRangePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Intent action of the broadcast. A receiver has to register for this action string to get the
     * selected range.
     */
    private String actionName = "DATE_STRING";

    private DatePicker fromDatePicker;
    private DatePicker toDatePicker;

    private Button yesButton;
    private Button noButton;

    /**
     * Context from the constructor, used to send the broadcast.
     */
    private Context context;

    public DateRangePickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Extras are read from the pickers at click time. Each date goes out as its toString
            // form and as separate year and month ints, under the fromDate* and toDate* keys.
            case R.id.btn_yes:
                Intent intent = new Intent();
                intent.setAction(actionName);
                intent.putExtra("fromDate", fromDatePicker.getDate().toString());
                intent.putExtra("fromDateYear", fromDatePicker.getYear());
                intent.putExtra("fromDateMonth", fromDatePicker.getMonth());
                intent.putExtra("toDate", toDatePicker.getDate().toString());
                intent.putExtra("toDateYear", toDatePicker.getYear());
                intent.putExtra("toDateMonth", toDatePicker.getMonth());
                context.sendBroadcast(intent);
                break;
            case R.id.btn_no:
                this.dismiss();
                break;
        }
        // Runs after every branch, so the yes button also closes the dialog once the broadcast is
        // sent.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature requested after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.datepicker_layout);
        fromDatePicker = (DatePicker) findViewById(R.id.from_date_picker);
        toDatePicker = (DatePicker) findViewById(R.id.to_date_picker);
        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
