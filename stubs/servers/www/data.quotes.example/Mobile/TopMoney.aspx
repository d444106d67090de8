<html><head><meta charset="utf-8"><title>Dragon-tiger list</title></head>
<body><h3>Dragon-tiger list today</h3><p>E00005 HSBC HOLDINGS</p></body></html>
