/*
 * Fetches the donation causes and then gives stars to two of them in turn, expecting the second
 * gift to be refused with a LazException. give puts the cause id into a Bundle and calls
 * PurchaseDonationTaskLoader.loadInBackground directly on the test thread.
 */
package com.telsarex.onyourown.student.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import android.os.Bundle;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.application.LazApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telsarex.onyourown.student.StandInProcess;

/**
 * The donation screen's requests (DonationTaskLoader, then PurchaseDonationTaskLoader for the cause
 * picked) against the stand-in server, signed in as Ava with 120 stars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LazApplication.class)
public class DonationTaskLoaderTest {
    private StandInProcess server;

    @Before
    public void signIn() throws Exception {
        server = new StandInProcess().signInAva();
    }

    @After
    public void stop() {
        server.stop();
    }

    private PurchaseDonationBean give(String donationId) throws Exception {
        Bundle args = new Bundle();
        args.putString("donationId", donationId);
        return new PurchaseDonationTaskLoader(null).loadInBackground(args, null);
    }

    @Test
    public void starsAreGivenToACauseUntilTheyRunOut() throws Exception {
        // The first cause listed is trees, and the second costs 100 stars.
        DonationBean donation = new DonationTaskLoader(null).loadInBackground(new Bundle(), null);
        assertEquals("trees", donation.donationItems.get(0).donationId);
        assertEquals(100, donation.donationItems.get(1).price);

        // Giving to trees brings the stars down to the 95 the comment below gives, so trees costs
        // 25 of the 120, and no badge is earned.
        PurchaseDonationBean thanks = give("trees");
        assertEquals("Thank you for giving!", thanks.starDonationMessage);
        assertTrue(thanks.badgesEarned.isEmpty());

        // 95 stars are left: the 100-star cause is refused
        try {
            give("books");
            fail();
        } catch (LazException e) {
            // Passing the message as the assertion text shows the refusal's wording if it lacks
            // "star".
            assertTrue(e.getMessage(), e.getMessage().contains("star"));
        }
    }
}
