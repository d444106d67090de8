<html><head><meta charset="utf-8"><title>F10</title></head>
<body><h3>Company reports</h3><p><a href="http://news.quotes.example/pdf/report.pdf">Annual report (PDF)</a></p></body></html>
