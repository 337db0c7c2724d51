/*
 * Drives InAppOfferManager against StubServer and the store behind BillingService. The tests cover
 * setup, loading and caching offers with prices, purchases, restoring purchases, subscriber
 * registration and password reset, and downloading and cancelling issue downloads. The manager,
 * database helper and device info are static singletons bound to one Application, so setUp clears
 * them by reflection and empties the static list of running downloads. Work runs on background
 * threads and reports through the main looper, so await alternates idling the looper with short
 * sleeps until a listener field shows the outcome.
 */
package net.garrinex.android.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import garrinex.client.DeviceInfo;
import garrinex.client.ResponseCallback;
import net.garrinex.android.iab.store.BillingService;
import net.garrinex.android.iab.util.IabResult;
import net.garrinex.android.iab.util.Inventory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.shadows.ShadowIssueDownloadManager;

/** The jobs of InAppOfferManager against the stand-in server and the unpaid stand-in store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowIssueDownloadManager.class)
public class InAppOfferManagerTest {
    /**
     * Both product ids are in the offers the server returns. FREE is expected to be purchasable
     * without payment, while PAID fails unless BillingService.grant has been called for it.
     */
    static final String FREE = "lfi.issue.2020.01";
    static final String PAID = "lfi.issue.2020.02";

    Application app;
    InAppOfferManager manager;
    UserInfo user;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // singletons of the previous test (bound to its Application)
        setStatic(InAppOfferManager.class, "instance", null);
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(DeviceInfo.class, "instance", null);
        ((List<?>) getStatic(InAppOfferManager.class, "runningDownloads")).clear();
        BillingService.reset();
        app = RuntimeEnvironment.getApplication();
        manager = InAppOfferManager.getInstance(app);
        user = manager.getCurrentUser();
    }

    @Test
    public void setupFinishesAndReplaysLoadingOffersWithPrices() throws Exception {
        // Setup is not finished right after getInstance. The load below is queued and replayed
        // once setup completes.
        assertFalse(manager.isSetupSuccessful());
        Offers listener = new Offers();
        manager.loadOfferForUser(user, listener); // waits for the setup
        // Only onOffersAndInventory sets inventory, so waiting for it means both the offers and
        // the store prices have arrived.
        await(() -> listener.inventory != null);
        assertTrue(manager.isSetupSuccessful());
        assertEquals(3, listener.offers.size());
        Offer paid = offer(listener.offers, PAID);
        assertEquals("LFI 2/2020", paid.getTitle());
        assertEquals("issue_2020_02", paid.getOfferItems().get(0).getBundleName());
        // Prices come from the store's SKU details, looked up per offer, not from the offer list
        // itself.
        assertEquals("4,99 €", manager.getSkuDetails(paid).getPrice());
        assertEquals("9,99 €", manager.getSkuDetails(offer(listener.offers, "lfi.special.2019.01")).getPrice());
    }

    @Test
    public void cachedOffersNeedNoServer() throws Exception {
        idle();
        // Before any load the cache is empty, so getOfferForUser returns false. After loadOffers
        // it answers from the cache with the same list and an inventory.
        assertFalse(manager.getOfferForUser(user, new Offers()));
        List<Offer> loaded = loadOffers();
        Offers cached = new Offers();
        assertTrue(manager.getOfferForUser(user, cached));
        assertEquals(loaded, cached.offers);
        assertNotNull(cached.inventory);
    }

    @Test
    public void paidPurchaseEndsUnpaidFreeOneIsRecordedAndStored() throws Exception {
        idle();
        List<Offer> offers = loadOffers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Purchased paid = new Purchased();
        manager.purchaseOffer(offer(offers, PAID), paid, activity);
        await(() -> paid.result != null);
        // The unpaid store refuses PAID, so only onFailure runs: success stays false and the offer
        // is not marked purchased.
        assertEquals(-1005, paid.result.getCode());
        assertFalse(paid.success);
        assertFalse(manager.isOfferPurchased(offer(offers, PAID)));

        Purchased free = new Purchased();
        manager.purchaseOffer(offer(offers, FREE), free, activity);
        await(() -> free.result != null);
        assertTrue(free.success);
        assertTrue(manager.isOfferPurchased(offer(offers, FREE)));
        // The free purchase is also saved through OfferDao, as the first stored row.
        assertEquals(FREE, OfferDao.getOffers(app).get(0).getProductIdentifier());
    }

    @Test
    public void savingAnOfferThatIsStoredAlreadyFailsWithoutThrowing() throws Exception {
        idle();
        Offer paid = offer(loadOffers(), PAID);
        assertTrue(OfferDao.saveOffer(paid, app));
        // A second save of the same offer returns false instead of throwing, and still only one
        // row is stored.
        assertFalse(OfferDao.saveOffer(paid, app));
        assertEquals(1, OfferDao.getOffers(app).size());
    }

    @Test
    public void restoreMarksNothingWhileTheStoreOwnsNothing() throws Exception {
        idle();
        List<Offer> offers = loadOffers();
        Result<List<Offer>> restored = new Result<>();
        // While the store owns nothing, the restore reports an empty list and none of the loaded
        // offers becomes purchased.
        manager.checkForPurchaseChanges(restored);
        await(() -> restored.done);
        assertEquals(Collections.emptyList(), restored.value);
        for (Offer offer : offers) {
            assertFalse(manager.isOfferPurchased(offer));
        }
    }

    @Test
    public void registerSubscriberAndRequestNewPassword() throws Exception {
        assertNull(manager.getCurrentUser().getUsername());
        UserInfo unknown = subscriber("999999", "anna@example.org");
        Registered refused = new Registered();
        manager.registerUser(unknown, refused);
        await(() -> refused.failures > 0);
        // await stops at the first failure. The extra idle runs any callbacks still queued, so a
        // duplicate failure report would make the count 2.
        idle();
        assertEquals(1, refused.failures);
        assertEquals(107, refused.result.getCode());
        assertEquals("Unknown subscription number", refused.result.getMessage());

        Registered registered = new Registered();
        manager.registerUser(subscriber("100001", "anna@example.org"), registered);
        await(() -> registered.success);
        UserInfo current = manager.getCurrentUser();
        assertEquals("anna@example.org", current.getUsername());
        assertEquals("Anna", current.getFirstName());
        // Registration stores a password, which requestNewPassword must replace both in its result
        // and in the manager's current user.
        String oldPassword = current.getPassword();
        assertNotNull(oldPassword);

        Result<UserInfo> reset = new Result<>();
        manager.requestNewPassword(current, reset);
        await(() -> reset.done);
        assertNotEquals(oldPassword, reset.value.getPassword());
        assertEquals(reset.value.getPassword(), manager.getCurrentUser().getPassword());

        Result<UserInfo> noUser = new Result<>();
        // An email the server does not know for this subscription number ends in onError, not
        // onSuccess.
        manager.requestNewPassword(subscriber("100001", "nobody@example.org"), noUser);
        await(() -> noUser.done);
        assertTrue(noUser.error);
    }

    @Test
    public void downloadOfPurchasedIssueAndItsFiles() throws Exception {
        idle();
        Offer paid = offer(loadOffers(), PAID);
        OfferItem item = paid.getOfferItems().get(0);
        Downloads refusedDownload = new Downloads();
        manager.loadContent(item, paid, listeners(refusedDownload));
        // Asserted without await, so loadContent must report OFFER_NOT_PURCHASED before it
        // returns.
        assertEquals(OfferDownload.Status.OFFER_NOT_PURCHASED, refusedDownload.failed.getStatus());

        BillingService.grant(PAID); // the test's own purchase; the server then gets it recorded
        Purchased purchased = new Purchased();
        manager.purchaseOffer(paid, purchased, Robolectric.buildActivity(Activity.class).setup().get());
        await(() -> purchased.success);
        Downloads events = new Downloads();
        manager.loadContent(item, paid, listeners(events));
        // onPending is also reported synchronously, but the DownloadManager request appears later,
        // hence the await on the request count.
        assertEquals(1, events.pending);
        await(() -> downloadManager().getRequestCount() == 1);
        assertTrue(manager.isDownloadRunning(item));
        Downloads added = new Downloads();
        // Registered after the download started, this listener must still be told when the unzip
        // completes.
        manager.addDownloadListener(added, item);
        // the download-complete broadcast reaches the app's receiver, which unzips the issue
        await(() -> added.unzipped);
        assertTrue(events.unzipped);
        // Progress must have been reported strictly between 0 and 100 at least once before
        // completion. The value is used as the assertion message.
        assertTrue(String.valueOf(events.firstProgress), events.firstProgress > 0 && events.firstProgress < 100);
        assertFalse(manager.isDownloadRunning(item));
        assertTrue(manager.isOfferItemDownloaded(item));
        // The archive unpacks into the private "issues" directory under the bundle name, with
        // another folder of that name inside it holding the PDF.
        File target = new File(app.getDir("issues", Context.MODE_PRIVATE), "issue_2020_02");
        assertTrue(new File(target, "issue_2020_02/issue_2020_02.pdf").isFile());

        assertTrue(manager.deleteOfferItemFiles(item));
        assertFalse(manager.isOfferItemDownloaded(item));
    }
    @Test
    public void cancelledDownloadIsRemovedAndNeverCompletes() throws Exception {
        idle();
        Offer free = offer(loadOffers(), FREE);
        OfferItem item = free.getOfferItems().get(0);
        // Nothing is running yet, so cancelDownload returns false.
        assertFalse(manager.cancelDownload(item));
        manager.loadContent(item, free, listeners(new Downloads()));
        await(() -> downloadManager().getRequestCount() == 1);
        long id = manager.findRunningDownload(item).getDownloadId();
        assertTrue(manager.cancelDownload(item));
        assertNull(manager.getRunningDownload(id));
        assertEquals(0, downloadManager().getRequestCount());
        // The sleep and idle give any late completion a chance to arrive. The cancelled item must
        // still not count as running.
        Thread.sleep(300);
        idle();
        assertFalse(manager.isDownloadRunning(item));
    }

    // ---- helpers ----

    List<Offer> loadOffers() throws InterruptedException {
        Offers listener = new Offers();
        manager.loadOfferForUser(user, listener);
        await(() -> listener.inventory != null);
        return listener.offers;
    }

    static UserInfo subscriber(String number, String email) {
        UserInfo user = new UserInfo();
        user.setFirstName("Anna");
        user.setLastName("Berg");
        user.setEmail(email);
        user.setSubscriptionNumber(number);
        return user;
    }

    /**
     * Throws AssertionError so that a missing product id fails the test with its name, not with a
     * NullPointerException later.
     */
    static Offer offer(List<Offer> offers, String sku) {
        for (Offer offer : offers) {
            if (offer.getProductIdentifier().equals(sku)) return offer;
        }
        throw new AssertionError("no offer " + sku);
    }

    static List<OfferListener> listeners(OfferListener listener) {
        List<OfferListener> list = new ArrayList<>();
        list.add(listener);
        return list;
    }

    ShadowDownloadManager downloadManager() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work (HTTP, store threads) has led to done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling plus a 10 ms sleep, so roughly ten seconds before giving up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so the test fails with "timed out" if
        // it never became true.
        assertTrue("timed out", done.getAsBoolean());
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Writes a private static field by reflection. setUp uses it to drop singletons created in the
     * previous test.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static class Offers extends OfferLoadListener {
        List<Offer> offers;
        Inventory inventory;

        @Override public void onPricesFailed() { }
        @Override public void onOffers(List<Offer> offers) { this.offers = offers; }
        /**
         * Keeps only the inventory. The offer list kept is the one from onOffers, and tests wait
         * for a non-null inventory.
         */
        @Override public void onOffersAndInventory(List<Offer> offers, Inventory inventory) { this.inventory = inventory; }
        @Override public void onOffersFailed() { }
    }

    static class Purchased implements BillingListener {
        IabResult result;
        boolean success;

        /**
         * success is set only here, while result is set on both paths so a test can wait for
         * either outcome.
         */
        @Override public void onSuccess(IabResult result) { this.result = result; success = true; }
        @Override public void onFailure(IabResult result) { this.result = result; }
    }

    static class Registered extends PurchaseCallback {
        ActionResult result;
        boolean success;
        int failures;

        @Override public void onSuccess(ActionResult result) { this.result = result; success = true; }
        /**
         * Counts failures instead of flagging them, so a failure reported twice is visible.
         */
        @Override public void onFailure(ActionResult result) { this.result = result; failures++; }
    }

    static class Result<T> implements ResponseCallback<T> {
        T value;
        boolean done;
        boolean error;

        @Override public void onSuccess(T value) { this.value = value; done = true; }
        /**
         * done is set on both paths so await also ends when the request fails.
         */
        @Override public void onError() { error = true; done = true; }
    }

    static class Downloads extends NoOpListener {
        int pending;
        OfferDownload failed;

        @Override public void onPending(OfferDownload download) { pending++; }
        boolean unzipped;

        @Override public void onFailed(OfferDownload download) { failed = download; }
        @Override public void onCompleted(OfferDownload download) { unzipped = true; }
        float firstProgress; // the first progress above 0 % that the running download reported

        @Override public void onProgress(OfferDownload download) {
            // Records progress only before completion and only while nothing above zero has been
            // recorded. Math.max turns a negative progress into 0, which leaves the field open for
            // the next report.
            if (!unzipped && firstProgress == 0) firstProgress = Math.max(0, download.getProgress());
        }
    }
}
