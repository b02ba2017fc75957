/*
 * Opens a date picker preset to today's date, after hiding the soft keyboard and switching the
 * default locale to the app's. The selectable range is limited to two fixed bounds, and the chosen
 * date goes to the caller's listener.
 */
package cr.co.ucr.miocimar.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cr.co.ucr.miocimar.adapters.Utils;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialogUtil {

    /**
     * Epoch-millisecond bounds passed to setMinDate and setMaxDate.
     */
    private static final long maxDate = 2556143940000L;
    private static final long minDate = -631130400000L;

    public static void showDatePickerDialog(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        // Hides the virtual keyboard before showing the dialog
        View view = activity.getCurrentFocus();
        if (view != null) {
            // getCurrentFocus returns null when no view has focus, and then there is no window
            // token to hide the keyboard from.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Shows the dialog in the app's locale
        Locale.setDefault(Utils.getCurrentLocale(activity));

        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so month is
        // passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        int year, month, dayOfMonth;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, year, month, dayOfMonth);
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.getDatePicker().setMaxDate(maxDate);
        datePickerDialog.show();
    }

}
