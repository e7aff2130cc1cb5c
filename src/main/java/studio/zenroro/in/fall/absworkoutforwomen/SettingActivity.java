/*
 * Lets the user adjust workout timing, toggle workout sound, enter height and weight, and open
 * share, rate and store links. onCreate loads every value from the private "my_data" preferences
 * file into fields, shows them, and then wires one listener per control. Each listener changes its
 * field, updates the matching text, and writes the new value back through the single shared editor
 * at once. The BMI field depends on both height and weight, so it is recomputed whenever either
 * one is saved.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Every listener is an anonymous inner class that reads and writes these fields, so the fields
 * hold the live state between taps.
 */
public class SettingActivity extends AppCompatActivity {
    public RelativeLayout shareLayout, rateLayout, moreLayout, policyLayout;
    public TextView prepareTimeText, breakTimeText, heightText, weightText, bmiText;
    public ImageView prepareAddButton, prepareReduceButton, breakAddButton, breakReduceButton;
    /**
     * Whole seconds, mirrored in the preferences under prepareTimeKey and breakTimeKey.
     */
    public int prepareTime, breakTime;
    public Switch soundSwitch;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Upper bound checked by the prepare-time add button.
     */
    public static int maxPrepareTime = 10;
    public static int maxBreakTime = 60;
    /**
     * Key strings written by the listeners; they hold the same text as the literal keys used when
     * loading in onCreate.
     */
    public static String prepareTimeKey = "prepare_time", breakTimeKey = "break_time", heightKey = "height",
                weightKey = "weight";
    public boolean soundEnabled;
    /**
     * Height is in centimetres and weight in kilograms, which is why the BMI formula scales by
     * 10000.
     */
    public float height, weight, bmi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow only closes this screen, returning to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initiate
        preferences = getSharedPreferences("my_data", Context.MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by every listener, each of
        // which calls apply right after its put.
        preferencesEditor = preferences.edit();

        prepareTimeText = (TextView) findViewById(R.id.setting_prepare_time_text2);
        breakTimeText = (TextView) findViewById(R.id.setting_break_time_text2);
        heightText = (TextView) findViewById(R.id.general_height_text2);
        weightText = (TextView) findViewById(R.id.general_weight_text2);
        bmiText = (TextView) findViewById(R.id.general_ibm_text2);
        soundSwitch = (Switch) findViewById(R.id.sw_workout_sound);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        rateLayout = (RelativeLayout) findViewById(R.id.layout_rate);
        moreLayout = (RelativeLayout) findViewById(R.id.layout_more);
        policyLayout = (RelativeLayout) findViewById(R.id.layout_policy);
        prepareAddButton = findViewById(R.id.setting_prepare_time_add);
        prepareReduceButton = findViewById(R.id.setting_prepare_time_reduce);
        breakAddButton = findViewById(R.id.setting_break_time_add);
        breakReduceButton = findViewById(R.id.setting_break_time_reduce);

        // Defaults of 4 and 25 seconds apply until a button press first stores a value; a stored
        // value is shown without clamping.
        prepareTime = preferences.getInt("prepare_time", 4);
        breakTime = preferences.getInt("break_time", 25);
        soundEnabled = preferences.getBoolean("is_sound", true);
        prepareTimeText.setText(prepareTime + " secs");
        breakTimeText.setText(breakTime + " secs");
        // The checked state is set before the change listener is attached below, so loading it
        // does not trigger a redundant preference write.
        soundSwitch.setChecked(soundEnabled);

        height = preferences.getFloat("height", 170f);
        weight = preferences.getFloat("weight", 60f);
        // Height in cm becomes metres squared by dividing by 10000, so multiplying weight by 10000
        // gives kg/m²; with the defaults, 60 × 10000 / (170 × 170) = 600000 / 28900 ≈ 20.76.
        bmi = (weight * 10000) / (height * height);
        heightText.setText(String.format("%.0f", height) + " cm");
        weightText.setText(String.format("%.0f", weight) + " kg");
        // One decimal place, so the default case shows "20.8".
        bmiText.setText(String.format("%.1f", bmi));

        prepareAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps prepare time at or below maxPrepareTime; at 10 a press only shows a toast
                // and nothing is stored.
                if (prepareTime >= maxPrepareTime) {
                    Toast.makeText(getApplicationContext(), "Max prepare time", Toast.LENGTH_SHORT).show();
                } else {
                    prepareTime += 1;
                    prepareTimeText.setText(prepareTime+ " secs");
                    preferencesEditor.putInt(prepareTimeKey, prepareTime); preferencesEditor.apply();
                }
            }
        });
        prepareReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound of 1 second, so with the add button the reachable range is 1 to 10.
                if (prepareTime <= 1) {
                    Toast.makeText(getApplicationContext(), "Min prepare time", Toast.LENGTH_SHORT).show();
                } else {
                    prepareTime -= 1;
                    prepareTimeText.setText(prepareTime+ " secs");
                    preferencesEditor.putInt(prepareTimeKey, prepareTime); preferencesEditor.apply();
                }
            }
        });
        breakAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Break time is capped at 60 seconds with a literal bound, so the add and reduce
                // buttons together keep it between 7 and 60 when it starts in that range.
                if (breakTime >= 60) {
                    Toast.makeText(getApplicationContext(), "Max break time", Toast.LENGTH_SHORT).show();
                } else {
                    breakTime += 1;
                    breakTimeText.setText(breakTime + " secs");
                    preferencesEditor.putInt(breakTimeKey, breakTime); preferencesEditor.apply();
                }
            }
        });
        breakReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 7 or below, a press only shows a toast; from 8 one press stores 7.
                if (breakTime <= 7) {
                    Toast.makeText(getApplicationContext(), "Min break time", Toast.LENGTH_SHORT).show();
                } else {
                    breakTime -= 1;
                    breakTimeText.setText(breakTime + " secs");
                    preferencesEditor.putInt(breakTimeKey, breakTime); preferencesEditor.apply();
                }
            }
        });

        // Fires only on user toggles after setup and persists the new state immediately.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The training screen reads and writes the same key with its sound button.
                soundEnabled = isChecked;
                preferencesEditor.putBoolean("is_sound", soundEnabled); preferencesEditor.apply();
            }
        });

        heightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
                // A fresh dialog view is inflated on each tap, so text typed in an earlier dialog
                // is not carried over.
                View dialogView = inflater.inflate(R.layout.input_layout, null);
                builder.setView(dialogView);

                final EditText input = dialogView.findViewById(R.id.tv_input_layout);
                input.setHint("cm");

                builder.setTitle("Your Height");
                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepts only two or three characters as typed, before trimming; "165"
                        // passes, while "5" or "1650" gives the toast and stores nothing.
                        if (input.length() < 2 || input.length() > 3) {
                            Toast.makeText(getApplicationContext(), "Height value incorrect", Toast.LENGTH_SHORT).show();
                        } else {
                            // The text is parsed after trimming, so it must be a number
                            // Float.parseFloat accepts.
                            String inp = input.getText().toString().trim();
                            height = Float.parseFloat(inp);
                            heightText.setText(String.format("%.0f", height) + " cm");
                            preferencesEditor.putFloat(heightKey, height); preferencesEditor.apply();
                            // BMI is recomputed with the new height and the current weight field;
                            // for example, 160 cm and 60 kg gives 600000 / 25600 ≈ 23.4.
                            bmi = (weight * 10000) / (height * height);
                            bmiText.setText(String.format("%.1f", bmi));
                            // Closes the dialog only after a value is saved; in the rejected
                            // branch no cancel is called here.
                            dialog.cancel();
                        }

                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // The dialog is built and shown anew each time the height text is tapped.
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        weightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
                View dialogView = inflater.inflate(R.layout.input_layout, null);
                builder.setView(dialogView);

                final EditText input = dialogView.findViewById(R.id.tv_input_layout);
                input.setHint("kg");

                builder.setTitle("Your Weight");
                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same two-to-three-character rule as height, so 60 kg is accepted but a
                        // one-digit weight is not.
                        if (input.length() < 2 || input.length() > 3) {
                            Toast.makeText(getApplicationContext(), "Weight value incorrect", Toast.LENGTH_SHORT).show();
                        } else {
                            String inp = input.getText().toString().trim();
                            weight = Float.parseFloat(inp);
                            weightText.setText(String.format("%.0f", weight) + " kg");
                            preferencesEditor.putFloat(weightKey, weight); preferencesEditor.apply();
                            // Uses the new weight with the current height; for example, 70 kg at
                            // the default 170 cm gives 700000 / 28900 ≈ 24.2.
                            bmi = (weight * 10000) / (height * height);
                            bmiText.setText(String.format("%.1f", bmi));
                            dialog.cancel();
                        }

                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // Shown fresh on each tap of the weight text, like the height dialog.
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from this app's package name, so the shared text points
                // to its own listing.
                String appUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
                String shareBody = "I just finished Abs Workout for women. It's challenging and awesome! " +
                        "Download the app here: " + appUrl;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                // The chooser makes the system list every app that can take plain text, rather
                // than picking one.
                startActivity(Intent.createChooser(shareIntent, "Share by"));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store app directly when one is installed to handle
                // it.
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName()));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException and the same listing is opened as a web link
                    // instead.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store" +
                            "/apps/details?id=" + getPackageName()));
                    startActivity(rateIntent);
                }
            }
        });

        // Opens a developer page in the store with a plain view intent that has no fallback.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(moreIntent);
            }
        });

        // Opens its link with a view intent built the same way as the more-apps link above.
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policyIntent = new Intent(Intent.ACTION_VIEW);
                policyIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(policyIntent);
            }
        });
    }
}
