<html><head><meta charset="utf-8"><title>Capital flow</title></head>
<body><h3>Capital flow</h3><p>Inflow 1,250,000 / outflow 980,000</p></body></html>
