/*
 * Counts down a rest break between exercises for a FullscreenActivity, writing its progress
 * straight into that activity's fields and views. Each tick records the remaining time and
 * refreshes the break display. Once per break, at four seconds left, it announces the next
 * exercise by speech. When the break ends it advances the activity's exercise index and then
 * either starts the next exercise timer or shows the finish screen.
 */
package app.workout;

import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;

import studio.zenroro.in.fall.absworkoutforwomen.FullscreenActivity;

public class WorkoutTimer extends CountDownTimer {
    public final FullscreenActivity activity;

    public WorkoutTimer(final FullscreenActivity activity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        this.activity.remainingMillis = millisUntilFinished;
        // Whole seconds left, by integer division: 12750 ms gives 12, shown as "12"; the % 60
        // keeps only the seconds part of any longer break.
        final long seconds = millisUntilFinished / 1000L;
        // Progress is given in milliseconds, not seconds, so it only matches the bar when the
        // bar's maximum is also in milliseconds.
        this.activity.breakProgressBar.setProgress((int) millisUntilFinished);
        this.activity.breakText.setText(String.format("%1d", seconds % 60L));
        this.activity.phase = "Break";
        // speakFlag lets the announcement run once per break: it is cleared here and set again
        // only in onFinish, so further ticks that still read 4 s do not repeat it.
        if (seconds % 60L == 4L && this.activity.speakFlag) {
            this.activity.speakFlag = false;
            this.activity.speakString("next_speak");
            // Queues half a second of silence between the spoken prompt and the exercise name;
            // QUEUE_ADD keeps all three in order.
            this.activity.tts.playSilentUtterance(500L, TextToSpeech.QUEUE_ADD, null);
            final String string = this.activity.nextNameText.getText().toString();
            if (this.activity.soundEnabled) {
                this.activity.tts.speak(string, TextToSpeech.QUEUE_ADD, null, null);
            }
        }
    }

    @Override
    public void onFinish() {
        this.activity.speakFlag = true;
        this.activity.breakText.setText("");
        this.activity.breakProgressBar.setVisibility(View.INVISIBLE);
        this.activity.hideBreakScreen();
        // The index advances and the rep count resets before the bounds check, so reaching the
        // list size means every exercise is done.
        this.activity.exerciseIndex++;
        this.activity.repCount = 0;
        if (this.activity.exerciseIndex < this.activity.exercises.size()) {
            // The new timer is stored on the activity in place of this one before it starts.
            this.activity.countDownTimer = this.activity.createExerciseTimer();
            this.activity.countDownTimer.start();
        } else {
            this.activity.showCongratulations();
        }
    }
}
