<html><head><meta charset="utf-8"><title>Broker ranking</title></head>
<body><h3>Broker ranking: {name} ({code})</h3><p>Top buyer: {buyer} / top seller: {seller}</p></body></html>
