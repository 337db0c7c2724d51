package de.telderex.app.lfi.shop;

/**
 * Posted to the fragment's root view. getFeed loads synchronously on this thread if nothing is
 * cached yet.
 */
class FeedLoadRunnable implements Runnable
{
	final ShopFragment fragment;
	final ShopFeedLoader loader;
	FeedLoadRunnable(ShopFragment fragment, ShopFeedLoader loader)
	{
		this.fragment = fragment;
		this.loader = loader;
	}
	
	@Override
	public void run()
	{
		fragment.onFeedLoaded(loader.getFeed());
	}
	
}
