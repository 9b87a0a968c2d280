package request;

import app.model4.ModelBase;

/**
 * A stock search request: the keywords sent and the result page asked for. Page 1 starts a new
 * result list; later pages are appended to it (WebDataHandler.onStockSearch).
 */
public final class SearchRequest extends ModelBase {
	public String keywords = null;
	/**
	 * Defaults to 1, so a request that never sets a page starts a new result list.
	 */
	public int page = 1;
	
	public SearchRequest() {
		super();
	}
}
