{"code":0,"data":{"ip":"127.0.0.1","country":"Hong Kong","country_id":"HK"}}
