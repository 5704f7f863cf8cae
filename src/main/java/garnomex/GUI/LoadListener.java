package garnomex.GUI;

/**
 * Notified after a script's component has been added and when it is unloaded.
 */
public interface LoadListener {
	public void componentLoaded();

	public void componentUnloaded();
}
