/*
 * Keeps the magazine item being previewed and the preview data loaded for it as LiveData.
 * loadPreview stores the item, builds a Retrofit client against the preview base URL and sends the
 * request parameters for a book or a magazine issue. PreviewCallback then posts the fetched
 * article data, or null, into previewData. Views observe getItem and getPreviewData.
 */
package de.telderex.app.lfi.magazine;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.TlsClientFactory;
import de.telderex.app.lfi.main.LFIApp;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MagazineViewModel extends AndroidViewModel {
    public static final String TAG = MagazineViewModel.class.getName();

    private MutableLiveData<MagazineItem> item = new MutableLiveData<>();
    /**
     * This is created on first use by getPreviewData, so callers should use that accessor rather
     * than this field.
     */
    private MutableLiveData<ArticleInfo> previewData;

    public MagazineViewModel(Application application) {
        super(application);
    }

    public LiveData<MagazineItem> getItem() {
        return item;
    }

    /**
     * Builds the query map for the preview endpoint. It holds fixed type and format keys, device
     * family and language, then either the ISBN for a book or the issue number, series type, and
     * for LFI only the year and issue kind, for a magazine.
     */
    private Map<String, String> buildRequestParams(MagazineItem item) {
        String systemLang = Locale.getDefault().getLanguage();
        // Only German is passed through as it is. Any other system language is sent as "en".
        String lang = systemLang.equals("de") ? systemLang : "en";
        String devFam = ((LFIApp) getApplication()).isTablet() ? "tablet" : "smartphone";

        Map<String, String> req = new HashMap<>();
        req.put("__type__", "lfiapp");
        req.put("__webfileinfo__", "1");
        req.put("__detailviewversion__", "1");
        req.put("device_family", devFam);
        req.put("__language__", lang);
        req.put("__transform__", "json");

        if (item.getOffer().isBook()) {
            req.put("action", "searchbook");
            req.put("ex_cisbn", String.valueOf(item.getOfferItem().getIsbn()));
        } else {
            req.put("action", "searchmagazine");
            // The issue number is padded to two digits, so 3 becomes "03" and 12 stays "12".
            // Locale.US keeps the digits ASCII.
            req.put("ex_dausgabe-nr", String.format(Locale.US, "%02d", item.getOfferItem().getIssueNumber()));

            // Drops "-magazine" and upper-cases the rest, e.g. "lfi-magazine" gives "LFI". Only
            // that type also sends a year (from getReleaseYear) and an issue kind.
            String type = item.getOfferItem().getItemSeries().replaceAll("-magazine", "").toUpperCase(Locale.ROOT);
            if ("LFI".equals(type)) {
                req.put("ex_dausgabe-jahr", String.valueOf(item.getReleaseYear()));
                req.put("ex_dausgabe-art", item.getOffer().isSpecialIssue() ? "sonderheft" : "magazin");
            }
            req.put("ex_dausgabe-typ", type);
        }

        return req;
    }

    /**
     * LiveData.setValue must run on the main thread, so loadPreview must be called from there.
     */
    void loadPreview(MagazineItem item) {
        this.item.setValue(item);
        // A null item clears any earlier preview data and sends no request.
        if (getItem().getValue() == null) {
            getPreviewData().setValue(null);
            return;
        }

        // On phones the converter is told to filter; on tablets it is not.
        boolean filterEmpty = !((LFIApp) getApplication()).isTablet();
        OkHttpClient client = TlsClientFactory.createTlsClient();
        // When the TLS factory returns null, a default OkHttpClient is used instead.
        if (client == null)
            client = new OkHttpClient();

        Retrofit.Builder arb = new Retrofit.Builder();
        arb.baseUrl(getApplication().getString(R.string.magazine_preview_base_url));
        arb.addConverterFactory(ArticleConverterFactory.create(filterEmpty));
        arb.client(client);

        Retrofit retrofit = arb.build();
        MagazineApi api = retrofit.create(MagazineApi.class);
        Call<ArticleInfo> call = api.fetchPreview(buildRequestParams(getItem().getValue()));
        // enqueue returns at once. The result arrives later through PreviewCallback, which posts
        // it into previewData.
        call.enqueue(new PreviewCallback(this));
    }

    public interface MagazineApi {
        @GET("base.php")
        Call<ArticleInfo> fetchPreview(@QueryMap Map<String, String> request);
    }

    MutableLiveData<ArticleInfo> getPreviewData() {
        if (previewData == null)
            previewData = new MutableLiveData<>();
        return previewData;
    }
}
