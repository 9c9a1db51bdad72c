/*
 * A title-less dialog with one date picker and yes/no buttons. Yes broadcasts an Intent with the
 * date's string form under "date", and any click closes the dialog. The picker and buttons are
 * looked up in onCreate, so the dialog must be shown before clicks can arrive.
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

public class SingleDatePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Intent action of the broadcast. A receiver has to register for this string to get the date.
     */
    private String actionName = "ADD_DATE_STRING";

    private DatePicker datePicker;

    private Button yesButton;
    private Button noButton;

    private Context context;

    public SingleDatePickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                Intent intent = new Intent();
                intent.setAction(actionName);
                // The date is read from the picker when the button is clicked.
                intent.putExtra("date", datePicker.getDate().toString());
                context.sendBroadcast(intent);
                break;
            case R.id.btn_no:
                this.dismiss();
                break;
        }
        // Runs for every button, so the dialog also closes after the broadcast.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because requesting a feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_datepicker_layout);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
