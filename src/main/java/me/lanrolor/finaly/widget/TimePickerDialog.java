/*
 * A title-less dialog with a time picker and open/close buttons. Each button reports the picker's
 * current time to the listener, as text and as hour and minute, with true for open and false for
 * close. The dialog does not close itself. setListener must be called before any click, since
 * onClick uses the listener without a null check.
 */
package me.lanrolor.finaly.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import me.lanrolor.finaly.app.R;
import me.lanrolor.finaly.lib.picker.TimePicker;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    private TimePicker timePicker ;
    private Button closeButton ;
    private Button openButton ;

    private OnTimeSetListener listener ;

    public TimePickerDialog(Context context) {
        super(context);
    }

    /**
     * Views only exist after setContentView, which is why onCreate calls this after setting the
     * layout. An earlier call would get null from the lookups.
     */
    public void initViews(){
        timePicker = (TimePicker) this.findViewById(R.id.time_picker);
        closeButton = (Button) this.findViewById(R.id.close);
        openButton = (Button) this.findViewById(R.id.open);

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    public void setListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.open:
                // The time passed on is read from the picker at the moment of the click.
                listener.onTimeSet(true, timePicker.getTime(), timePicker.getHourOfDay(), timePicker.getMinute());
                break;
            case R.id.close:
                listener.onTimeSet(false, timePicker.getTime(), timePicker.getHourOfDay(), timePicker.getMinute());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_timepicker_dialog);
        initViews();
    }
}
