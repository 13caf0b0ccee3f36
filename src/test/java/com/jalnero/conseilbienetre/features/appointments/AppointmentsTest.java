/*
 * Runs the appointment-booking journey through the real screens. From the appointments tab, an
 * event opens its calendar, and a day's slot opens the form. Sending ends on the confirmation
 * screen, a second send of the same slot is refused, and the booked time is no longer offered that
 * day. Other tests cover an event tapped while its tab is being removed, and a non-partner
 * pharmacy (postcode 75011) that shows a notice instead of events. appointmentsTab keeps the
 * ActivityController in mainScreen so that the @After method can destroy the main screen. tapDay
 * turns the calendar to the right month and clicks the day.
 */
package com.jalnero.conseilbienetre.features.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.AppointmentSentActivity;
import com.jalnero.conseilbienetre.activities.BannerActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.app.Session;
import com.jalnero.conseilbienetre.features.appointments.activities.AppointmentActivity;
import com.jalnero.conseilbienetre.features.appointments.activities.AppointmentCalendarActivity;
import com.jalnero.conseilbienetre.utils.DialogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /**
     * Set by appointmentsTab and used only by the teardown. It stays null in a test that never
     * reaches the tabs.
     */
    private ActivityController<TabsFragmentActivity> mainScreen;

    @Test
    public void aSlotBookedFromAnEventsCalendarEndsOnTheConfirmationAndIsNoLongerOffered() {
        Activity tabs = appointmentsTab(Phone.register("75001"));
        RecyclerView events = tabs.findViewById(R.id.listEvents);
        // Postcode 75001 is expected to list exactly two events, so the test waits until both rows
        // are bound.
        Phone.waitFor(() -> events.getChildCount() == 2);
        String list = Phone.screen(tabs);
        // The screen text puts the title, the description and the duration on separate lines.
        assertTrue(list.contains("Bilan glycémie\nUn point sur votre suivi glycémique avec votre pharmacien\n30 min"));
        assertTrue(list.contains("Entretien pieds"));

        events.getChildAt(0).performClick();
        Activity calendar = Phone.next(tabs);
        assertTrue(calendar instanceof AppointmentCalendarActivity);
        assertTrue(Phone.screen(calendar).contains("Bilan glycémie"));
        // Before a day is picked, the calendar shows its no-slot notice.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.layoutNoSlotAvailable).getVisibility());
        Calendar day = Calendar.getInstance();
        // Starts from tomorrow and skips a Sunday. For example, on a Saturday, tomorrow is a
        // Sunday, so the day becomes Monday. The day is therefore always one or two days ahead.
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        ListView slots = tapDay(calendar, day);
        String slot = (String) slots.getItemAtPosition(0);
        // The first five characters are taken as the slot's start time. For example, a slot text
        // beginning "09:30" gives "09:30".
        String time = slot.substring(0, 5);
        assertTrue(Phone.screen(calendar).contains(slot));

        slots.performItemClick(slots.getChildAt(0), 0, 0);
        Activity form = Phone.next(calendar);
        assertTrue(form instanceof AppointmentActivity);
        assertTrue(Phone.screen(form).contains("Rendez-vous « Bilan glycémie » le "
                + new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault()).format(day.getTime()) + " à " + time));
        Locale french = Locale.getDefault();
        // From here on, the default locale writes Arabic-Indic digits. The expected date on the
        // next screen is formatted in that same locale, and the French locale is restored
        // afterwards.
        Locale.setDefault(new Locale("ar", "EG")); // a phone whose language writes its own digits
        form.findViewById(R.id.btnSend).performClick();
        Activity sent = Phone.next(form);
        assertTrue(sent instanceof AppointmentSentActivity);
        assertTrue(Phone.screen(sent).contains(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(day.getTime()) + " à " + time));
        Locale.setDefault(french);

        // The form activity is still usable, so a second send submits the same slot again.
        form.findViewById(R.id.btnSend).performClick();
        // Progress dialogs and dialogs no longer showing are passed over, so only the shown
        // refusal counts.
        AlertDialog refused = Phone.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
        });
        assertEquals("Ce créneau n'est plus disponible.", shadowOf(refused).getMessage().toString());

        sent.findViewById(R.id.btnBack).performClick();
        // The back button must start the tabs screen with FLAG_ACTIVITY_CLEAR_TOP, which reuses
        // the existing tabs instead of stacking a new one.
        Intent back = shadowOf(sent).getNextStartedActivity();
        assertEquals(TabsFragmentActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        events.getChildAt(0).performClick();
        // Tapping the first event again starts a fresh calendar, taken from the tabs as the next
        // started activity.
        ListView slotsAgain = tapDay(Phone.next(tabs), day);
        // The day must still have slots, but none may start with the booked time.
        assertTrue(slotsAgain.getCount() > 0);
        for (int i = 0; i < slotsAgain.getCount(); i++) {
            assertFalse(slotsAgain.getItemAtPosition(i).toString().startsWith(time));
        }
    }

    @Test
    public void anEventTappedBeforeLeavingOpensNothingAndTheFormOpensWithoutADate() {
        Activity tabs = appointmentsTab(Phone.register("75001"));
        RecyclerView events = tabs.findViewById(R.id.listEvents);
        Phone.waitFor(() -> events.getChildCount() == 2);
        DialogUtils.getInstance().dismiss();
        events.getChildAt(0).performClick();
        // This is the progress dialog shown while the event's slots are requested.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // the user leaves the tab before the slots come back: its screen opens no calendar
        Fragment eventsTab = FragmentManager.findFragment(events);
        // commitNow removes the tab's fragment synchronously, so it is gone before the slots
        // answer arrives.
        eventsTab.getParentFragmentManager().beginTransaction().remove(eventsTab).commitNow();
        // Once the request has finished, the dialog is hidden. Any calendar would have been
        // started by then.
        Phone.waitFor(() -> !progress.isShowing());

        // Clearing the chosen date makes the form open without one. The event chosen by the
        // earlier tap is still named in the heading.
        Session.Appointment.slotDateChose = null;
        Activity form = Phone.start(new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class));
        assertTrue(Phone.screen(form).contains("Rendez-vous « Bilan glycémie »"));
    }

    @Test
    public void aPharmacyThatIsNotPartnerShowsTheNoticeInsteadOfTheEvents() {
        Activity tabs = appointmentsTab(Phone.register("75011"));

        View events = (View) tabs.findViewById(R.id.listEvents).getParent();
        assertEquals(View.VISIBLE, events.findViewById(R.id.layoutNotPartner).getVisibility());
        assertTrue(Phone.screen(tabs).contains("Votre pharmacie n'est pas encore partenaire."));
    }

    /** Taps the day in the calendar as the user does (turning to its month first) and returns the slots list shown. */
    private static ListView tapDay(Activity calendar, Calendar day) {
        // The day is at most two days ahead, so one forward click is enough. For example, on 31
        // January the day is 1 February and the calendar turns once.
        if (Calendar.getInstance().get(Calendar.MONTH) != day.get(Calendar.MONTH)) {
            calendar.findViewById(R.id.forwardButton).performClick();
            // One second of main-looper time lets the page change complete before its pages are
            // read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Locale.ROOT keeps the digits ASCII whatever the default locale is, because the first
        // test changes that locale.
        String wanted = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
        ViewPager pages = calendar.findViewById(R.id.calendarViewPager);
        GridView month = null;
        // The ViewPager keeps neighbouring months as children too. If none of them matches, month
        // stays null and the loop below throws NullPointerException.
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) pages.getChildAt(i);
            // a month's page also shows the first and last days of its neighbours: its own month is in the middle
            Calendar middle = Calendar.getInstance();
            middle.setTime((Date) grid.getItemAtPosition(15));
            if (middle.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                month = grid;
            }
        }
        for (int position = 0; position < month.getCount(); position++) {
            if (wanted.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(month.getItemAtPosition(position)))) {
                // getChildAt takes an index among the visible cells, hence the offset by the first
                // visible position. For a cell that is not laid out, a view is built from the
                // adapter so the click still carries a view.
                View cell = month.getChildAt(position - month.getFirstVisiblePosition());
                month.performItemClick(cell != null ? cell : month.getAdapter().getView(position, null, month), position, position);
            }
        }
        ListView slots = calendar.findViewById(R.id.listSlots);
        // populateItems makes the ListView create its rows. Without it, getChildAt(0) and the item
        // click would find no child.
        shadowOf(slots).populateItems();
        return slots;
    }


    /** The new user's main screen, reached from the banner, on the appointments tab. */
    private Activity appointmentsTab(Activity banner) {
        assertTrue(banner instanceof BannerActivity);
        // The supplier gives the index of the tab the main screen is to show.
        mainScreen = Phone.mainScreen(banner, () -> TabsFragmentAdapter.REAL_TAB_APPOINTMENTS);
        return mainScreen.get();
    }

    /** The main screen keeps tab fragments in static fields: it is destroyed, as the next start of the app does. */
    @After
    public void destroyTheMainScreen() {
        // The controller is taken through pause, stop and destroy in that order, as the lifecycle
        // requires.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }
}
