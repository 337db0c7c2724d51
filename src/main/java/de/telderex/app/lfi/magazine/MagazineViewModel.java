package de.telderex.app.lfi.magazine;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.t;

import de.telderex.app.lfi.common.TlsClientFactory;
import de.telderex.app.lfi.main.LFIApp;

import e.F;

import app.rest.adapter.G;
import g.a.d_2;
import g.a.q;
import app.rest.adapter.b_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MagazineViewModel extends androidx.lifecycle.a_2 {
    public static final String TAG = "de.telderex.app.lfi.magazine.Ba";

    private t<MagazineItem> item = new t<>();
    private t<ArticleInfo> previewData;

    public MagazineViewModel(Application application) {
        super(application);
    }

    public LiveData<MagazineItem> getItem() {
        return item;
    }

    /**
     * Builds the query map for base.php. Any system language other than German is sent as "en".
     */
    private Map<String, String> buildRequestParams(MagazineItem item) {
        String systemLang = Locale.getDefault().getLanguage();
        String lang = systemLang.equals("de") ? systemLang : "en";
        String devFam = ((LFIApp) c()).isTablet() ? "tablet" : "smartphone";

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
            // The issue number is padded to two digits with Locale.US so the digits stay ASCII,
            // e.g. 3 becomes "03".
            req.put("ex_dausgabe-nr", String.format(Locale.US, "%02d", item.getOfferItem().getIssueNumber()));

            // Drops "-magazine" and upper-cases the rest, e.g. "lfi-magazine" gives "LFI". Only
            // that type also sends a year (from getSortOrder) and an issue kind.
            String type = item.getOfferItem().getMagazineType().replaceAll("-magazine", "").toUpperCase();
            if ("LFI".equals(type)) {
                req.put("ex_dausgabe-jahr", String.valueOf(item.getSortOrder()));
                req.put("ex_dausgabe-art", item.getOffer().isSpecialIssue() ? "sonderheft" : "magazin");
            }
            req.put("ex_dausgabe-typ", type);
        }

        return req;
    }

    /**
     * The item is published first. A null item sets null preview data and sends no request.
     */
    void loadPreview(MagazineItem item) {
        this.item.a(item);
        if (getItem().a() == null) {
            getPreviewData().a((ArticleInfo) null);
            return;
        }

        // Phones pass true to the converter factory and tablets pass false.
        boolean linksToMagazine = !((LFIApp) c()).isTablet();
        // Falls back to a plain new instance when createTlsClient returns null.
        F client = TlsClientFactory.createTlsClient();
        if (client == null)
            client = new F();

        G.a_2 arb = new G.a_2();
        arb.a("https://lfi-online.de/ceemes/");
        arb.a(ArticleConverterFactory.create(linksToMagazine));
        arb.a(client);

        G retrofit = arb.a();
        MagazineApi api = retrofit.a(MagazineApi.class);
        b_2<ArticleInfo> call = api.fetchPreview(buildRequestParams(getItem().a()));
        call.a(new PreviewCallback(this));
    }

    public interface MagazineApi {
        @d_2("base.php")
        b_2<ArticleInfo> fetchPreview(@q Map<String, String> request);
    }

    /**
     * Created lazily so that loadPreview and the callbacks always share one instance.
     */
    t<ArticleInfo> getPreviewData() {
        if (previewData == null)
            previewData = new t<>();
        return previewData;
    }
}
