/*
 * Downloads a URL's bytes on its own thread, then hands them to each registered observer and wakes
 * callers blocked in getData. Observers registered before completion are called on the loading
 * thread while it holds the monitor; later ones get a thread of their own. On an IOException data
 * stays null, and observers and waiters still receive that null.
 */
package garnomex.loader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

class ContentLoaderThread extends Thread
{
	private URL url;
	private ArrayList observerList=new ArrayList(3);
	private boolean dataReady;
	
	byte [] data;
	
	ContentLoaderThread (URL url, ContentObserver observer)
	{
		this.url = url;
		observerList.add (observer);
	}
	
	public void run ()
	{
		try
		{
			int arrSize = 5000;
			InputStream inputStream;
			int numRead=0, totalRead=0;
			byte arr[]=new byte[arrSize];
			ArrayList byteArrList = new ArrayList (5);
			inputStream = (new BufferedInputStream (url.openStream ()));
			try
			{
				// Each pass reads up to 5000 bytes, and a short chunk is trimmed, so the chunks
				// join to exactly totalRead bytes; for example, reads of 5000, 5000 and 2000 give
				// totalRead 12000.
				while ( (numRead=inputStream.read (arr, 0, arr.length))!=-1 )
				{
					totalRead+=numRead;
					// keep only the bytes actually read into this chunk
					byteArrList.add (numRead==arr.length ? arr : Arrays.copyOf (arr, numRead));
					arr = new byte[arrSize];
				}
			}
			finally
			{
				inputStream.close ();
			}
			data = new byte[totalRead];
			Object [] objArr = byteArrList.toArray ();
			int index=0;
			for (int i=0;i<objArr.length;i++)
			{
				byte [] byteArr = (byte []) objArr [i];
				for (int j=0;j<byteArr.length && index!=totalRead;j++)
				{
			 	    data [index++] = byteArr [j];
				}
			}
		}
		catch (IOException ioexception)
		{
			System.out.println (ioexception);
		}
		finally
		{
			synchronized (this)
			{
				Object [] observerArr = observerList.toArray ();
				for (int i=0;i<observerArr.length;i++)
				{
					if (observerArr [i]!=null)
					    ((ContentObserver) observerArr[i]).contentLoaded (data);
				}
				dataReady = true;
				notifyAll ();
			}
		}
	}

	synchronized byte [] getData ()
	{
		try
		{
	  		// The loop guards against spurious wakeups; an interrupt ends the wait early and can
	  		// return null before loading completes.
	  		while (!dataReady)
	  			wait ();
	  	}
	  	catch (InterruptedException ie) {}
		
		return data;
	}
	
	synchronized void addContentObserver (final ContentObserver observer)
	{
		// Once loading is done the observer is called on a new thread, not on the caller's. The
		// check holds the lock that run sets dataReady under, so no observer is missed.
		if (dataReady)
		{
       	    new Thread ()
       	    {
       	      	public void run ()
       	      	{
       	    	    if  (observer!=null)
       	 		observer.contentLoaded (data);
       	      	}
    		}.start ();
		}
		else
		{
			synchronized (this)
			{
				if (!dataReady)
				observerList.add (observer);
			}
		}
	}
}
