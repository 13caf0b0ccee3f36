/*
 * Checks the first run of the app: the screen reached after the launch shows the terms, which
 * start unaccepted. Accepting them stores the agreement in the preferences, starts the login
 * screen and finishes the terms screen.
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCUActivityTest {

    @Test
    public void startShowsTheTermsAndAcceptingThemLeadsToTheLogin() {
        Activity gcu = Phone.next(Phone.launch());
        assertTrue(gcu instanceof GCUActivity);
        assertTrue(Phone.screen(gcu).contains("Conditions générales d'utilisation"));
        // Asserting false first proves that the flag is set by the click below and not left over
        // from the launch.
        assertFalse(ConseilbienetrePrefs.isGcuAgreed());

        gcu.findViewById(R.id.btnAccept).performClick();

        assertTrue(ConseilbienetrePrefs.isGcuAgreed());
        assertEquals(LoginActivity.class.getName(), shadowOf(gcu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gcu.isFinishing());
    }
}
