package cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.testinfo.HistoryCursorAdapter;

/**
 * ContentObserver that requeries the cursor of a {@code HistoryCursorAdapter}
 * when its content changes.
 */
public final class CursorObserver extends ContentObserver {
	
	/**
	 * Held as Object because its runtime type depends on kind: a HistoryCursorAdapter for kind 0.
	 */
	public final Object target;
	public final int kind;
	
	/**
	 * This constructor always sets kind 0, so only the adapter-requery path is reachable from
	 * instances it builds.
	 */
	public CursorObserver( HistoryCursorAdapter h ) {
		super(new Handler());
		target = h;
		kind = 0;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		// Kind 0 asks for self notifications so changes made through the same cursor still trigger
		// a requery.
		switch( kind ){
			case 0 : return true;
			default : return super.deliverSelfNotifications();
		}
	}

	@Override
	public final void onChange(boolean selfChange) {
		switch( kind ){
			case 0 : {
				HistoryCursorAdapter h = (HistoryCursorAdapter) target;
				// Requery runs only while the adapter's closed flag is set, and never on a null or
				// already closed cursor.
				if( h.closed ){
					if(h.cursor != null && ! h.cursor.isClosed())
						h.cursorValid = h.cursor.requery();
				}
				return;
			}
			default : super.onChange(selfChange);
		}
	}
	
	@Override
	public final void onChange(boolean selfChange, Uri uri) {
		// Kind 1 (emoji2's font-request loader observer, merged here by the minifier) is not built
		// by this project, so every kind falls through to the superclass here.
		switch( kind ){
			default : super.onChange(selfChange, uri);
		}
	}
	
}
