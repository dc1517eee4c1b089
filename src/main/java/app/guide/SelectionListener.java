/*
 * Callback that hands an implementer the string identifying a chosen entry.
 */
package app.guide;

public interface SelectionListener
{
	public void onSelected(String id);
}
