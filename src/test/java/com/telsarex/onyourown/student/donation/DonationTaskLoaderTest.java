package com.telsarex.onyourown.student.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import android.content.Context;
import android.os.Bundle;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * The donation screen's requests (DonationTaskLoader, then PurchaseDonationTaskLoader for the cause
 * picked) against the stand-in server, signed in as Ava with 120 stars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LazApplication.class)
public class DonationTaskLoaderTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        Context context = LazApplication.getAppContext();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:" + server.port()).commit();
        AppSettingsBase.getInstance().setServiceInstance("local");
        for (String path : new String[] {"get_class_chart/teacher_id/msrivera/classroom_id/", "student_login/student_id/2001",
                "student_login_with_password/password/cat"}) {
            HttpRequester.doRequestStringNew(null, null, "/main/MobileRequestService/action/" + path, true, false,
                    new HashMap<>(), new HashMap<>(), null, null);
        }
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
        DonationBean donation = new DonationTaskLoader(null).loadInBackground(new Bundle(), null);
        assertEquals("trees", donation.donationItems.get(0).donationId);
        assertEquals(100, donation.donationItems.get(1).price);

        PurchaseDonationBean thanks = give("trees");
        assertEquals("Thank you for giving!", thanks.starDonationMessage);
        assertTrue(thanks.badgesEarned.isEmpty());

        // 95 stars are left: the 100-star cause is refused
        try {
            give("books");
            fail();
        } catch (LazException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("star"));
        }
    }
}
