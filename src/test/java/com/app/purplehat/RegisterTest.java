/*
 * Covers registration from the Login link through to logging in with the new number, and the
 * refusals for a future birth date, a stream without departments, missing fields and streams that
 * never loaded. Fields are filled through type, and the department spinner appears and fills only
 * after a stream is chosen, so the test waits on it before selecting. The new customer comes out
 * as cust_id 2, after the existing customer 1, and the following login finds that record.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: registering from Login's link, then logging in with that number. */
public class RegisterTest extends AppTestBase {

    /**
     * Sets the text of one field of the register screen by its view id.
     */
    private void type(CustomerRegister register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogIn() {
        Login login = start(Login.class);
        login.findViewById(R.id.register).performClick();
        CustomerRegister register = next(login, CustomerRegister.class);
        Spinner streams = register.findViewById(R.id.spinnerdepartment);
        Spinner years = register.findViewById(R.id.spinnerbatchyear);
        // The stream spinner fills after a load, and its first item is a prompt, not a stream.
        waitFor(() -> streams.getAdapter() != null);
        assertEquals("Select Stream", streams.getSelectedItem());

        register.findViewById(R.id.textView_date).performClick();
        // The picker is read as the latest dialog; updateDate takes a zero-based month, so 4 is
        // May.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2003, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText date = register.findViewById(R.id.textView_date);
        waitFor(() -> date.getText().length() > 0);
        // The field shows day/month/year with a one-based month and a trailing space: picker
        // values 2003, 4, 12 become "12/5/2003 ".
        assertEquals("12/5/2003 ", date.getText().toString());

        type(register, R.id.textView_customerName, "Ravi Kulkarni");
        type(register, R.id.textView_customerEmail, "ravi@mail.example");
        type(register, R.id.textView_city, "Nashik");
        type(register, R.id.textView_college, "Model College");
        type(register, R.id.textView_ref, "A friend");
        type(register, R.id.textView_customerphone, "9123456780");
        register.findViewById(R.id.updateinfo).performClick();
        // Every text field is filled but the stream is still the prompt, so the stream check
        // fires.
        assertEquals("Select Stream First!", ShadowToast.getTextOfLatestToast());

        // Stream 2 has departments: the department spinner becomes visible with its own prompt
        // row.
        select(streams, 2);
        waitFor(() -> years.getVisibility() == View.VISIBLE && years.getAdapter() != null);
        assertEquals("Select Department", years.getSelectedItem());
        // Waits for a selected item so the prompt check, not a null item, decides the toast.
        waitFor(() -> years.getSelectedItem() != null);
        register.findViewById(R.id.updateinfo).performClick();
        assertEquals("Please Select Department!", ShadowToast.getTextOfLatestToast());

        // With department 1 chosen every check passes, the customer is registered, and Login
        // starts again.
        select(years, 1);
        register.findViewById(R.id.updateinfo).performClick();
        waitForToast("Registered Successfully!");
        login = next(register, Login.class);

        ((EditText) login.findViewById(R.id.mobile)).setText("9123456780");
        login.findViewById(R.id.btnlogin).performClick();
        next(login, Home.class);
        // The new customer is the second one, so login stores cust_id 2.
        assertEquals("2", pref.getString("cust_id", ""));
    }

    @Test
    public void futureBirthDateStreamWithoutYearsAndMissingFieldsAreRefused() {
        CustomerRegister register = start(CustomerRegister.class);
        register.findViewById(R.id.textView_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date next year is after today and is refused, leaving the field empty.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Invalid date!");
        assertEquals("", ((EditText) register.findViewById(R.id.textView_date)).getText().toString());

        Spinner streams = register.findViewById(R.id.spinnerdepartment);
        // Stream 1 has no departments, so the department spinner stays GONE.
        select(streams, 1);
        assertEquals(View.GONE, register.findViewById(R.id.spinnerbatchyear).getVisibility());
        type(register, R.id.textView_customerphone, "9123456780");
        // Only the phone and stream are set, so the missing-fields message comes first and no
        // screen starts.
        register.findViewById(R.id.updateinfo).performClick();
        assertEquals("Please fill all fields!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registerWithoutLoadedStreamsAsksForOne() {
        // Offline from the start, the streams never load and the connection message appears.
        offline();
        CustomerRegister register = start(CustomerRegister.class);
        waitForToast("No Internet Connection!");
        // Every text field, the date included, gets "x", so only the stream is missing.
        for (int id : new int[]{R.id.textView_customerName, R.id.textView_customerEmail, R.id.textView_city,
                R.id.textView_college, R.id.textView_ref, R.id.textView_date}) {
            type(register, id, "x");
        }
        type(register, R.id.textView_customerphone, "9123456780");
        register.findViewById(R.id.updateinfo).performClick();
        // With no streams loaded, the stream check refuses the form.
        assertEquals("Select Stream First!", ShadowToast.getTextOfLatestToast());
    }
}
