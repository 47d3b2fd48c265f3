/*
 * Drives the deployed page through HtmlUnit, checking the rendered component, raw AJAX POST
 * replies and a scripted button click. Each test first loads the page in openPage, and the
 * WebClient is closed afterwards. The post helper sends its fields through that same client, while
 * value reads hidden inputs from the loaded page.
 */
package tutorial.jsf.ajax.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.HttpMethod;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequest;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.NameValuePair;

/**
 * Uses the start page of the web app that the build runs in Tomcat, as a browser would.
 */
public class AjaxComponentIT {

	/**
	 * Read once from the it.url system property; the SERVER hidden field must echo it exactly.
	 */
	private static final String PAGE_URL = System.getProperty("it.url");

	/**
	 * Prefix shared by element ids and request parameter names.
	 */
	private static final String AJAX = "tutorial.jsf.ajax.";

	/**
	 * JUnit creates a new instance per test method, so each test gets a fresh client.
	 */
	private final WebClient client = new WebClient();

	private HtmlPage page;

	@Before
	public void openPage() throws Exception {
		page = client.getPage(PAGE_URL);
	}

	@After
	public void close() {
		client.close();
	}

	@Test
	public void pageShowsComponent() {
		assertEquals("Ajax It", page.getHtmlElementById(AJAX + "component.BUTTON").asNormalizedText());
		assertEquals(PAGE_URL, value("SERVER"));
		assertEquals("ajax", value("CLIENT_ID"));
		// The input must sit directly inside the element whose id is the client id "ajax".
		assertEquals(page.getHtmlElementById("ajax"), page.getHtmlElementById(AJAX + "component.INPUT").getParentNode());
		// the box ends with the component
		assertTrue(page.getWebResponse().getContentAsString().contains("</script></div>"));
	}

	@Test
	public void ajaxPostIsAnswered() throws Exception {
		WebResponse response = post("true", "ajax", "hello");
		assertEquals("text/xml", response.getContentType());
		assertEquals("<response><message>SERVER RESPONSE: hello</message><status>OK</status></response>",
				response.getContentAsString());
	}

	@Test
	public void ajaxPostErrors() throws Exception {
		// Markup characters in the input must come back escaped inside the XML message.
		assertEquals("<response><message>SERVER RESPONSE: a&lt;b &amp; c</message><status>OK</status></response>",
				post("true", "ajax", "a<b & c").getContentAsString());
		// Leaving out the input field yields the ERROR status reply.
		assertEquals("<response><message>There was a problem</message><status>ERROR</status></response>",
				post("true", "ajax", null).getContentAsString());
		// Without a client id the server answers with an empty body.
		assertEquals("", post("true", null, "hello").getContentAsString());
		// With AJAX_REQUEST false the full page is rendered instead.
		assertTrue(post("false", "ajax", "hello").getContentAsString().contains("Ajax It"));
	}

	@Test
	public void clickShowsServerAnswer() throws Exception {
		HtmlInput field = page.getHtmlElementById(AJAX + "component.INPUT");
		for (String text : new String[] {"hello", "a<b & c", "caf\u00e9"}) {
			// type appends to the current value, so the field is cleared first.
			field.setValue("");
			field.type(text);
			page.getHtmlElementById(AJAX + "component.BUTTON").click();
			// Waits up to 5000 ms for the asynchronous reply; the div text must equal the typed
			// text exactly, including markup characters and non-ASCII.
			client.waitForBackgroundJavaScript(5000);
			assertEquals("SERVER RESPONSE: " + text,
					page.getHtmlElementById(AJAX + "component.MESSAGE_DIV").getTextContent());
		}
	}

	private String value(String hiddenInput) {
		return ((HtmlInput) page.getHtmlElementById(AJAX + "component." + hiddenInput)).getValue();
	}

	/** Posts the given fields, leaving out the null ones, in the page's session. */
	private WebResponse post(String ajaxRequest, String clientId, String input) throws Exception {
		WebRequest request = new WebRequest(new URL(PAGE_URL), HttpMethod.POST);
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new NameValuePair(AJAX + "AJAX_REQUEST", ajaxRequest));
		if (clientId != null) {
			fields.add(new NameValuePair(AJAX + "AJAX_CLIENT_ID", clientId));
		}
		if (input != null) {
			fields.add(new NameValuePair(AJAX + "component.INPUT", input));
		}
		request.setRequestParameters(fields);
		return client.loadWebResponse(request);
	}
}
