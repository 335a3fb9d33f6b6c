// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): the HTTP methods
// a request can use.
package com.yolanda.nohttp;

public enum RequestMethod {
	GET, POST
}
