/*
 * Retrofit converter factory that turns a JSON response body into an ArticleInfo. It reads the
 * first entry of data.article, indexes data.webfileinfo by each entry's idx, then looks up the
 * article's exf cover and bild-N references in that index to get image sizes. Images are sorted by
 * their N and, when filterEmpty is set, dropped if both sizes are zero. A JSONException is printed
 * and yields null instead of an ArticleInfo.
 */
package de.telderex.app.lfi.magazine;

import androidx.annotation.Nullable;

import de.telderex.app.lfi.magazine.ArticleInfo.ArticleImage;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

class ArticleConverterFactory extends Converter.Factory {

    boolean filterEmpty;

    private ArticleConverterFactory(boolean filterEmpty) {
        this.filterEmpty = filterEmpty;
    }

    static ArticleConverterFactory create(boolean filterEmpty) {
        return new ArticleConverterFactory(filterEmpty);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type and annotations are not consulted: every call returns a new ArticleConverter
        // carrying this factory's filterEmpty flag.
        return new ArticleConverter(filterEmpty);
    }

    final static class ArticleConverter implements Converter<ResponseBody, ArticleInfo> {

        boolean filterEmpty;

        ArticleConverter(boolean filterEmpty) {
            this.filterEmpty = filterEmpty;
        }

        @Override
        public ArticleInfo convert(ResponseBody body) throws IOException {
            try {
                // string() reads the whole body into memory before parsing.
                JSONObject jsonResponse = new JSONObject(body.string());

                ArticleInfo articleInfo = new ArticleInfo();

                JSONObject data = jsonResponse.optJSONObject("data");
                if (data == null) {
                    return articleInfo;
                }
                JSONArray dataArticle = data.optJSONArray("article");

                if (dataArticle == null || dataArticle.length() == 0) {
                    // no articles in this issue
                    return articleInfo;
                }

                // Only the first article of the array is used; any further entries are ignored.
                JSONObject article = dataArticle.getJSONObject(0);
                if (article == null) {
                    return articleInfo;
                }

                // A missing exf object is replaced by an empty one, so the cover and image lookups
                // below find nothing rather than failing.
                JSONObject articleExf = article.optJSONObject("exf");
                if (articleExf == null) {
                    articleExf = new JSONObject();
                }
                articleInfo.articleIndex = article.optString("idx", "");
                articleInfo.detailUrl = article.optString("detailview_url", "");

                JSONArray dataArticleWebfile = data.optJSONArray("webfileinfo");
                // Returning here leaves cover null and images empty, which hasCover reports as no
                // cover.
                if (dataArticleWebfile == null || dataArticleWebfile.length() == 0) {
                    return articleInfo;
                }

                // Keyed by idx; when two entries share an idx, the later one overwrites the
                // earlier.
                Map<String, JSONObject> images = new HashMap<>();
                for (int i = 0; i < dataArticleWebfile.length(); i++) {
                    JSONObject item = dataArticleWebfile.getJSONObject(i);
                    images.put(item.optString("idx", ""), item);
                }

                ArticleInfo.ArticleImage cover = new ArticleInfo.ArticleImage();
                cover.url = articleExf.optString("cover", "");
                // The exf cover value is an idx into webfileinfo; without a match the cover keeps
                // its url but both sizes stay 0.
                JSONObject coverImage = images.get(cover.url);
                if (coverImage != null) {
                    cover.height = coverImage.optInt("imgsizey", 0);
                    cover.width = coverImage.optInt("imgsizex", 0);
                }

                articleInfo.cover = cover;

                // JSON key order is not guaranteed, which is why the images are sorted afterwards.
                for (Iterator<String> iterator = articleExf.keys(); iterator.hasNext(); ) {
                    String item = iterator.next();
                    if (!item.startsWith("bild-")) {
                        continue;
                    }
                    String url = articleExf.optString(item, "");
                    JSONObject imageInfo = images.get(url);
                    if (imageInfo == null) {
                        // skip images without file info
                        continue;
                    }
                    // For example, the key bild-3 gives the index 3.
                    String index = item.replaceAll("bild-", "");
                    ArticleImage image = new ArticleImage();
                    image.url = url;
                    // The suffix must parse as an int; otherwise NumberFormatException propagates
                    // out of convert, since only JSONException is caught.
                    image.index = Integer.valueOf(index);
                    image.height = imageInfo.optInt("imgsizey", 0);
                    image.width = imageInfo.optInt("imgsizex", 0);

                    articleInfo.images.add(image);
                }

                // Numeric order, so bild-2 comes before bild-10.
                Collections.sort(articleInfo.images, (ArticleImage image1, ArticleImage image2) -> {
                    return Integer.compare(image1.index, image2.index);
                });

                // optInt defaults make an image without size fields 0 by 0; only such images are
                // removed, and the cover is never filtered.
                if (filterEmpty) {
                    for (Iterator<ArticleImage> iterator = articleInfo.images.iterator(); iterator.hasNext(); ) {
                        ArticleImage image = iterator.next();
                        if (image.height == 0 && image.width == 0) {
                            iterator.remove();
                        }
                    }
                }


                return articleInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
