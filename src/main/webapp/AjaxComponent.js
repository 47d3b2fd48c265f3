// Client half of AjaxComponent: posts the text field to the server and shows the answer's message.
var AjaxComponent = {
	// Called while the page is parsed; the returned function wires the button once the page has loaded.
	loadComponent: function() {
		return function() {
			dojo.connect(dojo.byId("tutorial.jsf.ajax.component.BUTTON"), "onclick", AjaxComponent.sendRequest);
		};
	},

	sendRequest: function() {
		dojo.xhrPost({
			url: dojo.byId("tutorial.jsf.ajax.component.SERVER").value,
			// names the charset that the browser encodes with, so the server reads the text as typed
			contentType: "application/x-www-form-urlencoded; charset=UTF-8",
			content: {
				"tutorial.jsf.ajax.AJAX_REQUEST": "true",
				"tutorial.jsf.ajax.AJAX_CLIENT_ID": dojo.byId("tutorial.jsf.ajax.component.CLIENT_ID").value,
				"tutorial.jsf.ajax.component.INPUT": dojo.byId("tutorial.jsf.ajax.component.INPUT").value
			},
			handleAs: "xml",
			load: function(response) {
				// textContent takes the whole message, which a parser may split at entities.
				dojo.byId("tutorial.jsf.ajax.component.MESSAGE_DIV").textContent =
					response.getElementsByTagName("message")[0].textContent;
			}
		});
	}
};
