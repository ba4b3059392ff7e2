/*
 * Checks under Robolectric that the running application is FigApplication, that its start leaves
 * the preferences empty and the item store with no items, and that SPManager stores sign-in
 * details and a last-sync time and returns them.
 */
package com.galvezo.fig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvezo.fig.Data.MySubDAO;
import com.galvezo.fig.Data.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class FigApplicationTest {

    @Test
    public void startsFigApplicationWhichSetsUpTheDataLayer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FigApplication);
        assertEquals("", SPManager.getEmail());
        assertTrue(MySubDAO.getList().isEmpty());
    }

    @Test
    public void keepsSignInDetails() {
        // Before any value is set, the password reads back as an empty string, not null.
        assertEquals("", SPManager.getPassword());
        SPManager.setEmail("ann@example.com");
        SPManager.setPassword("s3cret");
        assertEquals("ann@example.com", SPManager.getEmail());
        assertEquals("s3cret", SPManager.getPassword());
    }

    @Test
    public void lastSyncDateIsFirstOfSeptember2020UntilSet() {
        // With nothing stored, the last-sync time is the fixed default that GregorianCalendar
        // builds for midnight in the default time zone.
        assertEquals(new GregorianCalendar(2020, Calendar.SEPTEMBER, 1).getTimeInMillis(), SPManager.getLastSyncDt());
        SPManager.setLastsyncDate(1765000000000L);
        // The stored millisecond value comes back unchanged, replacing the default.
        assertEquals(1765000000000L, SPManager.getLastSyncDt());
    }
}
