package cr.co.ucr.miocimar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cr.co.ucr.miocimar.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would (README: the start command), with the API stand-in, and prints
 * the texts the screen shows once the first loads are done. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTestSupport {

    @Test
    public void launch() {
        MainActivity activity = startMain();
        idleUntil(() -> activity.findViewById(R.id.loading_spinner).getVisibility() == View.GONE
                && activity.findViewById(android.R.id.list) != null
                && ((ViewGroup) activity.findViewById(android.R.id.list)).getChildCount() > 0);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
