package tutorial.jsf.ajax;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Interface that all renderers for components that
 * can handle ajax requests will need to implement.
 */
public interface AjaxRendererInterface {
	/**
	 * Handle an incoming ajax request and respond accordingly.
	 * @param context
	 * @param component
	 */
	public void handleAjaxRequest(FacesContext context, 
			UIComponent component);
}
