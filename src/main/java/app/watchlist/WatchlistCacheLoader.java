/*
 * Keeps a watchlist in a local XML cache and refetches it only when a server timestamp says it is
 * stale. A response to requestId carries a date, and if that date is newer than lastUpdate, or no
 * usable cache exists, a fetch is posted and its id kept in quoteRequestId. That second response
 * is parsed, written over the cache file and recorded in lastUpdate; any failure along the way
 * falls back to the cached copy. Every path ends in deliverItems, which hands the list to the
 * listener and resets the per-request state.
 */
package app.watchlist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import app.config2.MainConfigHandler;
import app.math.Conversions;
import app.quote3.NetworkMgr;

import v6.FrameReader;
import v6.ResponseCallback;

public final class WatchlistCacheLoader implements ResponseCallback {
	public NetworkMgr listener;
	public String baseUrl;
	public String cachePath;
	public long requestId;
	public long quoteRequestId;
	public boolean hasData;
	public boolean pending;
	public Date latestDate;
	public Date lastUpdate;
	public FrameReader requester;
	public String tempPath;

	@Override
	public final void onProgress(final long id) {
	}

	@Override
	public final void onError(final int code, final long id, final String message) {
		// Any error, whatever its id, is answered with the cached list, which may be empty.
		final ArrayList list = this.readCachedItems();
		this.deliverItems(list);
	}

	@Override
	public final void onResponse(final long id, final byte[] data) {
		if (id == this.requestId) {
			if ((data != null) && (data.length > 0)) {
				Date date = null;
				if (data.length > 0) {
					date = Conversions.parseDate(0, Conversions.decodeUtf8Range(data, 0, 0), "yyyy/MM/dd HH:mm:ss");
				}
				this.latestDate = date;
				ArrayList cached;
				// only fetch the list when nothing usable is cached or the server copy is newer
				if ((date != null) && ((this.lastUpdate == null) || ((cached = this.readCachedItems()) == null)
						|| (cached.size() <= 0) || this.latestDate.after(this.lastUpdate))) {
					// lastUpdate is tested first, so the cache is read here only when a previous
					// update time exists, and latestDate equals the non-null date, so after()
					// never sees a null.
					final FrameReader requester = this.requester;
					if (requester != null) {
						this.quoteRequestId = requester.post(0, 0, this.baseUrl, "?os=Android");
						// A result of Long.MIN_VALUE means the post failed; execution then falls
						// through and serves the cache instead of waiting.
						if (this.quoteRequestId != Long.MIN_VALUE) {
							return;
						}
					}
				}
			}
			// Reached when the date was empty or unparsable, the cache was current, or no request
			// could be posted.
			this.deliverItems(this.readCachedItems());
		} else if (id == this.quoteRequestId) {
			ArrayList items = null;
			if ((data != null) && (data.length > 0)) {
				final MainConfigHandler mainConfigHandler = new MainConfigHandler(4);
				if (mainConfigHandler.parseXml(data) && mainConfigHandler.parsed) {
					items = (ArrayList) mainConfigHandler.target;
				}
			}
			if ((items != null) && (items.size() > 0)) {
				// The old cache file and the temp directory are cleared before the raw response
				// bytes are written as the new cache.
				if ((this.cachePath != null) && (this.cachePath.length() > 0)) {
					final File file = new File(this.cachePath);
					if (file.exists()) {
						file.delete();
					}
				}
				if ((this.tempPath != null) && (this.tempPath.length() > 0)) {
					Conversions.deleteRecursively(new File(this.tempPath));
				}
				if ((data != null) && (this.cachePath != null) && (this.cachePath.length() > 0)) {
					FileOutputStream stream = null;
					try {
						stream = new FileOutputStream(new File(this.cachePath));
						stream.write(data);
						this.hasData = true;
					} catch (final FileNotFoundException e) {
						e.printStackTrace();
					} catch (final IOException e) {
						e.printStackTrace();
					} finally {
						if (stream != null) {
							try {
								stream.close();
							} catch (final IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Recorded even when the write failed, so the next timestamp check compares
				// against this response's date.
				this.lastUpdate = this.latestDate;
			} else {
				items = this.readCachedItems();
			}
			this.deliverItems(items);
		}
	}

	public final ArrayList readCachedItems() {
		final byte[] cachePath = Conversions.readFileBytes(this.cachePath);

		if ((cachePath != null) && (cachePath.length > 0)) {
			final MainConfigHandler mainConfigHandler = new MainConfigHandler(4);
			if (mainConfigHandler.parseXml(cachePath) && mainConfigHandler.parsed) {
				final ArrayList items = (ArrayList) mainConfigHandler.target;
				this.hasData = true;
				return items;
			}
		}

		return null;
	}

	public final void deliverItems(final ArrayList items) {
		ArrayList list = null;
		if ((items != null) && (items.size() > 0)) {
			list = new ArrayList();
			if (items.size() > 0) {
				// Only items whose included is false are kept. A null or empty input yields an
				// empty list, never null.
				for (final WatchlistItem watchlistItem : (ArrayList<WatchlistItem>) items) {
					if (!watchlistItem.included) {
						list.add(watchlistItem);
					}
				}
			}
		} else {
			list = new ArrayList();
		}
		if (this.listener != null) {
			this.listener.updateBrokerList(list, this.lastUpdate, this.hasData);
		}
		// hasData and latestDate are cleared after delivery, so they describe only the next
		// response.
		this.pending = false;
		this.hasData = false;
		this.latestDate = null;
	}
}
