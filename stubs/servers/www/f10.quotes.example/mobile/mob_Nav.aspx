<html><head><meta charset="utf-8"><title>F10</title></head>
<body><h3>Company reports: {name} ({code})</h3>{reports}</body></html>
