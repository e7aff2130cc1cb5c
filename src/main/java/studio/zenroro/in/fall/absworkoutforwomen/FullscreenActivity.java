/*
 * Runs a guided workout screen that steps through a list of exercises loaded for the device
 * language and chosen level. Each exercise moves through a prepare countdown, a four-second ready
 * countdown and a rep phase, with a break between exercises. The phase string, remainingMillis and
 * the single countDownTimer field are shared by every timer built here: each one records its
 * remaining time and phase on every tick, so pause, resume and lifecycle callbacks can cancel and
 * rebuild the running stage. Reps and the elapsed clock run as two Handler runnables rather than
 * timers, and when the reps run out they start the break or the final summary. Spoken cues go
 * through one TextToSpeech instance, and the first countdown starts only after that engine reports
 * back from initialization. Totals for time, calories and exercises are written to shared
 * preferences when the summary appears or the workout is closed.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.workout.ImageKeys;
import app.workout.WorkoutTimer;
import app.workout.db.ExerciseRepository;
import app.model.Exercise;
import app.model.LanguageRecord;
import app.workout.util.NumberNames;

import app.workout.util.IntFields;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Every field is public and shared freely between the activity methods and the anonymous timers
 * and runnables. Most of them describe the current position in the workout and its running totals.
 */
public class FullscreenActivity extends AppCompatActivity {
   public TextView exerciseOrderText;
   public TextView exerciseNameText;
   public ImageView exerciseImage;
   public TextView timeElapsedText;
   public ProgressBar timerProgressBar;
   public TextView repText;
   public ImageView pauseButton;
   public ImageView backwardButton;
   public ImageView forwardButton;
   public ImageView soundButton;
   public GifDrawable gifDrawable;
   public ProgressBar breakProgressBar;
   public ProgressBar positionProgressBar;
   public TextView nextPositionText;
   public TextView nextNameText;
   public TextView nextWorkoutTime;
   public ImageView nextImage;
   public TextView timerText;
   public TextView breakText;
   public RelativeLayout nextLayout;
   public InterstitialAd interstitialAd;
   public TextView exercisesCountText;
   public TextView kcalText;
   public TextView durationText;
   /**
    * Index of the first exercise to run, read from the launching bundle. It must fall inside the
    * loaded exercise list, because createExerciseTimer reads the list at this index.
    */
   public int startIndex = 0;
   /**
    * Divides the per-rep delay and sets the GIF playback speed. onCreate picks it from the level.
    */
   public float speedFactor = 1.0F;
   public List<Exercise> exercises = new ArrayList<>();
   /**
    * One flag for each of the spoken countdown seconds 3, 2, 1 and 0 of the ready phase. A flag is
    * cleared when its second is announced and all four are reset to true before the next
    * countdown.
    */
   public boolean[] tickFlags = new boolean[]{true, true, true, true};
   public int prepareTime;
   public int breakTime;
   /**
    * Filled in onCreate as prepare seconds, ready seconds (fixed at 4) and break seconds. Every
    * timer multiplies these by 1000.
    */
   public int[] phaseDurations;
   public int exerciseIndex = 0;
   /**
    * Holds "Pre Ready", "Ready", "Exercise" or "Break", or the empty string before any timer has
    * ticked. Pause, skip and lifecycle code branch on it with contains() or a switch.
    */
   public String phase = "";
   /**
    * Updated on every tick of the countdown timers. pauseContinue leaves it intact so
    * resumeTraining and addMoreBreakTime can build a new timer for just the time that is left.
    */
   public long remainingMillis;
   public CountDownTimer countDownTimer = null;
   public SharedPreferences prefs;
   public SharedPreferences.Editor prefsEditor;
   public TextToSpeech tts;
   /**
    * Lets the break announcement of the next exercise fire only once per break, because the break
    * timer ticks every 10 ms.
    */
   public boolean speakFlag = true;
   public int exerciseResId;
   /**
    * Milliseconds between two counted reps before speedFactor is applied. createExerciseTimer
    * recomputes it for each exercise from the GIF frames or from secondsPerRep.
    */
   public int exerciseDelay = 2000;
   /**
    * Running calorie estimate. timerTask recomputes it from secondsElapsed on every tick instead
    * of adding to it.
    */
   public float calories;
   /**
    * Counts timerTask runs across the whole workout and is never reset in this class. This is the
    * total that the summary and saveProgress report.
    */
   public long secondsElapsed = 0L;
   public boolean soundEnabled;
   public ExerciseRepository database;
   public Locale locale;
   public int levelId;
   public int languageId;
   /**
    * Incremented when an exercise reaches its rep phase and reported as the number of exercises
    * done.
    */
   public int totalExercises = 0;
   /**
    * The starting value is replaced in onCreate by the stored weight, which defaults to 60.
    */
   public float weightKg = 61.5F;
   public long startTime = 0L;
   public long elapsedMillis = 0L;
   /**
    * Counts reps of the current exercise. exerciseTask increments it before it checks or shows it,
    * so it starts at 0.
    */
   public int repCount = 0;
   /**
    * Milliseconds of the current exercise already shown before a pause. It is added back into the
    * clock after resume, and it is cleared when an exercise ends or is skipped.
    */
   public long pausedOffset = 0L;
   public Exercise currentExercise;
   public Handler timerHandler = new Handler();
   /**
    * Clock tick posted every second while an exercise is in its rep phase. It updates the
    * per-exercise time label, the workout-wide second count and the calorie estimate.
    */
   public Runnable timerTask = new Runnable() {
      @Override
      public void run() {
         // Adding 1000 makes the first run, right after startTime is set, show 0:01 rather than
         // 0:00. After a pause at 7000 ms, pausedOffset is 7000, so the first run after resume
         // shows 0:08.
         FullscreenActivity.this.elapsedMillis = System.currentTimeMillis() - FullscreenActivity.this.startTime + FullscreenActivity.this.pausedOffset + 1000L;
         int seconds = (int)(FullscreenActivity.this.elapsedMillis / 1000L);
         FullscreenActivity.this.timeElapsedText.setText(String.format("%d:%02d", Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60)));
         // This counter only advances once per run, so it measures active rep time, not wall time.
         FullscreenActivity.this.secondsElapsed = FullscreenActivity.this.secondsElapsed + 1L;
         // MET * 3.5 * weight / 200 kcal per minute, counted in seconds
         if(FullscreenActivity.this.levelId == 1) {
            // For example, 120 seconds at 60 kg on level 1 gives 120 * 2.8 * 3.5 * 60 / 12000 =
            // 5.88 kcal. Any level other than 1 to 3 leaves the estimate unchanged.
            FullscreenActivity.this.calories = FullscreenActivity.this.secondsElapsed * 2.8F * 3.5F * FullscreenActivity.this.weightKg / 12000.0F;
         } else if(FullscreenActivity.this.levelId == 2) {
            FullscreenActivity.this.calories = FullscreenActivity.this.secondsElapsed * 2.9F * 3.5F * FullscreenActivity.this.weightKg / 12000.0F;
         } else if(FullscreenActivity.this.levelId == 3) {
            FullscreenActivity.this.calories = FullscreenActivity.this.secondsElapsed * 3.0F * 3.5F * FullscreenActivity.this.weightKg / 12000.0F;
         }
         FullscreenActivity.this.timerHandler.postDelayed(this, 1000L);
      }
   };
   public Handler exerciseHandler = new Handler();
   /**
    * Counts one rep per run and reschedules itself until the rep target is passed. At that point
    * it hands control to the break timer or, after the last exercise, to the summary.
    */
   public Runnable exerciseTask = new Runnable() {
      @Override
      public void run() {
         FullscreenActivity.this.phase = "Exercise";
         ++FullscreenActivity.this.repCount;
         // With reps = 3, runs one to three show and speak 1, 2 and 3, and the fourth run ends the
         // exercise. Pausing works because pauseContinue steps repCount back by one.
         if(FullscreenActivity.this.repCount == FullscreenActivity.this.currentExercise.reps + 1) {
            FullscreenActivity.this.exerciseHandler.removeCallbacks(this);
            // The clock stops together with the reps so that no seconds or calories are counted
            // during the break.
            FullscreenActivity.this.timerHandler.removeCallbacks(FullscreenActivity.this.timerTask);
            FullscreenActivity.this.repCount = 0;
            FullscreenActivity.this.pausedOffset = 0L;
            FullscreenActivity.this.gifDrawable.stop();
            // The break is skipped after the last exercise in the list.
            if(FullscreenActivity.this.exerciseIndex < FullscreenActivity.this.exercises.size() - 1) {
               FullscreenActivity.this.breakProgressBar.setMax(FullscreenActivity.this.phaseDurations[2] * 1000);
               FullscreenActivity.this.breakProgressBar.setVisibility(View.VISIBLE);
               ((ConstraintLayout)FullscreenActivity.this.findViewById(R.id.break_time_screen)).setVisibility(View.VISIBLE);
               // The three controls stay disabled during the break until hideBreakScreen turns
               // them back on.
               FullscreenActivity.this.backwardButton.setClickable(false);
               FullscreenActivity.this.pauseButton.setClickable(false);
               FullscreenActivity.this.forwardButton.setClickable(false);
               // The break timer is given the activity and the break length in milliseconds with a
               // 10 ms tick. It replaces the prepare and ready timer in the shared field.
               FullscreenActivity.this.countDownTimer = new WorkoutTimer(FullscreenActivity.this, FullscreenActivity.this.phaseDurations[2] * 1000, 10L);
               FullscreenActivity.this.speakString("take_a_break_text");
               FullscreenActivity.this.countDownTimer.start();
            } else {
               FullscreenActivity.this.showCongratulations();
            }
         } else {
            FullscreenActivity.this.repText.setText("" + FullscreenActivity.this.repCount);
            // The spoken text comes from NumberNames for the current count, queued after any
            // speech still playing.
            String res = NumberNames.nameOf(FullscreenActivity.this.repCount);
            if(FullscreenActivity.this.soundEnabled) {
               FullscreenActivity.this.tts.speak(res, TextToSpeech.QUEUE_ADD, null, null);
            }

            // Plank reps keep the unscaled delay, so the level speedFactor does not shorten them.
            // Other exercises divide it: for example, 2000 ms on level 3 becomes 2000 / 1.2, or
            // 1666 ms.
            if(FullscreenActivity.this.currentExercise.name.contains("The Plank")) {
               FullscreenActivity.this.exerciseHandler.postDelayed(this, (long)((float)FullscreenActivity.this.exerciseDelay / 1.0F));
            } else {
               FullscreenActivity.this.exerciseHandler.postDelayed(this, (long)((float)FullscreenActivity.this.exerciseDelay / FullscreenActivity.this.speedFactor));
            }
         }

      }
   };

   /**
    * Looks up a string resource by name at run time and speaks it only when sound is on. The name
    * must exist as a string resource, since getString fails on the zero id that getIdentifier
    * returns for an unknown name.
    */
   public final void speakString(String resoureId) {
      String text = this.getString(this.getResources().getIdentifier(resoureId, "string", this.getPackageName()));
      if(this.soundEnabled) {
         this.tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
      }

   }

   @Override
   public void onBackPressed() {
      // Both runnables and any countdown are stopped before the activity leaves, so none of them
      // fires into a closing screen. The speech engine is shut down for the same reason.
      this.exerciseHandler.removeCallbacks(this.exerciseTask);
      this.timerHandler.removeCallbacks(this.timerTask);
      // No timer exists until the speech engine has reported back.
      if(this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }
      if(this.tts != null) {
         this.tts.stop();
         this.tts.shutdown();
      }

      super.onBackPressed();
   }

   /**
    * When an interstitial is ready, it is shown and finishTraining runs later from the listener's
    * onAdClosed. Otherwise the workout closes at once.
    */
   public void onClickCloseTraining(View v) {
      if(this.interstitialAd != null && this.interstitialAd.isLoaded()) {
         this.interstitialAd.show();
      } else {
         this.finishTraining();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      // The keep-screen-on window flag keeps the display lit during the workout.
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // On Android M and later, the fullscreen flag is cleared and the status bar turns white with
      // dark icons, so the bar stays readable.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         window.setStatusBarColor(Color.WHITE);
      }

      this.setContentView(R.layout.activity_fullscreen);
      // The interstitial starts loading here, so it may be ready by the time the user closes the
      // workout.
      this.interstitialAd = new InterstitialAd(this);
      this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.ad_unit_interstitial));
      this.interstitialAd.loadAd((new AdRequest.Builder()).build());
      this.interstitialAd.setAdListener(new AdListener() {
         @Override
         public void onAdClosed() {
            FullscreenActivity.this.finishTraining();
         }

         @Override
         public void f() {
         }
      });
      // Preferences hold the user settings read below and receive the progress totals written in
      // saveProgress.
      this.prefs = this.getSharedPreferences("my_data", MODE_PRIVATE);
      this.prefsEditor = this.prefs.edit();
      this.prepareTime = this.prefs.getInt("prepare_time", 4);
      this.breakTime = this.prefs.getInt("break_time", 25);
      this.soundEnabled = this.prefs.getBoolean("is_sound", true);
      this.weightKg = this.prefs.getFloat("weight", 60.0F);
      // The launching intent must carry this bundle, because it supplies the level and the start
      // position. A missing position key falls back to 1.
      Bundle exerciseData = this.getIntent().getBundleExtra("studio.zenroro.in.fall.absworkoutforwomen.EXERCISE_DATA");
      this.levelId = exerciseData.getInt("level_id", 1);
      this.startIndex = exerciseData.getInt("position", 1);
      // On Android N and later, the first locale of the configuration list is used. Its language
      // code selects the exercise translations and, later, the speech language.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         this.locale = this.getResources().getConfiguration().getLocales().get(0);
      } else {
         this.locale = this.getResources().getConfiguration().locale;
      }

      String localeCode = this.locale.getLanguage();
      this.database = new ExerciseRepository(this);
      LanguageRecord languageModel = this.database.findLanguage(localeCode);
      // An unknown device language falls back to language 1. Exercises are loaded in both cases
      // before the database is closed below.
      if(languageModel != null) {
         this.languageId = languageModel.languageId;
         this.exercises = this.database.loadExercises(this.languageId, this.levelId);
      } else {
         this.languageId = 1;
         this.exercises = this.database.loadExercises(this.languageId, this.levelId);
      }

      // The repository's database is closed as soon as the exercise list is in memory, and it is
      // not opened again here.
      this.database.database.close();
      int level = this.levelId;
      float factor;
      // Levels 1, 2 and 3 map to speeds 1.0, 1.1 and 1.2, and any other level gets 0.9.
      if(level == 1) {
         factor = 1.0F;
      } else if(level == 2) {
         factor = 1.1F;
      } else if(level == 3) {
         factor = 1.2F;
      } else {
         factor = 0.9F;
      }

      this.speedFactor = factor;
      // The middle entry fixes the ready countdown at 4 seconds, while prepare and break come from
      // preferences, with defaults of 4 and 25 seconds.
      this.phaseDurations = new int[]{this.prepareTime, 4, this.breakTime};
      this.exerciseOrderText = (TextView)this.findViewById(R.id.training_exercise_order);
      this.exerciseNameText = (TextView)this.findViewById(R.id.training_exercise_name);
      this.exerciseImage = (ImageView)this.findViewById(R.id.exercise_image);
      this.timeElapsedText = (TextView)this.findViewById(R.id.training_exercise_time_elapsed);
      this.repText = (TextView)this.findViewById(R.id.training_exercise_rep);
      this.pauseButton = (ImageView)this.findViewById(R.id.training_pause_button);
      this.backwardButton = (ImageView)this.findViewById(R.id.training_backward_button);
      this.forwardButton = (ImageView)this.findViewById(R.id.training_forward_button);
      this.soundButton = (ImageView)this.findViewById(R.id.training_sound);
      int soundIcon;
      if(this.soundEnabled) {
         soundIcon = R.drawable.ic_volume_up_black_24dp;
      } else {
         soundIcon = R.drawable.ic_volume_off_black_24dp;
      }

      this.soundButton.setImageResource(soundIcon);
      this.timerProgressBar = (ProgressBar)this.findViewById(R.id.progressbar1_timerview);
      this.breakProgressBar = (ProgressBar)this.findViewById(R.id.circularProgressBreakTime);
      this.positionProgressBar = (ProgressBar)this.findViewById(R.id.progressbar_position);
      // The position bar counts exercises, and createExerciseTimer sets it to the 1-based index.
      this.positionProgressBar.setMax(this.exercises.size());
      this.nextPositionText = (TextView)this.findViewById(R.id.next_workout_position);
      this.nextNameText = (TextView)this.findViewById(R.id.next_workout_name);
      this.nextWorkoutTime = (TextView)this.findViewById(R.id.next_workout_time);
      this.nextImage = (ImageView)this.findViewById(R.id.next_workout_image);
      this.nextLayout = (RelativeLayout)this.findViewById(R.id.next_layout);
      this.timerText = (TextView)this.findViewById(R.id.textView_timerview_time);
      this.breakText = (TextView)this.findViewById(R.id.textView_break_time);
      this.exercisesCountText = (TextView)this.findViewById(R.id.count_exercises_workout);
      this.kcalText = (TextView)this.findViewById(R.id.finish_kcal);
      this.durationText = (TextView)this.findViewById(R.id.finish_duration);
      AdView mAdView = (AdView)this.findViewById(R.id.adview_fullscreen);
      mAdView.loadAd((new AdRequest.Builder()).build());
      // exerciseIndex is the cursor that every skip, break and timer moves through the exercise
      // list.
      this.exerciseIndex = this.startIndex;
      // The workout does not start until this listener runs. On success or on failure it builds
      // the first prepare timer and starts it, so countDownTimer stays null until then.
      this.tts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
         @Override
         public void onInit(int status) {
            if(status == TextToSpeech.SUCCESS) {
               int result = FullscreenActivity.this.tts.setLanguage(FullscreenActivity.this.locale);
               // When the device locale has no voice data, speech falls back to US English.
               if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                  Toast.makeText(FullscreenActivity.this.getApplicationContext(), "LanguageModel is not available, using English by default", Toast.LENGTH_SHORT).show();
                  FullscreenActivity.this.tts.setLanguage(Locale.US);
               }

               FullscreenActivity.this.countDownTimer = FullscreenActivity.this.createExerciseTimer();
            } else {
               Toast.makeText(FullscreenActivity.this.getApplicationContext(), "Sound isn't supported", Toast.LENGTH_SHORT).show();
               FullscreenActivity.this.countDownTimer = FullscreenActivity.this.createExerciseTimer();
            }

            FullscreenActivity.this.countDownTimer.start();
         }
      });
   }

   /**
    * Freezes the current stage and shows the pause overlay. During reps it keeps the shown time in
    * pausedOffset and stops both runnables. For the other stages it cancels the countdown and
    * leaves remainingMillis for resumeTraining.
    */
   public void pauseContinue(View v) {
      ((ConstraintLayout)this.findViewById(R.id.pause_screen)).setVisibility(View.VISIBLE);
      if(this.phase.contains("Exercise")) {
         this.pausedOffset = this.elapsedMillis;
         // resumeTraining posts exerciseTask with no delay, and that run increments repCount
         // again. So pausing on rep 5 shows 5 again after resume instead of jumping to 6.
         --this.repCount;
         this.exerciseHandler.removeCallbacks(this.exerciseTask);
         this.timerHandler.removeCallbacks(this.timerTask);
         this.gifDrawable.stop();
      } else {
         if(this.phase.contains("Pre Ready")) {
            this.gifDrawable.stop();
         }

         this.countDownTimer.cancel();
      }

      // Skip and pause controls stay disabled until resumeTraining enables them again.
      this.backwardButton.setClickable(false);
      this.pauseButton.setClickable(false);
      this.forwardButton.setClickable(false);
   }

   /**
    * Shows the end-of-workout overlay with a cup animation sized to the full screen width and half
    * its height. It fills in the calorie, exercise-count and duration totals, then saves them.
    */
   public final void showCongratulations() {
      RelativeLayout congratulationsLayout = (RelativeLayout)this.findViewById(R.id.congratulation);
      ImageView cupImage = (ImageView)this.findViewById(R.id.winnerCup);
      Display display = this.getWindowManager().getDefaultDisplay();
      Point deviceDisplay = new Point();
      display.getSize(deviceDisplay);
      int screenWith = deviceDisplay.x;
      int screenHeight = deviceDisplay.y;
      RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWith, screenHeight / 2);
      cupImage.setLayoutParams(rlp);
      Glide.with(this).load(R.drawable.giphy).into(cupImage);
      Log.d("second_workout", "second: " + this.secondsElapsed);
      Log.d("second_workout", "calories_burned in ham nextExercise: " + this.calories);
      Log.d("second_workout", "tong so bai da tap in ham nextExercise: " + this.totalExercises);
      this.kcalText.setText(String.format("%.1f", Float.valueOf(this.calories)));
      this.exercisesCountText.setText("" + this.totalExercises);
      // The duration shows minutes and seconds from the workout-wide counter. For example, 125
      // seconds shows as "02:05'".
      this.durationText.setText(String.format("%02d:%02d", Long.valueOf(this.secondsElapsed / 60L), Long.valueOf(this.secondsElapsed % 60L)) + "\'");
      congratulationsLayout.setVisibility(View.VISIBLE);
      this.saveProgress();
   }

   @Override
   public void onDestroy() {
      // The same teardown as onBackPressed covers the case where the system destroys the activity.
      this.exerciseHandler.removeCallbacks(this.exerciseTask);
      this.timerHandler.removeCallbacks(this.timerTask);
      // No timer exists until the speech engine has reported back.
      if(this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }
      if(this.tts != null) {
         this.tts.stop();
         this.tts.shutdown();
      }

      super.onDestroy();
   }

   @Override
   public void onPause() {
      super.onPause();
      // The break is rebuilt from remainingMillis in onResume, so the running one stops here.
      if(this.phase.contains("Break")) {
         this.countDownTimer.cancel();
      }
   }

   /**
    * Only a break is rebuilt here. resumeTraining also hides the pause overlay and enables the
    * controls again.
    */
   @Override
   public void onResume() {
      super.onResume();
      if(this.phase.contains("Break")) {
         this.resumeTraining();
      }

      Log.d("jdoe", "resume o day");
   }

   /**
    * Returns to the prepare countdown of the previous exercise. It does nothing on the first
    * exercise.
    */
   public void previousExercise(View view) {
      if(this.exerciseIndex > 0) {
         --this.exerciseIndex;
         // Whichever stage is running is stopped first: the two runnables during reps, or the
         // shared countdown otherwise.
         if(this.phase.contains("Exercise")) {
            this.exerciseHandler.removeCallbacks(this.exerciseTask);
            this.timerHandler.removeCallbacks(this.timerTask);
         } else {
            this.countDownTimer.cancel();
         }

         // The ready countdown label, bar and cue flags are reset, so the new ready countdown
         // speaks all its seconds again.
         this.timerText.setText("");
         this.timerProgressBar.setVisibility(View.INVISIBLE);
         this.speakFlag = true;

         for(int i = 0; i < this.tickFlags.length; ++i) {
            this.tickFlags[i] = true;
         }

         this.repCount = 0;
         this.pausedOffset = 0L;
         this.countDownTimer = this.createExerciseTimer();
         this.countDownTimer.start();
      }

   }

   /**
    * Toggles spoken cues and saves the choice at once with a synchronous commit. Speech already
    * queued is not cleared.
    */
   public void changeSound(View view) {
      if(this.soundEnabled) {
         this.soundEnabled = false;
         this.soundButton.setImageResource(R.drawable.ic_volume_off_black_24dp);
      } else {
         this.soundEnabled = true;
         this.soundButton.setImageResource(R.drawable.ic_volume_up_black_24dp);
      }

      this.prefsEditor.putBoolean("is_sound", this.soundEnabled);
      this.prefsEditor.commit();
   }

   /**
    * Loads the exercise at exerciseIndex into the main view and the next-exercise preview, and
    * speaks the prepare cue. It returns a prepare countdown that has not started yet; when that
    * countdown ends, the ready countdown starts.
    */
   public CountDownTimer createExerciseTimer() {
      this.currentExercise = this.exercises.get(this.exerciseIndex);
      // The image resource id is looked up from the exercise's imagePath through IntFields against
      // ImageKeys.
      this.exerciseResId = IntFields.valueOf(this.currentExercise.imagePath, ImageKeys.class);

      try {
         this.gifDrawable = new GifDrawable(this.getResources(), this.exerciseResId);
         // For an animated GIF, one rep spans its first two frames. For example, frames of 1000 ms
         // and 1000 ms give 2000 ms per rep.
         if(this.gifDrawable.getNumberOfFrames() > 1) {
            this.exerciseDelay = this.gifDrawable.getFrameDuration(0) + this.gifDrawable.getFrameDuration(1);
         } else {
            // A secondsPerRep of 2.5 gives 2500 ms.
            this.exerciseDelay = (int)(this.currentExercise.secondsPerRep * 1000);
         }

         // Russian Twist counts a rep on every first-frame interval, about half of the usual
         // two-frame span.
         if(this.currentExercise.name.contains("Russian Twist")) {
            this.exerciseDelay = this.gifDrawable.getFrameDuration(0);
         }

         this.exerciseImage.setImageDrawable(this.gifDrawable);
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("jdoe", e.getMessage());
      }

      this.exerciseNameText.setText(this.currentExercise.name);
      this.timeElapsedText.setText(this.getString(R.string.speak_prepare));
      this.timeElapsedText.setAllCaps(true);
      this.repText.setText("" + this.currentExercise.reps);
      this.gifDrawable.start();
      this.speakString("speak_prepare");
      // The preview uses 1-based numbering, so index + 2 labels the following exercise. For
      // example, index 0 shows the next one as number 2.
      if(this.exerciseIndex + 1 < this.exercises.size()) {
         Exercise nextExercise = this.exercises.get(this.exerciseIndex + 1);
         this.nextPositionText.setText(this.getString(R.string.exercise_number) + (this.exerciseIndex + 2));
         this.nextNameText.setText(nextExercise.name.toUpperCase());
         this.nextWorkoutTime.setText(String.format("%02d", Integer.valueOf(nextExercise.reps)) + " " + this.getString(R.string.repeatitions_short));
         int nextResId = IntFields.valueOf(nextExercise.imagePath, ImageKeys.class);
         Glide.with(this).load(nextResId).into(this.nextImage);
         this.nextLayout.setVisibility(View.VISIBLE);
      } else {
         // The preview is hidden for the last exercise.
         this.nextLayout.setVisibility(View.INVISIBLE);
      }

      this.exerciseOrderText.setText(this.getString(R.string.exercise_number) + (this.exerciseIndex + 1));
      // With 10 exercises, index 0 fills the position bar to 1 of 10.
      this.positionProgressBar.setProgress(this.exerciseIndex + 1);
      // The prepare countdown ticks once a second and only records the time left and the phase.
      // Its length is prepareTime seconds.
      return new CountDownTimer((long)(this.phaseDurations[0] * 1000), 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
            FullscreenActivity.this.remainingMillis = millisUntilFinished;
            FullscreenActivity.this.phase = "Pre Ready";
         }

         @Override
         public void onFinish() {
            // The animation stops while the ready countdown runs and restarts from the first frame
            // when reps begin.
            FullscreenActivity.this.gifDrawable.stop();
            // The ready bar maximum, 4000 ms, matches the ready timer length, so the bar drains
            // from full to empty.
            FullscreenActivity.this.timerProgressBar.setMax(FullscreenActivity.this.phaseDurations[1] * 1000);
            FullscreenActivity.this.timerProgressBar.setVisibility(View.VISIBLE);
            FullscreenActivity.this.timeElapsedText.setText(FullscreenActivity.this.getString(R.string.ready));
            FullscreenActivity.this.timeElapsedText.setAllCaps(true);
            FullscreenActivity.this.countDownTimer = FullscreenActivity.this.createReadyTimer();
            FullscreenActivity.this.countDownTimer.start();
         }
      };
   }

   /**
    * Hides the pause overlay and restarts whatever stage phase names. Reps restart at once with a
    * fresh startTime, so the clock continues from pausedOffset. Countdown stages get a new timer
    * of remainingMillis that behaves like the original for the rest of its time.
    */
   public void resumeTraining() {
      ((ConstraintLayout)this.findViewById(R.id.pause_screen)).setVisibility(View.INVISIBLE);
      if(this.phase.contains("Exercise")) {
         // The animation restarts from frame 0, so it lines up with the rep that exerciseTask is
         // about to count again.
         this.gifDrawable.seekToFrame(0);
         this.gifDrawable.start();
         this.startTime = System.currentTimeMillis();
         this.timerHandler.postDelayed(this.timerTask, 0L);
         this.exerciseHandler.postDelayed(this.exerciseTask, 0L);
      } else {
         // rebuild the paused phase's timer from the remaining time
         switch(this.phase) {
         case "Pre Ready":
            this.countDownTimer = new CountDownTimer(this.remainingMillis, 1000L) {
               @Override
               public void onTick(long millisUntilFinished) {
                  FullscreenActivity.this.remainingMillis = millisUntilFinished;
                  FullscreenActivity.this.phase = "Pre Ready";
               }

               @Override
               public void onFinish() {
                  FullscreenActivity.this.gifDrawable.stop();
                  FullscreenActivity.this.timerProgressBar.setMax(FullscreenActivity.this.phaseDurations[1] * 1000);
                  FullscreenActivity.this.timerProgressBar.setVisibility(View.VISIBLE);
                  FullscreenActivity.this.timeElapsedText.setText(FullscreenActivity.this.getString(R.string.ready));
                  FullscreenActivity.this.timeElapsedText.setAllCaps(true);
                  FullscreenActivity.this.countDownTimer = FullscreenActivity.this.createReadyTimer();
                  FullscreenActivity.this.countDownTimer.start();
               }
            };
            break;
         case "Ready":
            // The rebuilt ready countdown has the same cues as createReadyTimer. tickFlags keeps
            // the seconds already spoken before the pause, so they are not repeated.
            this.countDownTimer = new CountDownTimer(this.remainingMillis, 10L) {
               @Override
               public void onTick(long millisUntilFinished) {
                  FullscreenActivity.this.remainingMillis = millisUntilFinished;
                  int second = (int)(millisUntilFinished / 1000L);
                  FullscreenActivity.this.timerProgressBar.setProgress((int)millisUntilFinished);
                  FullscreenActivity.this.phase = "Ready";
                  if(second % 60 < 4 && FullscreenActivity.this.tickFlags[second % 60]) {
                     FullscreenActivity.this.tickFlags[second % 60] = false;
                     if(second % 60 == 0) {
                        FullscreenActivity.this.timerText.setTextSize(2, 30.0F);
                        FullscreenActivity.this.timerText.setText(FullscreenActivity.this.getString(R.string.go_speak));
                        FullscreenActivity.this.timerText.setAllCaps(true);
                        FullscreenActivity.this.speakString("go_speak");
                     } else {
                        FullscreenActivity.this.timerText.setText(String.format("%1d", Integer.valueOf(second % 60)));
                        FullscreenActivity.this.speakString(NumberNames.nameOf(second % 60) + "_speak");
                     }
                  }

               }

               @Override
               public void onFinish() {
                  FullscreenActivity.this.speakFlag = true;

                  for(int index = 0; index < FullscreenActivity.this.tickFlags.length; ++index) {
                     FullscreenActivity.this.tickFlags[index] = true;
                  }

                  FullscreenActivity.this.timerText.setTextSize(2, 40.0F);
                  FullscreenActivity.this.timerText.setText("");
                  FullscreenActivity.this.timerProgressBar.setVisibility(View.INVISIBLE);
                  FullscreenActivity.this.gifDrawable.seekToFrame(0);
                  FullscreenActivity.this.gifDrawable.setSpeed(FullscreenActivity.this.speedFactor);
                  FullscreenActivity.this.gifDrawable.start();
                  FullscreenActivity.this.exerciseHandler.postDelayed(FullscreenActivity.this.exerciseTask, 0L);
                  FullscreenActivity.this.startTime = System.currentTimeMillis();
                  FullscreenActivity.this.timerHandler.postDelayed(FullscreenActivity.this.timerTask, 0L);
                  FullscreenActivity.this.totalExercises = FullscreenActivity.this.totalExercises + 1;
               }
            };
            break;
         case "Break":
            // The rebuilt break counts down the time left. At 4 seconds left it speaks the "next"
            // cue, a half-second silence and the upper-case name shown in the preview.
            this.countDownTimer = new CountDownTimer(this.remainingMillis, 10L) {
               @Override
               public void onTick(long millisUntilFinished) {
                  FullscreenActivity.this.remainingMillis = millisUntilFinished;
                  long second = millisUntilFinished / 1000L;
                  FullscreenActivity.this.breakProgressBar.setProgress((int)millisUntilFinished);
                  FullscreenActivity.this.breakText.setText(String.format("%1d", Long.valueOf(second % 60L)));
                  FullscreenActivity.this.phase = "Break";
                  // A 10 ms tick hits second 4 about 100 times, so speakFlag limits the
                  // announcement to the first of them.
                  if(second % 60L == 4L && FullscreenActivity.this.speakFlag) {
                     FullscreenActivity.this.speakFlag = false;
                     FullscreenActivity.this.speakString("next_speak");
                     FullscreenActivity.this.tts.playSilentUtterance(500L, TextToSpeech.QUEUE_ADD, null);
                     String nextWorkoutName = FullscreenActivity.this.nextNameText.getText().toString();
                     if(FullscreenActivity.this.soundEnabled) {
                        FullscreenActivity.this.tts.speak(nextWorkoutName, TextToSpeech.QUEUE_ADD, null, null);
                     }
                  }

               }

               @Override
               public void onFinish() {
                  FullscreenActivity.this.speakFlag = true;
                  FullscreenActivity.this.breakText.setText("");
                  FullscreenActivity.this.breakProgressBar.setVisibility(View.INVISIBLE);
                  FullscreenActivity.this.hideBreakScreen();
                  // After the break, the cursor advances and the rep count clears before the next
                  // prepare countdown is built.
                  FullscreenActivity.this.exerciseIndex++;
                  FullscreenActivity.this.repCount = 0;
                  if(FullscreenActivity.this.exerciseIndex < FullscreenActivity.this.exercises.size()) {
                     FullscreenActivity.this.countDownTimer = FullscreenActivity.this.createExerciseTimer();
                     FullscreenActivity.this.countDownTimer.start();
                  } else {
                     FullscreenActivity.this.showCongratulations();
                  }

               }
            };
            break;
         // For any other phase no new timer is built, and the existing countDownTimer is started
         // again below.
         default:
            break;
         }

         this.countDownTimer.start();
         // The prepare stage is the only countdown during which the animation plays, so only it
         // needs the GIF restarted.
         if(this.phase.contains("Pre Ready")) {
            this.gifDrawable.start();
         }
      }

      this.backwardButton.setClickable(true);
      this.pauseButton.setClickable(true);
      this.forwardButton.setClickable(true);
   }

   /**
    * Overwrites the three stored totals with the current values in a synchronous commit. Time and
    * calories are stored as formatted text, for example "02:05" and "5.9".
    */
   public final void saveProgress() {
      this.prefsEditor.putString("seconds", String.format("%02d:%02d", Long.valueOf(this.secondsElapsed / 60L), Long.valueOf(this.secondsElapsed % 60L)));
      this.prefsEditor.putString("calories", String.format("%.1f", Float.valueOf(this.calories)));
      this.prefsEditor.putInt("total_exercise", this.totalExercises);
      this.prefsEditor.commit();
   }

   /**
    * Replaces the running break with one that is 10 seconds longer. For example, 6000 ms left
    * becomes a 16000 ms timer with the bar maximum set to match, so the bar restarts from full.
    * This replacement timer has no spoken "next" announcement.
    */
   public void addMoreBreakTime(View v) {
      this.countDownTimer.cancel();
      this.breakProgressBar.setMax((int)this.remainingMillis + 10000);
      this.countDownTimer = new CountDownTimer(this.remainingMillis + 10000L, 10L) {
         @Override
         public void onTick(long millisUntilFinished) {
            FullscreenActivity.this.remainingMillis = millisUntilFinished;
            long second = millisUntilFinished / 1000L;
            FullscreenActivity.this.breakProgressBar.setProgress((int)millisUntilFinished);
            FullscreenActivity.this.breakText.setText(String.format("%1d", Long.valueOf(second % 60L)));
            FullscreenActivity.this.phase = "Break";
         }

         @Override
         public void onFinish() {
            FullscreenActivity.this.breakText.setText("");
            FullscreenActivity.this.breakProgressBar.setVisibility(View.INVISIBLE);
            FullscreenActivity.this.hideBreakScreen();
            FullscreenActivity.this.exerciseIndex++;
            if(FullscreenActivity.this.exerciseIndex < FullscreenActivity.this.exercises.size()) {
               FullscreenActivity.this.countDownTimer = FullscreenActivity.this.createExerciseTimer();
               FullscreenActivity.this.countDownTimer.start();
            } else {
               FullscreenActivity.this.showCongratulations();
            }

         }
      };
      this.countDownTimer.start();
   }

   public void continueInPauseScreen(View v) {
      this.resumeTraining();
   }

   /**
    * Skips the rest of the current stage, including any break, and starts the prepare countdown of
    * the next exercise. Skipping past the last exercise shows the summary instead.
    */
   public void nextExercise(View v) {
      if(this.phase.contains("Exercise")) {
         this.exerciseHandler.removeCallbacks(this.exerciseTask);
         this.timerHandler.removeCallbacks(this.timerTask);
      } else {
         this.countDownTimer.cancel();
      }

      this.timerText.setText("");
      this.timerProgressBar.setVisibility(View.INVISIBLE);
      this.hideBreakScreen();
      this.speakFlag = true;

      for(int i = 0; i < this.tickFlags.length; ++i) {
         this.tickFlags[i] = true;
      }

      // The per-exercise clock and rep count start fresh for the new exercise.
      this.pausedOffset = 0L;
      ++this.exerciseIndex;
      this.repCount = 0;
      if(this.exerciseIndex < this.exercises.size()) {
         this.countDownTimer = this.createExerciseTimer();
         this.countDownTimer.start();
      } else {
         this.showCongratulations();
      }

   }

   /**
    * Opens the system share chooser with a plain-text message that includes this app's package
    * name.
    */
   public void shareApp(View view) {
      String inviteMessage = "I just finished Abs Workout for women. It's challenging and awesome! Download the app here: http://play.google.com/store/apps/details?id=" + this.getPackageName();
      Intent sendIntent = new Intent();
      sendIntent.setAction("android.intent.action.SEND");
      sendIntent.putExtra("android.intent.extra.TEXT", inviteMessage);
      sendIntent.setType("text/plain");
      this.startActivity(Intent.createChooser(sendIntent, "Share by"));
   }

   /**
    * Stops every stage and the speech engine, saves the totals and closes the activity. The shared
    * countdown must already exist, since it is cancelled without a null check.
    */
   public void finishTraining() {
      this.exerciseHandler.removeCallbacks(this.exerciseTask);
      this.timerHandler.removeCallbacks(this.timerTask);
      this.countDownTimer.cancel();
      if(this.tts != null) {
         this.tts.stop();
         this.tts.shutdown();
      }

      this.saveProgress();
      this.finish();
   }

   /**
    * Builds the ready countdown of phaseDurations[1] seconds with a 10 ms tick, so the bar moves
    * smoothly. It speaks 3, 2, 1 and the "go" cue once each and then starts the rep phase.
    */
   public CountDownTimer createReadyTimer() {
      return new CountDownTimer((long)(this.phaseDurations[1] * 1000), 10L) {
         @Override
         public void onTick(long millisUntilFinished) {
            FullscreenActivity.this.remainingMillis = millisUntilFinished;
            // The ready countdown starts at 4000 ms, so the first tick near 3990 ms gives second
            // 3. The cues for 3, 2 and 1 then follow, and below 1000 ms second 0 shows the larger
            // "go" text.
            int second = (int)(millisUntilFinished / 1000L);
            FullscreenActivity.this.timerProgressBar.setProgress((int)millisUntilFinished);
            FullscreenActivity.this.phase = "Ready";
            if(second % 60 < 4 && FullscreenActivity.this.tickFlags[second % 60]) {
               FullscreenActivity.this.tickFlags[second % 60] = false;
               if(second % 60 == 0) {
                  FullscreenActivity.this.timerText.setTextSize(2, 30.0F);
                  FullscreenActivity.this.timerText.setText(FullscreenActivity.this.getString(R.string.go_speak));
                  FullscreenActivity.this.timerText.setAllCaps(true);
                  FullscreenActivity.this.speakString("go_speak");
               } else {
                  FullscreenActivity.this.timerText.setText(String.format("%1d", Integer.valueOf(second % 60)));
                  FullscreenActivity.this.speakString(NumberNames.nameOf(second % 60) + "_speak");
               }
            }

         }

         @Override
         public void onFinish() {
            FullscreenActivity.this.speakFlag = true;

            for(int index = 0; index < FullscreenActivity.this.tickFlags.length; ++index) {
               FullscreenActivity.this.tickFlags[index] = true;
            }

            // The label returns to its 40 sp countdown size, since "go" was shown at 30 sp.
            FullscreenActivity.this.timerText.setTextSize(2, 40.0F);
            FullscreenActivity.this.timerText.setText("");
            FullscreenActivity.this.timerProgressBar.setVisibility(View.INVISIBLE);
            FullscreenActivity.this.gifDrawable.seekToFrame(0);
            // The animation plays at the level speed, in step with the rep delay that exerciseTask
            // divides by the same factor.
            FullscreenActivity.this.gifDrawable.setSpeed(FullscreenActivity.this.speedFactor);
            FullscreenActivity.this.gifDrawable.start();
            FullscreenActivity.this.startTime = System.currentTimeMillis();
            FullscreenActivity.this.timerHandler.postDelayed(FullscreenActivity.this.timerTask, 0L);
            FullscreenActivity.this.exerciseHandler.postDelayed(FullscreenActivity.this.exerciseTask, 0L);
            // totalExercises counts only exercises that reach their rep phase, not ones skipped
            // during the countdown.
            FullscreenActivity.this.totalExercises = FullscreenActivity.this.totalExercises + 1;
         }
      };
   }

   /**
    * Hides the break overlay and enables the skip and pause controls that were disabled when the
    * break started.
    */
   public void hideBreakScreen() {
      ((ConstraintLayout)this.findViewById(R.id.break_time_screen)).setVisibility(View.INVISIBLE);
      this.backwardButton.setClickable(true);
      this.pauseButton.setClickable(true);
      this.forwardButton.setClickable(true);
   }
}
