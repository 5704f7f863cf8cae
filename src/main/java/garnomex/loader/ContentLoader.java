/*
 * Keeps one background download per URL string: the first request starts a ContentLoaderThread and
 * caches it, later requests for the same URL attach their observer to that thread, and getData
 * blocks on it until its bytes are ready.
 */
package garnomex.loader;

import java.net.URL;
import java.util.HashMap;

class ContentLoader
{
	private HashMap contentMap;
	
	ContentLoader ()          { contentMap = new HashMap (3); }
	
	void loadContent (URL url, ContentObserver contentObserver)
	{
		if (contentMap.containsKey (url.toString ()))
		{
			ContentLoaderThread  contentLoaderThread = (ContentLoaderThread) contentMap.get (url.toString ());
			if  (contentLoaderThread!=null)
			    contentLoaderThread.addContentObserver (contentObserver);
		}
		else
		{
			Thread contentLoaderThread = new ContentLoaderThread (url, contentObserver);
			contentMap.put (url.toString (), contentLoaderThread);
			contentLoaderThread.start ();
		}
	}
	
	void reloadContent (URL url, ContentObserver observer)
	{
		if (contentMap.containsKey (url.toString ()))
		{
			// Dropping the entry makes loadContent start a fresh download instead of joining the
			// old thread.
			contentMap.remove (url.toString ());
		}
		loadContent (url, observer);
	}
	
	byte [] getData (URL url)
	{
  		if (contentMap.containsKey (url.toString ()))
	  	{
	  		ContentLoaderThread  contentLoaderThread = (ContentLoaderThread) contentMap.get (url.toString ());
			return contentLoaderThread.getData (); 
		}
		else
		    return null;
	}
}
