<html><head><meta charset="utf-8"><title>Broker ranking</title></head>
<body><h3>Broker ranking</h3><p>Buy: 1234 / Sell: 5678</p></body></html>
