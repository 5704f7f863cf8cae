/*
 * Callbacks a form fires on show, hide, load and unload.
 */
package garnomex.GUI;

public interface FormListener {
	public void formShow();

	public void formHide();

	public void formLoad();

	public void formUnLoad();
}
