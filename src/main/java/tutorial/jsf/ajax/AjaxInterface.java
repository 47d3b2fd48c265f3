package tutorial.jsf.ajax;

import javax.faces.context.FacesContext;

/**
 * Interface that any component/renderer must implement
 * in order to handle an ajax request.
 */
public interface AjaxInterface {
	/**
	 * Handles an ajax request.
	 * @param context
	 */
	public void handleAjaxRequest(FacesContext context);
}
