/*
 * Renders the component's HTML and answers its ajax requests. encodeBegin writes a bordered div
 * holding a message area, a text field, a button and two hidden fields carrying the page URL and
 * the component's client id. It leaves the div open for encodeEnd to close. handleAjaxRequest
 * reads the text field's value back from the request and writes a small XML document with a
 * message and a status.
 */
package tutorial.jsf.ajax.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tutorial.jsf.ajax.AjaxRendererInterface;

public class AjaxComponentRenderer extends Renderer 
	implements AjaxRendererInterface {
	
	private static final transient Log log = LogFactory
		.getLog(AjaxComponentRenderer.class);

	private static final String INPUT_ID = 
		"tutorial.jsf.ajax.component.INPUT";
	
	/**
	 * This is the same string as INPUT_ID, so the value submitted under the input's name is the
	 * parameter handleAjaxRequest reads by INPUT_ID.
	 */
	private static final String INPUT_NAME = 
		"tutorial.jsf.ajax.component.INPUT";

	private static final String BUTTON_ID = 
		"tutorial.jsf.ajax.component.BUTTON";
	
	private static final String MESSAGE_DIV_ID = 
		"tutorial.jsf.ajax.component.MESSAGE_DIV";

	private static final String CLIENT_ID = 
		"tutorial.jsf.ajax.component.CLIENT_ID";
	
	public void encodeBegin(FacesContext context, UIComponent component) 
	throws IOException {
		if(log.isTraceEnabled()) {
			log.trace("begin encodeBegin()");
		}
		HttpServletRequest request = (HttpServletRequest)
			context.getExternalContext().getRequest();
		
		// The cast ties this renderer to AjaxComponent, so any other component type throws
		// ClassCastException here.
		AjaxComponent ajaxComp = (AjaxComponent) component;
		ResponseWriter out = context.getResponseWriter();
		String clientId = ajaxComp.getClientId(context);
		
		out.startElement("div", ajaxComp);
		out.writeAttribute("id", clientId, null);
		out.writeAttribute("style", "border:solid; width:200; height:200;", null);
		
        out.startElement("div", ajaxComp);
        out.writeAttribute("id", MESSAGE_DIV_ID, null);
        out.endElement("div");
        
        out.startElement("input", ajaxComp);
        out.writeAttribute("type", "text", null);
        out.writeAttribute("id", INPUT_ID, null);
        out.writeAttribute("name", INPUT_NAME, null);
        out.endElement("input");
        
        out.startElement("button", component);
        out.writeAttribute("type", "button", null);
        out.writeAttribute("name", BUTTON_ID, null);
        out.writeAttribute("id", BUTTON_ID, null);
        out.writeAttribute("value", BUTTON_ID, null);
        out.writeText("Ajax It", null);
        out.endElement("button");
        
        out.startElement("input", ajaxComp);
        out.writeAttribute("id", "tutorial.jsf.ajax.component.SERVER", null);
        out.writeAttribute("type", "hidden", null);
        out.writeAttribute("value", 
        	request.getScheme() + "://" + request.getServerName() + ":"
        		+ request.getServerPort() + request.getRequestURI(),
        	null);
        out.endElement("input");
		
		out.startElement("input", ajaxComp);
		out.writeAttribute("id", CLIENT_ID, null);
		out.writeAttribute("type", "hidden", null);
		out.writeAttribute("value", clientId, null);
		out.endElement("input");

		out.write("AjaxComponent\n");

		out.startElement("script", ajaxComp);
		out.write("dojo.addOnLoad(AjaxComponent.loadComponent());\n");
		out.endElement("script");
	}

	public void encodeEnd(FacesContext context, UIComponent component) 
	throws IOException {
		// ends the outer div that encodeBegin leaves open
		context.getResponseWriter().endElement("div");
	}

	public void handleAjaxRequest(FacesContext context, 
			UIComponent component) {
		if(log.isInfoEnabled()) {
			log.info("BEGIN handleAjaxRequest()");
		}
		
		HttpServletRequest request = (HttpServletRequest)
			context.getExternalContext().getRequest();
		
		String textField = request.getParameter(INPUT_ID);
		String serverContribution = "SERVER RESPONSE: ";
		StringBuffer xml = null;

		// A missing parameter leads to the error document. An empty string still counts as present
		// and gets an OK reply whose message is just the prefix.
		if (textField == null) {
			if (log.isInfoEnabled()) {
				log.info("No parameter found for text field.");
			}
		} else {
			if (log.isTraceEnabled()) {
				log.trace("textField: " + textField);
			}
			// build response and send back
			xml = new StringBuffer("<response>");
			// Escaping keeps user text from altering the XML; "a<b" becomes "<message>SERVER
			// RESPONSE: a&lt;b</message>".
			xml.append("<message>" + serverContribution + escapeXml(textField) + "</message>");
			xml.append("<status>OK</status></response>");
		}

		// respond
		if (xml == null) {
			if (log.isInfoEnabled()) {
				log.info("Response is null.");
			}
			xml = new StringBuffer(getErrorString());
		}
		
		HttpServletResponse response = (HttpServletResponse) context
				.getExternalContext().getResponse();
		// The content type and charset are set before getWriter is called, because the servlet
		// writer fixes its encoding when obtained. No-cache keeps browsers from reusing an earlier
		// reply.
		response.setContentType("text/xml; charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");

		try {
			response.getWriter().write(xml.toString());
			if (log.isInfoEnabled()) {
				log.info("Response sent: " + xml);
			}
		} catch (IOException e) {
			// A write failure is only logged and does not propagate to the listener, which goes on
			// to save the view.
			if (log.isErrorEnabled()) {
				log.error("Error writing ajax response.", e);
			}
		}
	}

	/**
	 * Protected so subclasses can replace the fixed error document sent when no text value
	 * arrives.
	 */
	protected String getErrorString() {
		return "<response><message>There was a problem</message><status>ERROR</status></response>";
	}

	// escapes user text so it cannot alter the xml response structure
	private static String escapeXml(String text) {
		// The buffer starts at the input length and grows as entities are added. For example,
		// "x&y" becomes "x&amp;y" and a single quote becomes "&apos;".
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '&': escaped.append("&amp;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&apos;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
