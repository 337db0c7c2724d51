package net.garrinex.android.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.telderex.app.lfi.R;
import garrinex.client.ResponseCallback;
import garrinex.client.DeviceInfo;
import garrinex.client.Logger;
import garrinex.client.DeviceUtils;
import garrinex.client.ServerConfig;

import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;
import net.garrinex.android.iab.util.Inventory;
import net.garrinex.android.iab.util.Purchase;
import net.garrinex.android.iab.util.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppOfferManager extends ServerConfig implements IabHelper.OnSetupFinishedListener {

    private static InAppOfferManager instance;

    static final String TAG = InAppOfferManager.class.getName();

    private static final List<OfferDownload> runningDownloads = new ArrayList<>();

    static Map<String, String> headers = new HashMap<>();

    static {
        headers.put("PTX-IAP-Protocol-Version", "1.1");
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
    }

    Context context;

    IabHelper iabHelper;

    DownloadManager downloadManager;

    /**
     * schedule for checking download progress
     */
    private ScheduledThreadPoolExecutor progressExecutor;

    boolean setupSuccessful = false;

    Map<String, UserOfferState> userOffers = new HashMap<>();

    /**
     * Tasks that were requested before the billing setup had finished; they are posted
     * to the main thread once the setup is complete.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();

    class UserOfferState {

        List<Offer> offers;

        Inventory inventory;

    }

    private InAppOfferManager(Context context) {
        this.context = context;
    }

    /**
     * @return either a valid OfferDownload object, or null if none is associated with the offerItem
     */
    final OfferDownload findRunningDownload(OfferItem item) {
        for (OfferDownload od : runningDownloads) {
            if (od.getOfferItem().getBundleName().equals(item.getBundleName())) {
                Logger.info(TAG, "download for offer item ", item.getBundleName(), " found");
                return od;
            }
        }
        return null;
    }

    /**
     * ensures a progressexecutor is running if at least one download is active
     */
    private void startProgressPolling() {
        if (progressExecutor == null) {
            ReloadRunnable displayer = new ReloadRunnable(this);
            progressExecutor = new ScheduledThreadPoolExecutor(1);
            progressExecutor.scheduleWithFixedDelay(displayer, 0, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * stops progress polling if no active downloads exist
     */
    private void stopProgressPollingIfIdle() {
        if (runningDownloads.size() == 0 && progressExecutor != null) {
            Logger.info(TAG, "stop executor.....hopefully");
            progressExecutor.shutdown();
            progressExecutor = null;
        }
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context context for the download manager and the billing helper
     */
    public static synchronized InAppOfferManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppOfferManager(context);
            instance.downloadManager = (DownloadManager) context.getSystemService(Context
                    .DOWNLOAD_SERVICE);
            instance.iabHelper = new IabHelper(context);
            instance.iabHelper.startSetup(instance);
        }
        return instance;
    }

    public boolean isSetupSuccessful() {
        return setupSuccessful;
    }

    /**
     * Checks whether the downloaded files of an offer item are present on the file system.
     *
     * @param offerItem the downloaded entity
     * @return true when the offer item is available on the file system and false otherwise
     */
    public boolean isOfferItemDownloaded(OfferItem offerItem) {
        File destination = context.getDir("issues", Context.MODE_PRIVATE);
        if (offerItem == null || !new File(destination, offerItem.getBundleName()).exists()) {
            return false;
        }
        return true;
    }

    final void checkDownloadProgress() {
        Logger.debug(TAG, "checkDownloadProgress() called");

        Cursor cur = null;
        try {
            if (runningDownloads.isEmpty()) {
                return;
            }

            long[] downloadIds = new long[runningDownloads.size()];
            int counter = 0;
            for (OfferDownload od : runningDownloads) {
                if (od.getDownloadId() != -1) {
                    downloadIds[counter++] = od.getDownloadId();
                }
            }
            long[] onlyGivenIds = Arrays.copyOf(downloadIds, counter);
            if (onlyGivenIds.length == 0) {
                return;
            }

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(onlyGivenIds);

            cur = downloadManager.query(query);
            int columnId = cur.getColumnIndex(DownloadManager.COLUMN_ID);
            int columnStatus = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int columnBytes = cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int columnBytesTotal = cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

            while (cur.moveToNext()) {
                if (cur.getInt(columnStatus) != DownloadManager.STATUS_RUNNING) {
                    continue;
                }

                int id = cur.getInt(columnId);
                int bytes = cur.getInt(columnBytes);
                int bytesTotal = cur.getInt(columnBytesTotal);

                OfferDownload rd = getRunningDownload(id);
                float currProgress = ((float) bytes / bytesTotal) * 100f;
                int currentProgressRounded = Math.round(currProgress);

                Logger.debug(TAG, "download: " + rd.getDownloadId() + " current: " + currProgress +
                        " rounded: " + currentProgressRounded + " saved: " + rd.getProgress());
                if (currentProgressRounded > rd.getProgress()) {
                    rd.setProgress(currProgress);
                    for (OfferListener tl : rd.getListeners()) {
                        tl.onProgress(rd);
                    }
                }
            }

        } catch (Exception e) {
            // exceptions from the DownloadManager query or from reading the cursor are ignored
            Logger.warn(TAG, "Ignoring exception " + e.getClass().getSimpleName() + "while checking for " +
                    "download progress. Message: " + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Asynchronously loads the available Offers for the given user from the remote web service
     * <p/>
     * Make sure that you're using this method after you have successfully created an instance of
     * the InAppOfferManager.
     *
     * @param user            the requestor
     * @param listener        the listener
     */
    public synchronized void loadOfferForUser(UserInfo user, OfferLoadListener listener) {
        Logger.debug(TAG, "loadOfferForUser called");
        try {
            iabHelper.checkSetupDone("loadOfferForUser");
        } catch (IllegalStateException e) {
            Logger.info(TAG, "delaying request till setup is finished");
            pendingTasks.add(new UserDeliveryTask(this, user, listener));
            return;
        }
        if (!setupSuccessful) {
            listener.onOffersFailed();
            return;
        }
        List<Offer> offers = OfferDao.getOffers(context);
        checkPurchaseChangesInternal(new MergeOffersCallback(this, offers, user, listener));
    }

    /**
     * Creates a DB entry for a purchase of a free offer
     *
     * @param offer offer to purchase
     * @return true if offer was registered as successfully purchased; otherwise false
     */
    private boolean registerFreeOffer(Offer offer) {
        try {
            String purchaseData = buildFreePurchaseData(offer, context);
            return PurchaseStore.insert(
                    new Purchase("inapp", purchaseData, "PTX_SKIP_VALIDATION"), context);
        } catch (JSONException e) {
            Logger.error(TAG, "Failed to generate purchase for free offer");
        }
        return false;
    }

    /**
     * Returns the current signed in user if there was previously a signed in user; otherwise returns an empty user instance.
     *
     * @return UserInfo instance
     */
    public UserInfo getCurrentUser() {
        UserInfo userInfo = UserStore.loadUser(context);
        if(userInfo != null) {
            return userInfo;
        }
        return new UserInfo();
    }

    @Override
    public void onSetupFinished(IabResult result) {
        synchronized(this) {
            // listen for pending tasks might occur during execution, so pending task have to be handled within a synchronized block
            Logger.info(TAG, "IAB setup completed");
            this.setupSuccessful = result.isSuccess();
            if (result.isFailure()) {
                Logger.info(TAG, "Problem setting up In-app Billing: " + result);

                // Informs the user that the service is not available
                Logger.warn(TAG, "Sorry In App Billing isn't available on your device");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.error_dialog_title)
                       .setMessage(R.string.error_dialog_message_InAppBilling_Not_Suppported)
                       .setCancelable(false)
                       .setPositiveButton(R.string.error_dialog_button_title_ok,
                                          new DismissListener(this));
                AlertDialog errorDialog = builder.create();
                errorDialog.show();
            }

            // here we can deliver pending events that were issued before the setup was complete
            if (!pendingTasks.isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (Runnable runnable : pendingTasks) {
                    handler.post(runnable);
                }
                pendingTasks.clear();
            }
        }
    }

    /**
     * Checks the android.app.DownloadManager whether the download of the given offerItem is running.
     *
     * @param item the offerItem to check
     * @return true if the download (offerItem) is currently running, otherwise false
     */
    public boolean isDownloadRunning(OfferItem item) {
        OfferDownload download = findRunningDownload(item);
        if(download==null) {
            return false;
        }
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(download.getDownloadId());
        Cursor c = this.downloadManager.query(q);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Logger.info(TAG, "status of download ", download.getDownloadId(), ":", status);
            c.close();
            if (status == DownloadManager.STATUS_RUNNING) {
                return true;
            }
        } else {
            // The download is not found in the download manager service
            c.close();
            return false;
        }
        return false;
    }

    public SkuDetails getSkuDetails(Offer offer) {
        UserOfferState offerState = userOffers.get(getCurrentUser().getUsername());
        if(offerState != null) {
            Inventory inv = offerState.inventory;
            if(inv != null) {
                return inv.getSkuDetails(offer.getProductIdentifier());
            }
        }
        return null;
    }

    /**
     * Purchases an offer after checking network, billing setup, app version and purchasability.
     *
     * @param offer           the offer to purchase
     * @param billingListener receives the result of the purchase
     * @param activity        activity that needs to handle the result of the purchase
     */
    public void purchaseOffer(Offer offer, final BillingListener billingListener, final Activity
            activity) {
        synchronized(this) {
            Logger.debug(TAG, "purchaseOffer called");

            // abort purchase if no internet connection available
            if (!DeviceUtils.isNetworkAvailable(context)) {
                billingListener.onFailure(new IabResult(-1020, "no internetconncetion available"));
                return;
            }

            if (!setupSuccessful) {
                billingListener.onFailure(new IabResult(3, IabHelper.getResponseDesc(3)));
                return;
            }

            // abort purchase when offer requires newer app version
            for (OfferItem oitem : offer.getOfferItems()) {
                if (compareVersions(oitem.getMinAppVersion(), DeviceInfo.getInstance(context).getAppVersion()) > 0) {
                    billingListener.onFailure(new IabResult(-1025, ""));
                    return;
                }
            }

            if (iabHelper.isAsyncInProgress()) {
                Logger.error(TAG, "An async query is already running");
                billingListener.onFailure(new IabResult(-1030, ""));
                return;
            }

            // wrap a new purchaseCallback with the user's purchaseCallback (for success or failure)
            PurchaseCheckCallback puc = new PurchaseCheckCallback(this, billingListener, offer, activity);
            isOfferPurchaseableByUser(offer, getCurrentUser(), puc);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    protected void handlePurchaseResult(Offer offer, IabResult result, Purchase info, BillingListener billingListener) {
        Logger.info(TAG, "Item purchased: " + result);

        if (!info.getSku().equals(offer.getProductIdentifier())) {
            billingListener.onFailure(new IabResult(767, "SKU in response does not match "));
            return;
        }

        if (!info.getDeveloperPayload().equals(getDeveloperPayload(offer))) {
            billingListener.onFailure(new IabResult(768, "Developer payload in response does not match "));
            return;
        }

        Purchase existingPurchase = PurchaseStore.getPurchaseByOrderId(info.getOrderId(), context);
        if (existingPurchase != null && existingPurchase.getPurchaseTime() == info.getPurchaseTime()) {
            billingListener.onFailure(new IabResult(769, "Purchase with orderId " + info.getOrderId() + " already processed"));
            return;
        }

        boolean insertSuccessful = PurchaseStore.insert(info, context);
        if(!insertSuccessful || !OfferDao.saveOffer(offer, context)) {
            billingListener.onFailure(new IabResult(770, "Restore required"));
            return;
        }

        billingListener.onSuccess(result);

        recordPurchase(offer, info, new RecordPurchaseCallback(this));
    }

    /** Records the purchase at the web service.
     * 
     * @param offer the offer from which to get the encoded offer (sent in the request)
     * @param info the purchase whose token is sent as transaction
     * @param callback receives the result of the request
     */
    private synchronized void recordPurchase(Offer offer, Purchase info, ResponseCallback<Boolean> callback) {
        try {
            StringBuilder urlBuilder = new StringBuilder(ServerConfig.getBaseUrl(context));
            urlBuilder.append("purchase/recordPurchase.json");
            urlBuilder.append("?deviceInfo=").append(URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8"));
            urlBuilder.append("&transaction=").append(URLEncoder.encode(info.getToken(), "UTF-8"));
            urlBuilder.append("&offer=").append(URLEncoder.encode(offer.toJson(), "UTF-8"));
            ConsumeTask task = new ConsumeTask(this, callback, false, headers, callback);
            task.execute(urlBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    /** Asks the web service whether the offer may be purchased by the user.
     * 
     * @param offer the offer to check
     * @param userInfo the user who wants to purchase
     * @param purchaseCallback receives the result of the request
     */
    public synchronized void isOfferPurchaseableByUser (Offer offer, UserInfo userInfo, ResponseCallback<PurchaseCode> purchaseCallback) {
        try {
            StringBuilder urlBuilder = new StringBuilder(ServerConfig.getBaseUrl(context));
            urlBuilder.append("offer/offerPurchaseableByUser.json");
            urlBuilder.append("?deviceInfo=").append(URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8"));
            urlBuilder.append("&user=").append(URLEncoder.encode(userInfo.toJson(), "UTF-8"));
            urlBuilder.append("&offer=").append(URLEncoder.encode(offer.toJson(), "UTF-8"));

            PurchaseTask task = new PurchaseTask(this, purchaseCallback, false, headers, purchaseCallback );
            task.execute(urlBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            purchaseCallback.onError();
        }
    }
    
    /** get the download url for the given offeritem/offer-combination and start downloading 
     * 
     * @param item the offer item to download
     * @param offer the offer the item belongs to
     * @param listeners listeners informed about the download
     */
    public void loadContent(OfferItem item, Offer offer, List<OfferListener> listeners) {
        Logger.debug(TAG, "loadContent(...) called");
        final OfferDownload download = new OfferDownload(offer, item, listeners);
        download.setRequestTime(System.currentTimeMillis());

        runningDownloads.add(download);
        for (OfferListener tl : download.getListeners()) {
            tl.onStarted(download);
        }
        if (compareVersions(item.getMinAppVersion(), DeviceInfo.getInstance(context).getAppVersion()) > 0) {
            download.setStatus(OfferDownload.Status.APP_VERSION_TOO_LOW);
            for (OfferListener tl : download.getListeners()) {
                tl.onDownloadFailed(download);
                tl.onFailed(download);
            }
            removeRunningDownload(download);
            return;
        }
        String url = null;
        try {
            StringBuilder urlBuilder = new StringBuilder(ServerConfig.getBaseUrl(context));
            urlBuilder.append("offer/downloadOfferItem.json");
            urlBuilder.append("?deviceInfo=").append(URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8"));
            urlBuilder.append("&offer_item=").append(URLEncoder.encode(item.toJson(), "UTF-8"));
            urlBuilder.append("&offer=").append(URLEncoder.encode(offer.toJson(), "UTF-8"));
            Purchase info = PurchaseStore.getPurchase(offer, context);
            if (info == null && !offer.isFree()) {
                download.setStatus(OfferDownload.Status.OFFER_NOT_PURCHASED);
                for (OfferListener tl : download.getListeners()) {
                    tl.onDownloadFailed(download);
                    tl.onFailed(download);
                }
                removeRunningDownload(download);
                return;
            }
            if (info != null) {
                urlBuilder.append("&transaction=").append(URLEncoder.encode(info.getToken(), "UTF-8"));
            }
            url = urlBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "Could not encode URL parameter. " + e.getMessage());
            download.setStatus(OfferDownload.Status.ENCODE_URL_PARAMETER_FAILED);
            for (OfferListener tl : download.getListeners()) {
                tl.onDownloadFailed(download);
                tl.onFailed(download);
            }
            removeRunningDownload(download);
            return;
        }
        Logger.debug(TAG, "requesting content from URL " + url);

        DownloadRequestCallback drc = new DownloadRequestCallback(this, item);

        DownloadFileTask downloadFileTask = new DownloadFileTask(this, drc, false, headers, item);
        downloadFileTask.execute(url);

        download.setStartTime(System.currentTimeMillis());
        for (OfferListener tl : download.getListeners()) {
            tl.onPending(download);
        }
    }

    long startDownload(OfferDownload download) {
        Logger.info(TAG, "loadContentInternal(...) called");

        DownloadInfo downloadFile = download.getDownloadInfo();
        Offer offer = download.getOffer();
        OfferItem item = download.getOfferItem();
        Logger.debug(TAG, "Offer: " + offer.getProductIdentifier());
        Logger.debug(TAG, "OfferItem: " + item.getBundleName());
        Logger.debug(TAG, "DownloadFile: " + downloadFile.getUrl());

        // Save the download to the Downloads Manager
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadFile
                .getUrl()));
        request.setTitle("Download " + offer.getTitle());
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        File tmpStorage = new File(context.getExternalFilesDir(null), "tmp/");
        if (!tmpStorage.exists()) {
            if (!tmpStorage.mkdirs()) {
                Logger.error(TAG, "could not create dir ", tmpStorage.getPath());
            }
        } else {
            Logger.info(TAG, "dir ", tmpStorage.getPath(), " already exists");
        }

        downloadFile.setChecksum(tmpStorage.getPath());
        request.setDestinationInExternalFilesDir(this.context, null, "tmp/" + downloadFile.getUrl().hashCode());

        long did = downloadManager.enqueue(request);
        download.setDownloadId(did);
        Logger.debug(TAG, "new download was added to DownloadManager wih ID " + did);

        // poll the progress while downloads are running
        startProgressPolling();

        return did;
    }

    public void addDownloadListener(OfferListener l, OfferItem oi) {
        OfferDownload rd = findRunningDownload(oi);
        if (rd != null) {
            rd.addListener(l);
        }
    }

    /**
     * Cancels an already running or pending download of an OfferItem.
     *
     * @param offerItem The OfferItem to cancel
     * @return true if a download was canceled, otherwise false
     */
    public boolean cancelDownload(OfferItem offerItem) {
        Logger.debug(TAG, "cancelDownload(...) called");
        Logger.debug(TAG, "OfferItem: " + offerItem.getBundleName());
        OfferDownload od = findRunningDownload(offerItem);
        if(od == null) {
            return false;
        }

        int removedFromDM = 1;

        // a download without id has not been added to the DownloadManager
        if (od.getDownloadId() != -1) {
            removedFromDM = downloadManager.remove(od.getDownloadId());
            Logger.debug(TAG, "removed " + removedFromDM + " running downloads from DownloadManager");
        }

        if (removedFromDM > 0) {
            removeRunningDownload(od);
            return true;
        }
        return false;
    }

    /**
     * @param id the id inside dm
     * @return null if no download exists with that id
     */
    public OfferDownload getRunningDownload(long id) {
        for (OfferDownload d : runningDownloads) {
            if (d.getDownloadId() == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Removes a given download from the list of currently active downloads.
     * Also stops the {@link InAppOfferManager#checkDownloadProgress()}, i.e. stops executor
     *
     * @param id the id of the download to remove
     * @return the removed offer download or null, if the download was not found in the list.
     */
    public OfferDownload removeRunningDownloadById(long id) {
        Logger.debug(TAG, "removeRunningDownload(...) called");
        Iterator<OfferDownload> it = runningDownloads.iterator();
        while (it.hasNext()) {
            OfferDownload rd = it.next();
            if (rd.getDownloadId() == id) {
                it.remove();
                stopProgressPollingIfIdle();
                return rd;
            }
        }
        Logger.warn(TAG, "no running download found for id " + id);
        return null;
    }

    /**
     * Loads the available Offers for the given user from the remote web service.
     * Without internet connection the given offers are delivered to the listener.
     *
     * @param user     the requester
     * @param listener the listener
     * @param offers   the list of available offers
     */
    synchronized void loadOfferInternal(UserInfo user, OfferLoadListener listener, List<Offer> offers) {
        Logger.debug(TAG, "loadOfferInternal called");
        if (!DeviceUtils.isNetworkAvailable(context)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ListDeliveryTask(this, listener, offers));
            return;
        }

        OffersMergeCallback omc = new OffersMergeCallback(this, offers, user, listener);
        try {
            StringBuilder url = new StringBuilder(ServerConfig.getBaseUrl(context)).append("offer/offerForUser.json").append
                    ("?deviceInfo=").append(URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8")).append("&user=").append(URLEncoder.encode(user.toJson(), "UTF-8"));
            OffersRequest offersRequest = new OffersRequest(omc, false, headers);
            offersRequest.execute(url.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onOffersFailed();
        }
    }

    /**
     * Removes a given download from the list of currently active downloads.
     * Also stops the {@link InAppOfferManager#checkDownloadProgress()}, i.e. stops executor
     *
     * @param download the download to remove
     * @return the removed offer download or null, if the download was not found.
     */
    OfferDownload removeRunningDownload( OfferDownload download ) {
        Logger.debug(TAG, "removeRunningDownload(...) called");
        if(runningDownloads.remove(download)) {
            stopProgressPollingIfIdle();
            return download;
        }

        Logger.warn(TAG, "no running download found");
        return null;
    }

    private synchronized void checkPurchaseChangesInternal(ResponseCallback<List<Offer>> callback) {
        Logger.debug(TAG, "checkForPurchaseChanges called");
        // Don't do anything until service and setup has completed
        if (!setupSuccessful || iabHelper.isAsyncInProgress()) {
            callback.onError();
            return;
        }
        iabHelper.queryInventoryAsync(false, null, new PurchaseInventoryListener(this, callback));
    }

    public boolean deleteOfferItemFiles(OfferItem oi) {
        File offerItemFolder = new File(context.getDir("issues", Context.MODE_PRIVATE), oi.getBundleName());
        return offerItemFolder.isDirectory() && deleteDirectory(offerItemFolder);
    }

    void requestOfferPrice(final UserInfo user, final List<Offer> offers, OfferLoadListener callback) {
        synchronized (this) {
            Logger.debug(TAG, "requestOfferPrice called");
            List<String> skus = new ArrayList<>();
            for (Offer offer : offers) {
                if (!offer.isFree()) {
                    skus.add(offer.getProductIdentifier());
                }
            }
            PricesCallback pc = new PricesCallback(this, user, callback, offers);
            if (iabHelper.isSkuQueryRunning(skus)) {
                // async query is running, register new listener
                iabHelper.addInventoryListener(pc);
                Logger.info(TAG, "register listener for runnning inventory query");
            } else if (!iabHelper.isAsyncInProgress()) {
                iabHelper.querySkuDetailsAsync(skus, pc);
                Logger.info(TAG, "start inventory query");
            } else {
                UserOfferState offerState = userOffers.get(user.getUsername());
                if(offerState.inventory != null) {
                    callback.onOffersAndInventory(offers, offerState.inventory);
                } else {
                    callback.onPricesFailed();
                }
            }
        }
    }

    /**
     * Starts the purchase of an offer; free offers are completed with generated purchase data.
     *
     * @param offer           the offer to purchase
     * @param billingListener receives the result of the purchase
     * @param activity        activity that is waiting for the result
     */
    final synchronized void startPurchaseFlow(Offer offer, final BillingListener billingListener, final Activity activity) {
        Logger.debug(TAG, "purchaseOfferInternal called");

        // wrap the user's purchaseCallback with a new one -> in order to handle the result with the billinglistener
        final PurchaseResultCallback prc = new PurchaseResultCallback(this, billingListener, offer);

        if (offer.isFree()) {
            final String purchaseData = buildFreePurchaseData(offer, activity);
            iabHelper.preparePurchaseFlow(666, prc);
            final Intent purchaseIntent = new Intent();
            purchaseIntent.putExtra("RESPONSE_CODE", 0);
            purchaseIntent.putExtra("INAPP_PURCHASE_DATA", purchaseData);
            purchaseIntent.putExtra("INAPP_DATA_SIGNATURE", "PTX_SKIP_VALIDATION");
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(
                    () -> InAppOfferManager.this.handleActivityResult(666, Activity.RESULT_OK, purchaseIntent)
            );
        } else {
            iabHelper.launchPurchaseFlow(activity, offer.getProductIdentifier(), 123, prc, getDeveloperPayload(offer));
        }
    }

    /**
     * Delivers the cached offers of the user, if any.
     *
     * @return true if offers of the user were cached, otherwise false
     */
    public synchronized boolean getOfferForUser(UserInfo user, OfferLoadListener callback) {
        Logger.debug(TAG, "getOfferForUser called");
        UserOfferState offerState = userOffers.get(user.getUsername());
        if(offerState != null) {
            callback.onOffers(offerState.offers);
            if(offerState.inventory != null) {
                callback.onOffersAndInventory(offerState.offers, offerState.inventory);
            } else if(setupSuccessful) {
                requestOfferPrice(user, offerState.offers, callback);
            }
            return true;
        }
        return false;
    }

    public boolean isOfferPurchased(Offer offer) {
        return PurchaseStore.hasPurchase(offer,context);
    }

    /**
     * Queries the inventory for changed purchases if billing is set up, idle and a network connection exists.
     */
    public void checkForPurchaseChanges(ResponseCallback<List<Offer>> callback) {
        if (setupSuccessful && !iabHelper.isAsyncInProgress() && DeviceUtils.isNetworkAvailable(context)) {
            iabHelper.queryInventoryAsync(false, null, new PurchasedOffersSender(this, callback));
            return;
        }
        callback.onError();
    }

    /**
     * Saves the offers and registers a free purchase for each reference name that has no purchase yet.
     *
     * @return false if saving or registering failed, otherwise true
     */
    boolean validateOffers(List<Offer> original) {
        if ( !OfferDao.saveOffers(original, context) ) {
            return false;
        }

        // create reference map
        Map<String, ArrayList<Offer>> refMap = new HashMap<>();
        for (Offer o : original) {
            ArrayList<Offer> al = refMap.get(o.getReferenceName());
            if (al == null) {
                al = new ArrayList<>();
                refMap.put(o.getReferenceName(), al);
            }
            al.add(o);
        }

        // walk through reference map
        ArrayList<Offer> al;
        for (String referenceName : refMap.keySet()) {
            al = refMap.get(referenceName);
            if (al == null) {
                // No value was set for this reference name
                continue;
            }
            if (al.size() > 1) {
                // Validate availability of an allowed alternative
                boolean aa = false;
                for (Offer a : al) {
                    if ( PurchaseStore.hasPurchase(a,context) ) {
                        aa = true;
                        break;
                    }
                }
                // Register a new free offer
                if ( !aa && !registerFreeOffer( al.get(0) ) ) {
                    return false;
                }
            } else {
                // Check for plain offer
                Offer c = al.get(0);
                if ( !PurchaseStore.hasPurchase(c,context) && !registerFreeOffer(c) ) {
                    return false;
                }
            }
        }
        return true;
    }

    private String buildFreePurchaseData(Offer offer, Context context) {
        String purchaseData = "";
        try {
            JSONObject jo = new JSONObject();
            jo.put("orderId", "PTX." + UUID.randomUUID().toString());
            jo.put("packageName", context.getApplicationContext().getPackageName());
            jo.put("productId", offer.getProductIdentifier());
            jo.put("purchaseTime", new Date().getTime());
            jo.put("purchaseState", 0);
            jo.put("developerPayload", "");
            jo.put("purchaseToken", "token");
            purchaseData = jo.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Failed to generate purchase data for free offer");
        }
        return purchaseData;
    }

    /**
     * Registers a user at the web service
     *
     * @param user             The user to register
     * @param purchaseCallback The callback which receives the result
     */
    public void registerUser(UserInfo user, PurchaseCallback purchaseCallback) {
        ActionResult ar;
        if (!DeviceUtils.isNetworkAvailable(context)) {

            ar = new ActionResult();
            ar.code = -1020;
            ar.message = context.getString(R.string.error_dialog_message_no_internet_connection_available);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ResultDeliveryTask(this, purchaseCallback, ar));

            return;
        }
        try {
            StringBuilder url = new StringBuilder(ServerConfig.getBaseUrl(context)).append("user/registerUser.json").append
                    ("?deviceInfo=").append(URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8")).append("&user=").append(URLEncoder.encode(user.toJson(), "UTF-8"));
            RegistrationCallback rc = new RegistrationCallback(this, purchaseCallback, user);
            RegistrationTask registrationTask = new RegistrationTask(this, rc, false, headers, purchaseCallback, user);

            registrationTask.execute(url.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a new password for a user
     *
     * @param user             the user who needs a new password
     * @param passwordCallback The callback which receives the result
     */
    public void requestNewPassword(UserInfo user, ResponseCallback<UserInfo> passwordCallback) {
        try {
            StringBuilder url = new StringBuilder(ServerConfig.getBaseUrl(context)).append("user/newPassword.json").append
                    ("?deviceInfo=").append(URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8")).append("&user=").append(URLEncoder.encode(user.toJson(), "UTF-8"));
            PasswordResetTask passwordResetTask = new PasswordResetTask(this, passwordCallback, false, headers, user );
            passwordResetTask.execute(url.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private int compareVersions(String v1, String v2) {
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        }
        return Integer.signum(vals1.length - vals2.length);
    }

    private boolean deleteDirectory(File path) {
        if (path != null && path.exists() && path.isDirectory()) {
            for (File child : path.listFiles()) {
                if (!child.delete() && !deleteDirectory(child)) {
                    return false;
                }
            }
            return path.delete();
        }
        return false;
    }

    /**
     * Returns the developer payload sent with a purchase; it is currently empty.
     *
     * @param offer The Offer to create the payload for
     * @return the developer payload for the offer
     */
    private String getDeveloperPayload(Offer offer) {
        return "";
    }

}
