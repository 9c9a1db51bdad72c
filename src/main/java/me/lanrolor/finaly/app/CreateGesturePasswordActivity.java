/*
 * Guides the user through drawing an unlock pattern, repeating it to confirm, and saving it as the
 * app lock. Each PatternStage supplies the header text, both button modes and whether drawing is
 * allowed; updateUiStage applies all of them and then does stage-specific work on the pattern
 * view. The buttons move the flow forward or back according to the current stage's modes, and
 * PatternStateListener receives pattern events from the view. The stage ordinal and chosen pattern
 * are saved across recreation so the flow resumes where it was.
 */
package me.lanrolor.finaly.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.lockscreen.GesturePasswordManager;
import me.lanrolor.finaly.lockscreen.LockPatternListener;
import me.lanrolor.finaly.lockscreen.LockPatternView;
import me.lanrolor.finaly.lockscreen.PatternCell;
import me.lanrolor.finaly.lockscreen.PatternDisplayMode;

public class CreateGesturePasswordActivity extends SwipeBackActivity implements
		View.OnClickListener {

	// The pattern used during the choice procedure.
	protected List chosenPattern = null;
	LockPatternView lockPatternView;
	Button rightButton;
	Button resetButton;
	protected TextView messageText;
	/**
	 * Starts at Introduction; updateUiStage is the only shown place that changes it.
	 */
	PatternStage uiStage = PatternStage.Introduction;
	/**
	 * Grid of nine preview squares indexed [row][column]; replaced by the array filled in
	 * initPreviewViews.
	 */
	private View[][] previewViews = new View[3][3]; // 手势图案，已定义好显示的样式
	/**
	 * Fixed demonstration path for the help screen, filled in onCreate.
	 */
	private final List patternCells = new ArrayList();
	private Toast toast;
	
	Runnable clearPatternRunnable = new ClearPatternRunnable(this);
	/**
	 * Reuses one Toast so a new message replaces the visible text instead of queuing another
	 * toast.
	 */
	private void showToast(CharSequence message) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(message);
        }
        this.toast.show();
    }
	
	
	void updateUiStage(PatternStage stage) {
		this.uiStage = stage;
		if (stage == PatternStage.ChoiceTooShort) {
			// The too-short header takes the number 4 as a format argument.
			this.messageText.setText(getResources().getString(stage.headerMessage, 4));
		} else {
			//这里设置显示的文字
			this.messageText.setText(stage.headerMessage);
		}
		//stage的leftMode就是左侧按钮
		if (stage.leftMode == LeftButtonMode.Gone) {
			this.resetButton.setVisibility(View.GONE);
		} else {
			this.resetButton.setVisibility(View.VISIBLE);
			this.resetButton.setText(stage.leftMode.text);
			this.resetButton.setEnabled(stage.leftMode.enabled);
		}
		this.rightButton.setText(stage.rightMode.text);
		this.rightButton.setEnabled(stage.rightMode.enabled);

		if (stage.patternEnabled) {
			this.lockPatternView.enableInput();
		} else {
			this.lockPatternView.disableInput();
		}
		// Every stage first resets the view to the correct style; the error stages below then
		// switch it to wrong.
		this.lockPatternView.setDisplayMode(PatternDisplayMode.Correct);
		switch (this.uiStage) {
		case Introduction:
			this.lockPatternView.clearPattern();
			break;
		case HelpScreen:
			// Plays back the demonstration cells as an animation.
			this.lockPatternView.setPattern(PatternDisplayMode.Animate, this.patternCells);
			break;
		case ChoiceTooShort:
			this.lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
			clearPatternDelayed();
			break;
		case FirstChoiceValid:
			break;
		case NeedToConfirm:
			this.lockPatternView.clearPattern();
			// Clears the drawing so the user redraws from scratch, while the small grid keeps
			// showing the first choice.
			showChosenPattern();
			break;
		case ConfirmWrong:
			this.lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
			clearPatternDelayed();
			break;
		case ChoiceConfirmed:
			break;
		}
	}
	
	private void initPreviewViews() {
		previewViews = new View[3][3];
		// Preview ids count row by row, so id n sits at row n / 3, column n % 3; id 5 is [1][2].
		previewViews[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
		previewViews[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
		previewViews[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
		previewViews[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
		previewViews[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
		previewViews[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
		previewViews[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
		previewViews[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
		previewViews[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
	}

	private void showChosenPattern() {
		// Does nothing until a pattern has been chosen; cells of an earlier choice are cleared first.
		if (chosenPattern != null) {
			for (View[] row : previewViews)
				for (View view : row)
					view.setBackgroundResource(R.drawable.gesture_create_grid_bg);
			for (PatternCell cell : (List<PatternCell>) chosenPattern) {
				previewViews[cell.getRow()][cell.getColumn()]
						.setBackgroundResource(R.drawable.gesture_create_grid_selected);
			}
		} 
	}
	
	
	private void clearPatternDelayed() {
		// Removing a pending run first means repeated errors restart the two-second wait instead
		// of queuing several clears.
		this.lockPatternView.removeCallbacks(this.clearPatternRunnable);
		this.lockPatternView.postDelayed(this.clearPatternRunnable, 2000L);
	}

	protected LockPatternListener patternListener = new PatternStateListener(this);

	/**
	 * Stores the pattern through the app's gesture manager, turns the lock on in prefs, then
	 * closes.
	 */
	private void saveAndFinish() {
		MyApplication.getInstance().getGestureManager().saveLockPattern(this.chosenPattern);
		MyApplication.getInstance().getPrefs().setLockEnabled(true);
		showToast("密码设置成功");
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			// Each right-button mode is valid in just one stage; any other pairing throws, so the
			// stages and their button modes must stay consistent.
			if (this.uiStage.rightMode == RightButtonMode.Continue) {
				if (this.uiStage != PatternStage.FirstChoiceValid) {
					throw new IllegalStateException("expected ui stage "
							+ PatternStage.FirstChoiceValid + " when button is "
							+ RightButtonMode.Continue);
				}
				updateUiStage(PatternStage.NeedToConfirm);
			} else if (this.uiStage.rightMode == RightButtonMode.Confirm) {
				if (this.uiStage != PatternStage.ChoiceConfirmed) {
					throw new IllegalStateException("expected ui stage "
							+ PatternStage.ChoiceConfirmed + " when button is "
							+ RightButtonMode.Confirm);
				}
				saveAndFinish();
			} else if (this.uiStage.rightMode == RightButtonMode.Ok) {
				if (this.uiStage != PatternStage.HelpScreen) {
					throw new IllegalStateException(
							"Help screen is only mode with ok button, but stage is "
									+ this.uiStage);
				}
				this.lockPatternView.clearPattern();
				this.lockPatternView.setDisplayMode(PatternDisplayMode.Correct);
				updateUiStage(PatternStage.Introduction);
			}
			break;
		case R.id.reset_btn:
			if (this.uiStage.leftMode == LeftButtonMode.Retry) {
				// Retry forgets the first choice and starts over; Cancel turns the lock off and
				// leaves without saving.
				this.chosenPattern = null;
				this.lockPatternView.clearPattern();
				updateUiStage(PatternStage.Introduction);
			} else if (this.uiStage.leftMode == LeftButtonMode.Cancel) {
				MyApplication.getInstance().getPrefs().setLockEnabled(false);
				finish();
			} else {
				throw new IllegalStateException(
						"left footer button pressed, but stage of "
								+ this.uiStage + " doesn't make sense");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.gesturepassword_create);

		// Demonstration path: down the left of the top row, through the centre, to the bottom
		// right.
		patternCells.add(PatternCell.of(0, 0));
		patternCells.add(PatternCell.of(0, 1));
		patternCells.add(PatternCell.of(1, 1));
		patternCells.add(PatternCell.of(2, 1));
		patternCells.add(PatternCell.of(2, 2));

		this.lockPatternView = ((LockPatternView) findViewById(R.id.gesturepwd_create_lockview));
		this.messageText = ((TextView) findViewById(R.id.gesturepwd_create_text));
		this.lockPatternView.setOnPatternListener(this.patternListener);
		this.lockPatternView.setTactileFeedbackEnabled(true);
		this.rightButton = ((Button) findViewById(R.id.right_btn));
		this.resetButton = ((Button) findViewById(R.id.reset_btn));

		this.rightButton.setOnClickListener(this);
		this.resetButton.setOnClickListener(this);

		initPreviewViews();
		// On a fresh start, Introduction clears the view before HelpScreen plays the
		// demonstration.
		if (savedInstanceState == null) {
			updateUiStage(PatternStage.Introduction);
			updateUiStage(PatternStage.HelpScreen);
		} else {
			String patternString = savedInstanceState
					.getString("chosenPattern");
			if (patternString != null) {
				this.chosenPattern = GesturePasswordManager.stringToPattern(patternString);
			}

			// The saved ordinal is turned back into a stage, so the enum order must not change
			// between saving and restoring.
			updateUiStage(PatternStage.values()[savedInstanceState
					.getInt("uiStage")]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the help screen returns to the introduction instead of leaving; a held key
		// repeating is ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)
				&& (this.uiStage == PatternStage.HelpScreen)) {
			updateUiStage(PatternStage.Introduction);
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& (this.uiStage == PatternStage.Introduction)) {
			updateUiStage(PatternStage.HelpScreen);
			return true;
		}
		// Other keys go to the superclass, so back closes the screen.
		return super.onKeyDown(keyCode, event);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("uiStage", this.uiStage.ordinal());
		// The pattern is stored only once chosen, so restore leaves chosenPattern null when the
		// key is absent.
		if (this.chosenPattern != null)
			outState.putString("chosenPattern",
					GesturePasswordManager.patternToString(this.chosenPattern));
	}

}
