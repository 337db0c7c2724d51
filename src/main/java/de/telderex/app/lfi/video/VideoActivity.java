package de.telderex.app.lfi.video;

import android.content.Intent;
import android.os.Bundle;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.main.LFIApp;

import net.garrinex.android.rss.RssMediaItem;

/**
 * Activity that hosts the video list.
 *
 */
public class VideoActivity extends BaseActivity {
	
	/**
	 * This is the action that is called when a click is performed on the video thumbnail.
	 * 
	 * @param video video to open
	 */
	public void openVideo(RssMediaItem video) {

		Intent intent = new Intent(this, ShowVideoActivity.class);
		intent.putExtra("videoUrl", video.url);
		// LFIApp.startingOwnActivity is set before the player activity is started.
		LFIApp.startingOwnActivity = true;
		startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title, menu id and layout are all set before super.onCreate, so they are in place when
        // the base class's onCreate runs.
        this.title = getString(R.string.menubar_title_video);
        this.menuTextId = R.id.MENU_TEXT_VIDEO;
        
    	setContentView(R.layout.video);    	
        super.onCreate(savedInstanceState);
        
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.videoFragmentContainer, new VideoFragment())
                    .commit();
        }
    }  
    
	@Override
	public int getFragmentContainerId() {
		return R.id.container;
	}
	
}
