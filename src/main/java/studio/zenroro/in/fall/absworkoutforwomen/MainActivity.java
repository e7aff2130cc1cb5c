/*
 * Runs the app's main screen. It reads every row of the quotes table into a list once, then on
 * each resume shows stored workout totals and a pager opened at a random quote, which a dialog can
 * step through, copy or share. Three workout buttons each start BeginnerActivity with level_id 1,
 * 2 or 3. They share one tap counter, so every second tap shows a loaded interstitial, and the
 * ad's close listener starts the level saved in interstitialLevel. A rate dialog is offered on
 * back press until Later or a rating stores is_show_rate in the my_data preferences.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.workout.pager.QuotePagerAdapter;
import app.model.LevelItem;
import app.workout.db.ExerciseRepository;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from the quotes table in cursor order; every quote index in this
     * class points into this list.
     */
    public ArrayList<LevelItem> quotes;
    public ExerciseRepository quoteDatabase;
    public LevelItem currentQuote;
    public TextView quoteText;
    public ViewPager quotePager;
    public QuotePagerAdapter quoteAdapter;
    /**
     * The quote indexes bound currentQuoteIndex to [firstQuoteIndex, lastQuoteIndex]. The pager
     * tracks its own page in currentPosition and currentQuote; opening the quotes dialog moves
     * currentQuoteIndex to that page.
     */
    public int firstQuoteIndex, lastQuoteIndex, currentQuoteIndex, currentPosition;
    /**
     * Counts taps on all three workout buttons together, and only an even count allows an ad. It
     * is never reset after onCreate, so a tap whose ad was not loaded still uses up its even turn.
     */
    public int workoutClickCount;
    /**
     * showRate mirrors the stored is_show_rate flag. finishAfterRate tells the Later button
     * whether to close the activity, and it is set just before each showing of the rate dialog.
     */
    public boolean showRate, finishAfterRate;


    public SharedPreferences preferences;
    /**
     * One editor is kept for the whole activity; the rate dialog's listeners write through it and
     * commit at once.
     */
    public SharedPreferences.Editor preferencesEditor;

    public InterstitialAd interstitialAd = null;
    public int interstitialLevel = 0;//workout Level of current interstitial in display

    /**
     * Holds the dialog last built by showRateDialog. Its click listeners cancel through this
     * field, so it must be built before they can fire.
     */
    public AlertDialog rateDialog = null;

    /**
     * Copies the quote at currentQuoteIndex, the one shown in the quotes dialog.
     */
    public void copyQuote(View v) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied ", quotes.get(currentQuoteIndex).title);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves one quote forward in the dialog and stops at lastQuoteIndex without wrapping.
     * quoteText is assigned only in openQuotes, so the dialog must have been opened first.
     */
    public void nextQuote(View v) {
        if (currentQuoteIndex < lastQuoteIndex) {
            currentQuoteIndex++;
            LevelItem quote = quotes.get(currentQuoteIndex);
            quoteText.setText(quote.title);
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is read again here because the rate dialog may have stored it since onCreate.
        showRate = preferences.getBoolean("is_show_rate", false);
        // Until Later or a rating has been given, a back press shows the dialog instead of
        // leaving. Later then finishes the activity, while a rating only closes the dialog, so the
        // next back press leaves.
        if (!showRate) {
            finishAfterRate = true;
            showRateDialog();
            // showRateDialog builds a fresh dialog into rateDialog each time, so it must run
            // before show().
            rateDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));

        preferences = getSharedPreferences("my_data", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        showRate = preferences.getBoolean("is_show_rate", false);

        quoteDatabase = new ExerciseRepository(this);
        ArrayList<LevelItem> quoteList = new ArrayList<>();
        // Reads all columns and rows with no ordering clause; for each LevelItem, column 0 is read
        // as an int and column 1 as a string.
        Cursor cursor = quoteDatabase.database.query("quotes", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                quoteList.add(new LevelItem(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
        }
        quotes = quoteList;
        firstQuoteIndex = 0;
        // With an empty table this is -1, and the random pick in onPostResume then gets a bound of
        // zero, so at least one quote row is needed.
        lastQuoteIndex = quotes.size() - 1;

        // Mobile Ads SDK initialization
        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        };
        // The listener is empty, so nothing waits on initialization; the interstitial is created
        // and loaded straight after this call.
        MobileAds.initialize(this, initializationListener);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Maps interstitialLevel 0, 1 and 2 to level_id 1, 2 and 3, and any other value starts
        // nothing. The workout buttons show the ad and set that field, and the workout starts only
        // once the ad closes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown ad is used up: the next one loads now for the next second tap.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                if (interstitialLevel == 0) {

                    Intent i = new Intent(MainActivity.this, BeginnerActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("level_id", 1);
                    i.putExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA", b);
                    startActivity(i);

                } else if (interstitialLevel == 1) {

                    Intent i = new Intent(MainActivity.this, BeginnerActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("level_id", 2);
                    i.putExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA", b);
                    startActivity(i);

                } else if (interstitialLevel == 2) {

                    Intent i = new Intent(MainActivity.this, BeginnerActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("level_id", 3);
                    i.putExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA", b);
                    startActivity(i);

                }
            }
        });

        // With the count at zero, the first workout tap goes straight to its level and the second
        // may show the ad.
        workoutClickCount = 0;

    }

    @Override
    public void onPostResume() {
        // Seconds and calories are stored as strings but total_exercise as an int; a missing key
        // shows 0.
        String seconds = preferences.getString("seconds", "0");
        String kcal = preferences.getString("calories", "0");
        int exercise = preferences.getInt("total_exercise", 0);
        TextView finishDuration = (TextView) findViewById(R.id.finish_duration);
        TextView finishKcal = (TextView) findViewById(R.id.finish_kcal);
        TextView countExerciseWorkout = (TextView) findViewById(R.id.count_exercises_workout);
        finishDuration.setText(seconds);
        finishKcal.setText(kcal);
        // Appending "" passes a CharSequence, because setText with a bare int would look the
        // number up as a string resource id.
        countExerciseWorkout.setText(exercise + "");

        Random randomQoute = new Random();
        // Picks uniformly from firstQuoteIndex to lastQuoteIndex inclusive. With 10 quotes the
        // bound is 9 - 0 + 1 = 10, nextInt gives 0 to 9, and adding 0 leaves it there.
        currentQuoteIndex = randomQoute.nextInt(lastQuoteIndex - firstQuoteIndex + 1) + firstQuoteIndex;
        currentQuote = quotes.get(currentQuoteIndex);
        currentPosition = currentQuoteIndex;

        quotePager = (ViewPager) findViewById(R.id.pager_quotes_in_main);
        // A new adapter over the same list is built on every resume, and the pager opens at the
        // random quote.
        quoteAdapter = new QuotePagerAdapter(getSupportFragmentManager(), quotes);
        quotePager.setAdapter(quoteAdapter);
        quotePager.setCurrentItem(currentPosition);
        // The first page was set before this listener was added, so that page's quote comes from
        // the random pick above, not from onPageSelected.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while dragging, with the index of the first page on screen,
                // which can lag one behind the page that gets selected.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // currentQuote follows the selected page, and openQuotes shows its title.
                currentQuote = quotes.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        };
        quotePager.addOnPageChangeListener(pageChangeListener);
        super.onPostResume();


    }

    /**
     * Builds a new dialog from quote_layout_dialog on every call. Its text view becomes the
     * quoteText that nextQuote and previousQuote update.
     */
    public void openQuotes(View v) {
        LayoutInflater quoteInflater = LayoutInflater.from(this);
        View quoteDialogView = quoteInflater.inflate(R.layout.quote_layout_dialog, null);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        final AlertDialog alertDialog = alertBuilder.create();

        // The dialog shows the pager's current quote. Next and previous then step from that page.
        alertDialog.setView(quoteDialogView);
        currentQuoteIndex = quotePager.getCurrentItem();

        quoteText = (TextView) quoteDialogView.findViewById(R.id.dialog_tv_quote);

        quoteText.setText(currentQuote.title);
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the quote.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView close = (ImageView) quoteDialogView.findViewById(R.id.close_quote_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Mirror of nextQuote: it steps back one quote and stops at firstQuoteIndex.
     */
    public void previousQuote(View v) {
        if (currentQuoteIndex > firstQuoteIndex) {
            currentQuoteIndex--;
            LevelItem quote = quotes.get(currentQuoteIndex);
            quoteText.setText(quote.title);
        }
    }

    /**
     * Shares the quote at currentQuoteIndex, the same index copyQuote uses. Its title serves both
     * as the sent text and as the chooser heading.
     */
    public void shareQuote(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        LevelItem quote = quotes.get(currentQuoteIndex);
        sendIntent.putExtra(Intent.EXTRA_TEXT, quote.title);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, quote.title));
    }

    public void advancedWorkout(View v) {
        workoutClickCount++;
        // On the first tap the count becomes 1 and the level starts directly. On the second it
        // becomes 2 and the ad shows if loaded; otherwise the level also starts directly. The
        // third tap is odd again.
        if (workoutClickCount % 2 == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Set after show() so the onCreate listener starts the advanced level (level_id 3).
                interstitialLevel = 2;
                return;
            }
        }
        // Reached on odd taps or when no ad is ready. The extra holds a bundle with level_id 3,
        // the same value the ad listener sends for interstitialLevel 2.
        Intent i = new Intent(MainActivity.this, BeginnerActivity.class);
        Bundle b = new Bundle();
        b.putInt("level_id", 3);
        i.putExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA", b);
        startActivity(i);

    }

    /**
     * Uses the same alternation as advancedWorkout, for level_id 1; interstitialLevel 0 routes the
     * ad close to that level.
     */
    public void beginnerWorkout(View v) {
        /* BEGGINER press*/
        workoutClickCount++;
        if (workoutClickCount % 2 == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialLevel = 0;
                return;
            }
        }
        Intent i = new Intent(MainActivity.this, BeginnerActivity.class);
        Bundle b = new Bundle();
        b.putInt("level_id", 1);
        i.putExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA", b);
        startActivity(i);
    }

    /**
     * Uses the same alternation as advancedWorkout, for level_id 2; interstitialLevel 1 routes the
     * ad close to that level.
     */
    public void intermediateWorkout(View v) {
        /* intermediate press*/
        workoutClickCount++;
        if (workoutClickCount % 2 == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialLevel = 1;
                return;
            }
        }
        Intent i = new Intent(MainActivity.this, BeginnerActivity.class);
        Bundle b = new Bundle();
        b.putInt("level_id", 2);
        i.putExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA", b);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rate_app) {
            // Only a back press makes Later leave the screen.
            finishAfterRate = false;
            showRateDialog();
            rateDialog.show();
            return true;
        } else if (id == R.id.action_more_app) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(i);
            return true;
        } else if (id == R.id.action_settings) {
            // Settings does not return true here but falls through to the super call.
            startActivity(new Intent(this, SettingActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new rate dialog and stores it in rateDialog but does not show it; callers set
     * finishAfterRate first and then call show().
     */
    public void showRateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_rate_app, null);
        builder.setView(dialogView);
        final TextView tvMoreApps = (TextView) dialogView.findViewById(R.id.tv_more_apps);
        final TextView tvLater = (TextView) dialogView.findViewById(R.id.tv_later);
        final RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);

        tvMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store page and closes the dialog without storing
                // is_show_rate, so the dialog is offered again on the next back press.
                String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                rateDialog.cancel();
            }
        });

        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later stores the flag so back presses stop showing this dialog; commit writes
                // synchronously before the activity may finish below.
                showRate = true;
                preferencesEditor.putBoolean("is_show_rate", showRate);
                preferencesEditor.commit();
                rateDialog.cancel();
                if (finishAfterRate) {
                    finish();
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // A rating of 4 or more opens the store listing through the market scheme, falling
                // back to the web address when no app handles that scheme. At 3.5 stars nothing
                // opens, but the flag is still stored and the dialog closes.
                if (v >= 4) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
                // Any rating change, high or low, stores the flag, but unlike Later it never
                // finishes the activity.
                showRate = true;
                preferencesEditor.putBoolean("is_show_rate", showRate);
                preferencesEditor.commit();
                rateDialog.cancel();
            }
        });
        rateDialog = builder.create();
    }
}
