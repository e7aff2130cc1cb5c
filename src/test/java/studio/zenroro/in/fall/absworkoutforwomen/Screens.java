package studio.zenroro.in.fall.absworkoutforwomen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens as the app starts them and clicks views by their label. */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, String extraKey, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extraKey != null) {
            intent.putExtra(extraKey, data);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Bundle level(int levelId) {
        Bundle data = new Bundle();
        data.putInt("level_id", levelId);
        return data;
    }

    /** Waits for Glide, which decodes off the main thread, to put an image into view. */
    static Drawable image(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    /** Taps a toolbar's navigation (back) arrow. */
    static void back(View toolbar) {
        ViewGroup bar = (ViewGroup) toolbar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** Clicks the view below root whose text is label, as a tap on it would. */
    static void click(View root, String label) {
        View view = find(root, label);
        if (view == null) {
            throw new AssertionError("no view labelled " + label);
        }
        view.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
