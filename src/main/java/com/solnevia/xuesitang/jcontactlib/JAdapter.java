/*
 * Backs an alphabetic, sectioned contact list. filter builds a candidate list on the main thread,
 * and LoadFilter sorts it in the background and interleaves header rows. The result is then copied
 * into displayList and sectionPositions, which getView renders. The constructor hands those same
 * two list instances to the index bar, so they are refilled in place rather than replaced.
 * Subclasses bind each row in convert; a header row and the first item of its section are the same
 * object placed twice in displayList.
 */
package com.solnevia.xuesitang.jcontactlib;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class JAdapter<T extends JContacts> extends BaseAdapter {
	public Context context;
	public List<T> contacts;
	/**
	 * 显示的数据
	 */
	public ArrayList<T> displayList = new ArrayList<>();

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_SPECIAL = 2;

	public JListView listView;
	public int itemLayoutId;

	public int headerLayoutId;

	public View loadingView;

	/**
	 * Ascending displayList positions of the header rows. It is shared with the index bar, which
	 * draws one letter per entry.
	 */
	public ArrayList<Integer> sectionPositions = new ArrayList<>();

	/**
	 * The index bar and this adapter are wired into listView here, and the bar gets the very list
	 * objects created above. No rows exist until setContacts or filter runs.
	 */
	public JAdapter(Context context, List<T> contacts, JListView listView, int indexBarLayoutId, int previewLayoutId, int itemLayoutId, int headerLayoutId, View loadingView) {
		this.context = context;
		this.contacts = contacts;
		this.listView = listView;
		this.itemLayoutId = itemLayoutId;
		this.headerLayoutId = headerLayoutId;
		this.loadingView = loadingView;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//设置右边的indexBarView
		JIndexBarView indexBarView = (JIndexBarView) inflater.inflate(indexBarLayoutId, listView, false);
		indexBarView.setup(listView, displayList, sectionPositions);
		listView.setIndexBarView(indexBarView, sectionPositions);

		listView.setPreviewView(inflater.inflate(previewLayoutId, listView, false));
		listView.setAdapter(this);
	}

	/**
	 * getView calls this with a holder whose view was inflated from itemLayoutId for TYPE_ITEM or
	 * headerLayoutId for TYPE_HEADER. For a header, item is the section's first contact, so its
	 * letter can be read from it.
	 */
	public abstract void convert(final JViewHolder viewHolder, T item, int itemViewType);

	@Override
	public int getViewTypeCount() {
		// Two types let the list recycle header and item views separately, so a recycled
		// convertView comes from a row of the same type.
		return 2;
	}

	@Override
	public int getCount() {
		return displayList.size();
	}

	@Override
	public T getItem(int position) {
		return displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return displayList.get(position).hashCode();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are not clickable; contains is a linear scan of sectionPositions.
		return !(sectionPositions.contains(position));
	}

	@Override
	public int getItemViewType(int position) {
		if (sectionPositions.contains(position)) {
			return TYPE_HEADER;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		JViewHolder mItemHolder = null;
		switch (type) {
			case TYPE_ITEM:
				// obtain reuses the holder tagged on convertView, so that view's layout must be
				// the one for this type.
				mItemHolder = JViewHolder.obtain(context, convertView, parent, itemLayoutId, position);
				break;
			case TYPE_HEADER:
				mItemHolder = JViewHolder.obtain(context, convertView, parent, headerLayoutId, position);
				break;
		}

		convert(mItemHolder, getItem(position), type);


		return mItemHolder.getItemView();
	}

	/**
	 * 修改数据
	 *
	 * @param list
	 * @param sectionPositions
	 */
	private void setData(ArrayList<T> list, ArrayList<Integer> sectionPositions) {
		// Callers pass the adapter's own lists, so these assignments keep the references the index
		// bar holds.
		this.displayList = list;
		this.sectionPositions = sectionPositions;
		notifyDataSetChanged();
	}

	/**
	 * 修改数据(外部)
	 *
	 * @param contacts
	 */
	public void setContacts(List<T> contacts) {
		this.contacts = contacts;
		// A null query shows the index bar and reloads every contact.
		filter(null);
	}

	/**
	 * 通过输入内容匹配Item
	 *
	 * @param query
	 */
	public void filter(final String query) {

		updateIndexBarVisibility(query);

		List<T> filterList = new ArrayList<>();
		// isEmpty treats null and "" alike; both list all contacts.
		if (!TextUtils.isEmpty(query)) {
			filterList.clear();
			for (T contact : contacts) {
				String country = contact.getCountry();
				String regionCode = contact.getRegion_Code();
				String pinyin = contact.getPinyin();
				String cZh = contact.getCountry_zh();

				// Case-sensitive substring test against the country, its CharacterParser spelling,
				// the Chinese name, the pinyin, its spelling and the region code's spelling.
				// country, country_zh and pinyin must be non-null whenever a query is given.
				if (country.indexOf(query.toString()) != -1
						|| CharacterParser.getInstance().getSpelling(country).contains(query.toString())
						|| cZh.indexOf(query.toString()) != -1
						|| pinyin.indexOf(query.toString()) != -1
						|| CharacterParser.getInstance().getSpelling(pinyin).contains(query.toString())
						|| CharacterParser.getInstance().getSpelling(regionCode).contains(query.toString())) {
					filterList.add(contact);
				}
			}
		} else {
			filterList.clear();
			filterList.addAll(contacts);
		}
		// filterList is a fresh list, so the sort in doInBackground never reorders contacts.
		new LoadFilter().execute(filterList);

	}

	/**
	 * 显示和隐藏缩写栏
	 *
	 * @param query
	 */
	private void updateIndexBarVisibility(String query) {
		if (query != null && query.length() > 0) {
			listView.setIndexBarVisibility(false);
		} else {
			listView.setIndexBarVisibility(true);
		}
	}

	/**
	 * 加载匹配内容
	 */
	public class LoadFilter extends AsyncTask<List<T>, Void, Void> {

		private final ArrayList<T> resultList = new ArrayList<>();
		private final ArrayList<Integer> resultPositions = new ArrayList<>();

		private LoadFilter() {
		}

		@Override
		public void onPreExecute() {
			// Runs on the main thread before the background work: the list is hidden and the
			// loading view shown until onPostExecute swaps them back.
			hideFirstShowSecond(listView, loadingView);
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(List<T>... list) {
			// Built into this task's own lists; the shared lists are refilled on the main thread.
			ArrayList<T> displayList = resultList;
			ArrayList<Integer> sectionPositions = resultPositions;

			// Only the first argument is read; filter passes exactly one list.
			List<T> items = list[0];
			if (items.size() > 0) {
				// Sorting by first letter brings each letter's contacts together, which the loop
				// relies on to emit one header per letter.
				Collections.sort(items, new JSortComparator());

				String latestCharacter = "";
				boolean topSectionAdded = false;

				for (T item : items) {
					if (item == null || item.getjFirstWord() == null) {
						continue;
					}

					String currentCharacter = item.getjFirstWord();

					// A new letter opens a section. Example: sorted Angola, Argentina, Brazil give
					// rows [Angola, Angola, Argentina, Brazil, Brazil] and sectionPositions [0,
					// 3].
					if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(currentCharacter)) {
						if (!latestCharacter.equals(currentCharacter)) {
							displayList.add(item);
							// indexOf returns the position of the copy just added, which becomes
							// the header row; the second add is the item row.
							sectionPositions.add(displayList.indexOf(item));
							displayList.add(item);
							latestCharacter = currentCharacter;
						} else {
							displayList.add(item);
						}
					} else if (!topSectionAdded) {
						displayList.add(item);
						sectionPositions.add(displayList.indexOf(item));
						displayList.add(item);
						topSectionAdded = true;
					} else {
						displayList.add(item);
					}
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			// A cancelled task leaves the lists and the view visibility untouched.
			if (!isCancelled()) {
				// The shared list instances are refilled in place here, so the index bar's
				// references stay valid; setData notifies the list on the main thread.
				displayList.clear();
				displayList.addAll(resultList);
				sectionPositions.clear();
				sectionPositions.addAll(resultPositions);
				applyResult(JAdapter.this, displayList, sectionPositions);
				showFirstHideSecond(listView, loadingView);
			}
			super.onPostExecute(aVoid);
		}

		private void showFirstHideSecond(View first, View second) {
			first.setVisibility(View.VISIBLE);
			second.setVisibility(View.GONE);
		}

		private void hideFirstShowSecond(View first, View second) {
			first.setVisibility(View.GONE);
			second.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Static bridge from LoadFilter to the private setData; the raw parameters accept the
	 * adapter's T-typed lists.
	 */
	public static void applyResult(JAdapter adapter, ArrayList list, ArrayList positions) {
		adapter.setData(list, positions);
	}
}
