package de.telderex.app.lfi.main;

import android.os.Bundle;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.blog.BlogActivity;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.JsonResponseTask;
import de.telderex.app.lfi.common.UrlHelper;
import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.magazine.MagazineActivity;
import de.telderex.app.lfi.news.NewsActivity;
import de.telderex.app.lfi.shop.ShopActivity;
import de.telderex.app.lfi.video.VideoActivity;

/**
 * The main menu on phones: one entry per section and the imprint, the login button (special
 * device) and the section info text loaded from the content server.
 */
public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity looks the title bar views up in onCreate, so the layout comes first.
        setContentView(R.layout.activity_menu);
        super.onCreate(savedInstanceState);

        openOnClick(R.id.MENU_TEXT_MAGAZINE, MagazineActivity.class);
        openOnClick(R.id.MENU_TEXT_BLOG, BlogActivity.class);
        openOnClick(R.id.MENU_TEXT_GALLERY, GalleryActivity.class);
        openOnClick(R.id.MENU_TEXT_NEWS, NewsActivity.class);
        openOnClick(R.id.MENU_TEXT_VIDEO, VideoActivity.class);
        openOnClick(R.id.MENU_TEXT_SHOP, ShopActivity.class);
        openOnClick(R.id.MENU_BUTTON_CONTACT, ImpressumActivity.class);

        new JsonResponseTask(new NavigationSectionCallback(this, System.currentTimeMillis()))
                .execute(UrlHelper.buildUrl(getString(R.string.url_navigation_section_info), this));
    }

    private void openOnClick(int viewId, final Class<?> activityClass) {
        findViewById(viewId).setOnClickListener(v -> openActivity(activityClass));
    }

    void setSectionText(String title, String content) {
        ((TextView) findViewById(R.id.section_title)).setText(title);
        ((TextView) findViewById(R.id.section_info)).setText(content);
    }
}
