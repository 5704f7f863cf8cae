package garnomex.loader;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.List;

import garnomex.VSRHelper;
import garnomex.parser.Parser;

/**
 * The Class ScriptLoader.
 */
public class ScriptLoader extends ContentLoader
{
	
	/**
	 * Load script.
	 * 
	 * @param scriptName
	 *            the script name
	 * @param observer
	 *            the observer
	 */
	public void loadScript (String scriptName, ScriptObserver observer)
	{
	    // The wrapper reports the script name, not the URL, to the observer.
	    Script script = new Script (scriptName, observer);
	    // Loads are cached by URL, so a second loadScript for the same name joins the first load
	    // and does not fetch again.
	    loadContent (VSRHelper.getVSRHelper ().getLoadURL (null, scriptName), script);
	}
	
	/**
	 * Reload script.
	 * 
	 * @param scriptName
	 *            the script name
	 * @param observer
	 *            the observer
	 * @throws MalformedURLException
	 *             the malformed url exception
	 */
	public void reloadScript (String scriptName, ScriptObserver observer)
	    throws MalformedURLException
	{
	    Script script = new Script (scriptName, observer);
	    reloadContent (VSRHelper.getVSRHelper ().getLoadURL (null, scriptName), script);
	}
	
	/**
	 * Gets the script tag.
	 * 
	 * @param scriptName
	 *            the script name
	 * @return the script tag
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws ParseException
	 *             the parse exception
	 */
	public List getScriptTag (String scriptName)
	    throws MalformedURLException, ParseException
	{
	    // Blocks until the script has loaded.
	    URL url = VSRHelper.getVSRHelper ().getLoadURL (null, scriptName);
	    byte [] data = getData (url);
	    if (data==null) 
	    {
	    	// A script never requested yields null; a one-byte array is parsed instead so the
	    	// parser never gets null.
	    	data = new byte [1];
	    }
	    else
	    {
	    	String urlStr = url.toString ();
	    	String newUrlStr = urlStr.substring (0, urlStr.lastIndexOf ('/')+1);
	    	VSRHelper.getVSRHelper ().baseDir = newUrlStr;
	    }
	    // new String (data) decodes with the platform default charset.
	    return Parser.parse (new String (data), null).subtag;
	}
	
	/**
	 * Load file.
	 * 
	 * @param fileName
	 *            the file name
	 */
	public void loadFile (String fileName)
	{
	    URL url = VSRHelper.getVSRHelper ().getLoadURL (null, fileName);
	    // Always fetches again, with no observer to notify.
	    reloadContent (url, null);
	}
	
	/**
	 * Gets the file.
	 * 
	 * @param fileName
	 *            the file name
	 * @return the file
	 */
	public byte [] getFile (String fileName)
	{
	    URL url = VSRHelper.getVSRHelper ().getLoadURL (null, fileName);
	    // Blocks until loaded; null if the file was never requested.
	    return getData (url);
	}

	
	/**
	 * The Class Script.
	 */
	private class Script implements ContentObserver
	{
	    boolean ready;
	    ScriptObserver observer;
	    String scriptName;

	    /**
	     * Instantiates a new script.
	     * 
	     * @param scriptName
	     *            the script name
	     * @param observer
	     *            the observer
	     */
	    Script (String scriptName, ScriptObserver observer)
	    {
	        this.observer = observer;
	        this.scriptName = scriptName;
	    }

	    /* (non-Javadoc)
	     * @see garnomex.loader.ContentObserver#contentLoaded(byte[])
	     */
	    public void contentLoaded (byte data [])
	    {
	        ready = true;
	        // observer must not be null, or this throws on the loader thread.
	        observer.scriptLoaded (scriptName);
	    }
	}
}
