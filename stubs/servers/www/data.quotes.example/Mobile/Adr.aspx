<html><head><meta charset="utf-8"><title>ADR comparison</title></head>
<body><h3>ADR comparison</h3><p>HK 62.50 / ADR 62.40</p></body></html>
