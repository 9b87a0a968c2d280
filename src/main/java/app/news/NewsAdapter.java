package app.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base2.SectionedAdapter;
import app.enums.AppSettingKey;
import app.model3.NewsStory;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

/**
 * Headline list of NewsFragment: one row per story in items, without sections. Each row keeps a
 * HeadlineItem in its tag; the item shows the story's headline, date, colour bar and category and
 * follows the story's changes while the row shows it. Tapping a row selects its story.
 */
public final class NewsAdapter extends SectionedAdapter {
	/**
	 * Holds NewsStory objects; rowView and onRowClick cast every element to NewsStory.
	 */
	public ArrayList items = new ArrayList();
	public NewsFragment owner = null;

	public NewsAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// A position past the end gives null.
		return position < this.items.size() ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they do not stay with a story when the list changes.
		return (long) position;
	}

	// The list has no sections, so getView hands every position to rowView as a row of section 0.
	@Override
	public final int sectionCount() {
		return 0;
	}

	@Override
	public final int sectionItemCount(int section) {
		return this.items.size();
	}

	@Override
	public final View sectionHeaderView(int section, View headerView, ViewGroup parentView) {
		return headerView;
	}

	@Override
	public final void bindSectionHeader(View headerView, int section) {
		return;
	}

	@Override
	public final View rowView(ViewGroup parentView, View convertView, int section, int row) {
		HeadlineItem holder = null;
		// Only a view tagged with a HeadlineItem is reused. Any other convertView is replaced by a
		// freshly inflated row.
		if (convertView != null && convertView.getTag() instanceof HeadlineItem) {
			holder = (HeadlineItem) convertView.getTag();
		}
		if (holder == null) {
			convertView = LayoutInflater.from(this.activity).inflate(LayoutIds.news_row_ctrl, parentView, false);
			holder = new HeadlineItem();
			holder.activity = this.activity;
			holder.views.g = convertView;
			holder.views.f = convertView.findViewById(ViewIds.view_bg_newsline);
			holder.views.h = convertView.findViewById(ViewIds.lblVal_NewsLine1);
			holder.views.i = convertView.findViewById(ViewIds.lblVal_NewsLine2);
			holder.views.j = convertView.findViewById(ViewIds.lblVal_NewsLine3);
			// These four keys are both the story fields the row listens to and the fields
			// bindField fills, in this order.
			holder.items.add(AppSettingKey.Headline);
			holder.items.add(AppSettingKey.NewsDate);
			holder.items.add(AppSettingKey.Category);
			holder.items.add(AppSettingKey.SourceCode);
			convertView.setTag(holder);
		}

		// A row past the end gets a null story. The old story is released and no new one is
		// followed.
		NewsStory story = row < this.items.size() ? (NewsStory) this.items.get(row) : null;
		// A recycled row stops following the story it showed before it follows the new one.
		if (holder.story != story) {
			if (holder.story != null) {
				holder.story.unregisterEach(holder, holder.items);
			}
			holder.story = story;
			if (story != null) {
				story.registerAll(holder, holder.items);
			}
		}
		for (AppSettingKey key : holder.items) {
			holder.bindField(key, story);
		}
		// Colours are applied on every bind, whether the row is new or recycled.
		holder.applyColors();
		return convertView;
	}

	@Override
	public final void onRowClick(View view, int position) {
		super.onRowClick(view, position);
		// A tap past the end of items still runs the base handling but selects nothing.
		if (this.owner != null && position < this.items.size()) {
			this.owner.selectNews((NewsStory) this.items.get(position));
		}
	}
}
