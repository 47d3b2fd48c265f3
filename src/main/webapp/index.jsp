<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="/WEB-INF/ajax.tld" prefix="ajax" %>
<html>
<head>
<title>AjaxComponent</title>
<script type="text/javascript" src="webjars/dojo/1.17.3/dojo.js"></script>
<script type="text/javascript" src="AjaxComponent.js"></script>
</head>
<body>
<f:view>
	<ajax:ajaxComponent id="ajax"/>
</f:view>
</body>
</html>
