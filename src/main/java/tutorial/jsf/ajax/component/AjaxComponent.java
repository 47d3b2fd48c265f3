/*
 * Component that answers ajax requests by handing them to its renderer. It holds no state of its
 * own and only names its family and default renderer type.
 */
package tutorial.jsf.ajax.component;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tutorial.jsf.ajax.AjaxInterface;
import tutorial.jsf.ajax.AjaxRendererInterface;

public class AjaxComponent extends UIComponentBase 
	implements AjaxInterface {
	
	private static final transient Log log = 
		LogFactory.getLog(AjaxComponent.class);
	
	public static final String DEFAULT_RENDERER_TYPE = 
		"tutorial.jsf.ajax.component.AjaxComponentRenderer";

	public static final String COMPONENT_FAMILY = 
		"tutorial.jsf.ajax.component.AjaxComponent";

	public static final String COMPONENT_TYPE = 
		"tutorial.jsf.ajax.component.AjaxComponent";
	
	public AjaxComponent() {
		super();
		setRendererType(DEFAULT_RENDERER_TYPE);
		
	}
	
	public String getFamily() {
		return COMPONENT_FAMILY;
	}
	
	public void handleAjaxRequest(FacesContext context) {
		// The renderer is whatever the renderer type resolves to. One that does not implement
		// AjaxRendererInterface makes this cast throw ClassCastException.
		AjaxRendererInterface renderer = (AjaxRendererInterface) 
			getRenderer(context);
		renderer.handleAjaxRequest(context, this);
	}
}
