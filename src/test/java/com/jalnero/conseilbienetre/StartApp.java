package com.jalnero.conseilbienetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would (README: "Start"), and prints the screen that the launcher leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Prints the screen of the first activity that the splash starts.
        System.out.println(Phone.screen(Phone.next(Phone.launch())));
    }
}
