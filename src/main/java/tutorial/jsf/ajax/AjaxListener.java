/*
 * Intercepts ajax requests once JSF has restored the view. When the flag parameter is "true", it
 * stops the normal lifecycle, finds the component named by the client id parameter and lets that
 * component write the response. Other requests pass through untouched.
 */
package tutorial.jsf.ajax;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AjaxListener implements PhaseListener {
	
	private static final transient Log log = LogFactory.getLog(AjaxListener.class);

	private static final String AJAX_PARAM_KEY = 
		"tutorial.jsf.ajax.AJAX_REQUEST";
	
	private static final String AJAX_CLIENT_ID_KEY = 
		"tutorial.jsf.ajax.AJAX_CLIENT_ID";

	public void afterPhase(PhaseEvent event) {
		if(log.isInfoEnabled()) {
			log.info("BEGIN afterPhase()");
		}
		FacesContext context = event.getFacesContext();
		HttpServletRequest request = (HttpServletRequest) 
			context.getExternalContext().getRequest();
		
		// if this is an ajax request, write a response out and
		// return the response. Otherwise, continue.
		String ajaxParam = request.getParameter(AJAX_PARAM_KEY);
		// The match is exact and case-sensitive. Only the literal "true" makes this an ajax
		// request, so a missing parameter or "TRUE" lets the lifecycle continue.
		if(ajaxParam != null && ajaxParam.equals("true")) {
			if(log.isInfoEnabled()) {
				log.info("This is an ajax request.");
			}
			// This is marked before dispatching so JSF skips the remaining phases and never
			// renders the page, even when no client id arrives and nothing is written.
			context.responseComplete();
			String componentId = request.getParameter(AJAX_CLIENT_ID_KEY);
			if(componentId == null) {
				if(log.isWarnEnabled()) {
					log.warn("No Client ID found under key: " + AJAX_CLIENT_ID_KEY);
				}
			} else {
				handleAjaxRequest(context, componentId);
			}
			context.getApplication().getStateManager()
				.saveSerializedView(context);
		}
	}

	public void beforePhase(PhaseEvent event) {
	}

	public PhaseId getPhaseId() {
		return PhaseId.RESTORE_VIEW;
	}
	
	protected void handleAjaxRequest(FacesContext context, String ajaxClientId) {
		UIViewRoot viewRoot = context.getViewRoot();
		AjaxInterface ajaxComponent = null;
		try {
			// A component that does not implement AjaxInterface surfaces as
			// IllegalArgumentException; an id that matches nothing surfaces as
			// NullPointerException below.
			ajaxComponent = (AjaxInterface) viewRoot
				.findComponent(ajaxClientId);
		} catch(ClassCastException cce) {
			throw new IllegalArgumentException(
					"Component found under Ajax key was not of expected type.");
		}
		
		if(ajaxComponent == null) {
			throw new NullPointerException(
					"No component found under specified client id: "
					+ ajaxClientId);
		}
		
		ajaxComponent.handleAjaxRequest(context);
	}
}
