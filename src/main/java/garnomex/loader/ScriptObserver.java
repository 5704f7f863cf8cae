/*
 * Receives the script name once its download ends, whether or not it succeeded.
 */
package garnomex.loader;

public interface ScriptObserver
{
    public void scriptLoaded (String scriptName);
}
