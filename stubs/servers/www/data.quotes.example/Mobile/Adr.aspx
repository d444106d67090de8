<html><head><meta charset="utf-8"><title>ADR comparison</title></head>
<body><h3>ADR comparison: {name} ({code})</h3><p>HK {last} / ADR {adr}</p></body></html>
