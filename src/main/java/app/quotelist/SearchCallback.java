package app.quotelist;

/** Callback of the stock search screen. */
public interface SearchCallback {

	/**
	 * Called by ClickRouter after it stores the edit text as the search text.
	 */
	void onSubmit();

	void onInput(String text);
}
