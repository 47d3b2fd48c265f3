/*
 * JSP tag handler that creates an AjaxComponent. The renderer type it reports equals
 * AjaxComponent.DEFAULT_RENDERER_TYPE, so both paths select AjaxComponentRenderer.
 */
package tutorial.jsf.ajax.component;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.myfaces.shared_impl.taglib.UIComponentTagBase;

public class AjaxComponentTag extends UIComponentTagBase {
	
	private static final transient Log log = LogFactory.getLog(AjaxComponentTag.class);

	public String getComponentType() {
		return AjaxComponent.COMPONENT_TYPE;
	}
	
	public String getRendererType() {
		return AjaxComponentRenderer.class.getName();
	}
}
