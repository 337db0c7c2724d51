/*
 * Single shared object that downloads the blog overview, turns its JSON entries into RssItems and
 * keeps the result for stepping between posts. loadOverview starts a chain: BlogOverviewCallback
 * parses each post with parseBlogPost and records its subpage id in subpageIds and
 * itemsBySubpageId, then requests the media of all subpages at once. MediaItemsCallback attaches
 * that media and stores the list in blogItems. init must run first, since context builds every URL
 * and language-suffixed key. loadMedia with parseMediaItem fetches media for a single post.
 */
package de.telderex.app.lfi.blog;

import android.content.Context;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.JsonResponseTask;
import de.telderex.app.lfi.common.UrlHelper;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;
import net.garrinex.android.rss.RssMediaItemThumbnail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogManager {
	
	static final String LOG_TAG = BlogManager.class.getName();
	/**
	 * Used to turn category keys into display titles. When it is null, the raw key is shown.
	 */
	protected BlogActivity activity;

	/** List of blog items to display */
	List<RssItem> blogItems;
	Context context;
	/**
	 * Subpage ids of the overview entries in response order, joined with commas into the media
	 * URL. init replaces it with an empty list.
	 */
	ArrayList<String> subpageIds;
	/**
	 * Lets media results, which carry only a subpage id, be attached to their post. Entries whose
	 * post failed to parse map to null.
	 */
	HashMap<String, RssItem> itemsBySubpageId;
	
    private String currentUrl;

    private static final BlogManager INSTANCE = new BlogManager();

    /**
     * Returns the current {@link BlogManager} instance.
     * @return	the current {@link BlogManager}
     */
    public synchronized static BlogManager getInstance() {
    	return INSTANCE;
    }
    
    /**
     * True once any list was stored, even an empty one, so getAdjacentItem also checks for
     * emptiness.
     */
    public boolean hasItems() {
    	return (blogItems != null);
    }
    
    public RssItem getPreviousItem(final int guid) {
    	return getAdjacentItem(guid, -1);
    }

    /**
     * Must be called before loading or parsing, because both read context. It creates fresh
     * subpage collections.
     */
    public void init(Context context, BlogActivity activity) {
    	this.activity = activity;
    	this.context = context;
    	this.subpageIds = new ArrayList<>();
    	this.currentUrl = UrlHelper.buildUrl(context.getString(R.string.url_blog_overview), context);
    	this.itemsBySubpageId = new HashMap<>();
	}

    /**
     * Builds an item only from entries whose exf holds both the language-suffixed ueberschrift and
     * teaser keys; other entries give null. Any exception is logged and also gives null. The pub
     * date line joins the category title, " | " and the suffixed datum value.
     */
    public RssItem parseBlogPost(JSONObject json) {
        RssItem item = null;
        try {
            item = new RssItem();
            item.setGuid(json.getString("idx"));
            // The %page_id% placeholder of the detail URL template is replaced with this entry's
            // pageid.
            item.setLink(UrlHelper.buildUrl(context.getString(R.string.url_blog_detail), context).replace("%page_id%", json.getString("pageid")));
            JSONObject exf = json.getJSONObject("exf");
            if(exf != null){
                if (exf.has(withLanguageSuffix("ueberschrift")) && exf.has(withLanguageSuffix("teaser"))) {
                    String category = exf.getString("blog_kategorie");
                    item.setCategory(exf.getString("blog_kategorie"));
                    // When an activity is bound, the category key is replaced by its loaded title.
                    if(activity != null){
                        category = activity.getCategoryTitle(exf.getString("blog_kategorie"));
                    }
                    item.setPubDate(category + " | " + exf.getString(withLanguageSuffix("datum")));
                    item.setTitle(exf.getString(withLanguageSuffix("ueberschrift")));
                    item.setDescription(exf.getString(withLanguageSuffix("teaser")));
                    item.setEnclosureUrl(context.getString(R.string.webfile_base_url) + exf.getString("teaserbild"));
                    // The image size is taken from the refinfo webfile whose idx equals the teaser
                    // image id; the first match wins.
                    if(exf.has("teaserbild") && json.has("refinfo")){
                        JSONObject refInfo = json.getJSONObject("refinfo");
                        JSONArray webfiles = refInfo.getJSONArray("webfile");
                        if(webfiles != null){
                            for (int q= 0; q < webfiles.length(); q++){
                                JSONObject file = webfiles.getJSONObject(q);
                                if (file != null && file.has("idx") && exf.getString("teaserbild").equals(file.getString("idx")) && file.has("imgsizex") && file.has("imgsizey")){
                                    item.setWidth(file.getString("imgsizex"));
                                    item.setHeight(file.getString("imgsizey"));
                                    break;
                                }
                            }
                        }
                    }
                    // A main image becomes a media item with a fixed 4:3 ratio. Without a
                    // language-suffixed caption its title is empty.
                    if(exf.has("bild")){
                        this.currentUrl = context.getString(R.string.webfile_base_url) + exf.getString("bild");
                        RssMediaItem mediaItem = new RssMediaItem(
                                currentUrl,
                                4,
                                3,
                                RssMediaItem.Medium.IMAGE
                        );
                        if(exf.has(withLanguageSuffix("bildunterschrift"))){
                            mediaItem.title = exf.getString(withLanguageSuffix("bildunterschrift"));
                        } else {
                            mediaItem.title = "";
                        }
                        item.addMediaItem(mediaItem);
                    }
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Error parsing blog post : ", e);
            item = null;
        }
        return item;
    }

    public RssItem getNextItem(final int guid) {
    	return getAdjacentItem(guid, 1);
    }

    /**
     * direction is clamped to -1..1, and 0 returns the item itself. Navigation wraps: with 5
     * items, previous of index 0 is index 4 and next of index 4 is index 0. Returns null if
     * nothing is loaded or no item has the guid.
     */
    public RssItem getAdjacentItem(final int guid, int direction) {
        final int minimum = -1;
        final int maximum = 1;
        if (direction < minimum) {
            direction = minimum;
        }
        if (direction > maximum) {
            direction = maximum;
        }
    	if (hasItems() && !blogItems.isEmpty()) {
	        for (int i = 0; i < blogItems.size(); i++) {
	            final RssItem item = blogItems.get(i);
	            if (item.getGuid() == guid) {
	                if (direction == 0) {
	                    return blogItems.get(i);	//the same element we are at
	                } else if (direction < 0) {
	                    if (i > 0) {
	                        return blogItems.get(i - 1);	//previous element
	                    } else {
	                        return blogItems.get(blogItems.size() - 1);	//wrap around to the last element
	                    }
	                } else {
	                    if (blogItems.size() > i + 1) {
	                        return blogItems.get(i + 1);	//next element
	                    } else {
	                        return blogItems.get(0);	//wrap around to the first element
	                    }
	                }
	            }
	        }
    	}
        return null;
    }

    /**
     * Appends "-" and the lang_short string, e.g. "teaser" becomes "teaser-en" if lang_short is
     * "en".
     */
    public String withLanguageSuffix(final String string) {
        return string + "-" + context.getString(R.string.lang_short);
    }

    /**
     * Loads/Updates the list of articles. The download process is done
     * asynchronously and calls the {@link ResponseCallback#onSuccess(Object)} method on the given
     * {@link ResponseCallback} instance.
     *
     * @param callback	called when the loading/updating finished/failed
     * @param filter	category the articles are filtered by
     */
    public synchronized void loadOverview(final ResponseCallback<List<RssItem>> callback, final String filter){
        long startTime = System.currentTimeMillis();
        // Overview parsing, media loading and storing blogItems all happen in the inner callbacks.
        // The caller's callback only receives the final list.
        BlogOverviewCallback innerCallback = new BlogOverviewCallback(this, startTime, callback);
        Logger.debug(LOG_TAG, "Start loading XML from Server");
        // The filter is URL-encoded into the %filter% placeholder; an empty filter leaves the
        // placeholder empty.
        this.currentUrl = UrlHelper.buildUrl(context.getString(R.string.url_blog_overview), context).replace("%filter%", URLEncoder.encode(filter));
        Logger.info(LOG_TAG, this.currentUrl);
        new JsonResponseTask(innerCallback).execute(this.currentUrl);
    }
    /**
     * Fetches media for one post; BlogMediaCallback adds the results to item and passes it on. The
     * media URL template is used as stored, without UrlHelper.
     */
    public void loadMedia(RssItem item, String subpageId, ResponseCallback<RssItem> callback) {
        BlogMediaCallback innerCallback = new BlogMediaCallback(this, item, callback);

        String url = context.getString(R.string.url_blog_media).replace("%subpageid%", subpageId);
        Logger.info(LOG_TAG, url);
        new JsonResponseTask(innerCallback).execute(url);
    }

    /**
     * Template 868 entries become videos sized by their frame width and height, with a thumbnail.
     * Template 871 entries become 4:3 images. Any other template gives null. Missing keys throw
     * JSONException to the caller.
     */
    public RssMediaItem parseMediaItem(JSONObject media) throws JSONException {
        RssMediaItem.Medium medium = RssMediaItem.Medium.IMAGE;
        Integer width = null, height = null;
        String url = null, thumbnailUrl = null;

        //video
        if (media.getString("template") != null && media.getString("template").equals("868")) {
            medium = RssMediaItem.Medium.VIDEO;
            width = media.getInt("vimeo-frame-breite");
            height = media.getInt("vimeo-frame-hoehe");
            url = context.getString(R.string.vimeo_base_url) + media.get("vimeoid");
            thumbnailUrl = context.getString(R.string.webfile_base_url) + media.get("bild");
        }
        //image
        else if (media.getString("template") != null && media.getString("template").equals("871")) {
            medium = RssMediaItem.Medium.IMAGE;
            width = 4;
            height = 3;
            url = context.getString(R.string.webfile_base_url) + media.get("bild");
        } else {
            //something else we cannot display
            return null;
        }

        if (width != null && height != null) {
            RssMediaItem mediaItem = new RssMediaItem(url, width, height, medium);
            if (thumbnailUrl != null)
                mediaItem.thumbnail = new RssMediaItemThumbnail(thumbnailUrl, width, height);
            if (media.has(withLanguageSuffix("bildunterschrift"))) {
                mediaItem.title = media.getString(withLanguageSuffix("bildunterschrift"));
            } else {
                mediaItem.title = "";
            }
            return mediaItem;
        } else {
            return null;
        }
    }


}
