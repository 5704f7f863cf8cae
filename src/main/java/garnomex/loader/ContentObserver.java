/*
 * Callback for a finished download; data is null when reading failed.
 */
package garnomex.loader;

interface ContentObserver
{
    public void contentLoaded (byte [] data);
}
