<html><head><meta charset="utf-8"><title>Capital flow</title></head>
<body><h3>Capital flow: {name} ({code})</h3><p>Inflow {inflow} / outflow {outflow}</p></body></html>
