/*
 * Drives pattern creation for CreateGesturePasswordActivity through the stage held in the
 * activity's uiStage: a first pattern of at least four cells is kept as chosenPattern, then a
 * second drawing must equal it to reach ChoiceConfirmed. Starting or clearing a pattern cancels a
 * pending ClearPatternRunnable, so it cannot wipe a pattern being drawn.
 */
package me.lanrolor.finaly.app;

import java.util.ArrayList;
import java.util.List;

import me.lanrolor.finaly.lockscreen.LockPatternListener;

class PatternStateListener implements LockPatternListener{
	final CreateGesturePasswordActivity activity;
	PatternStateListener(CreateGesturePasswordActivity activity){
		this.activity = activity;
	}
        @Override
        public void onPatternStart() {
            activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
            showRecordingInProgress();
        }
        /**
         * While drawing, both buttons are disabled so neither can act on a half-drawn pattern.
         */
        private void showRecordingInProgress(){
        	activity.messageText.setText(R.string.lockpattern_recording_inprogress);
        	activity. rightButton.setEnabled(false);
        	activity. resetButton.setEnabled(false);
        }
        @Override
        public void onPatternCleared() {
           activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
        }

        @Override
        public void onPatternDetected(List pattern) {
            if (pattern == null) {
                return;
            }

            // The confirm stages compare with List.equals, so the same cells in the same order are
            // required.
            if (activity.uiStage == PatternStage.NeedToConfirm || activity.uiStage == PatternStage.ConfirmWrong) {
                if (activity.chosenPattern == null) {
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                }
                if (activity.chosenPattern.equals(pattern)) {
                    activity.updateUiStage(PatternStage.ChoiceConfirmed);
                } else {
                    activity.updateUiStage(PatternStage.ConfirmWrong);
                }
            } else if (activity.uiStage == PatternStage.Introduction || activity.uiStage == PatternStage.ChoiceTooShort){
                // Fewer than four cells, for example three, moves to ChoiceTooShort, from which a
                // new attempt is accepted.
                if (pattern.size() < 4) {
                	activity.updateUiStage(PatternStage.ChoiceTooShort);
                } else {
                    // Copied so the kept choice does not share the list passed in.
                    activity.chosenPattern = new ArrayList<>(pattern);
                    activity.updateUiStage(PatternStage.FirstChoiceValid);
                }
            } else {
                // Any other stage, such as FirstChoiceValid or ChoiceConfirmed, takes no input,
                // and reaching this point throws.
                throw new IllegalStateException("Unexpected stage " + activity.uiStage + " when "
                        + "entering the pattern.");
            }
        }

        @Override
        public void onPatternCellAdded(List pattern) {

        }
    }
