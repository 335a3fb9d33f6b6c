// Stand-in for the Baidu Map SDK (not served by any reachable registry): the common part of search results: the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
