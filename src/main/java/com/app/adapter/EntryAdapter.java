/*
 * Binds Card entries to list rows with a title, like and love counts, an image and optional ad
 * slots, and loads breaking ads once when constructed. The constructor reads the rows of
 * table_gpad with breaking = 1 into gpAds. onBindViewHolder chooses the title and image from the
 * database's is_published run status and AppConfig flags. It shows a top ad on the first row,
 * rotating through gpAds, and bottom ads on interval rows and on the last row. Row clicks go to
 * the EntryClickListener, and like or love clicks go to LikeHelper.
 */
package com.app.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.common.LikeHelper;
import com.jalnetor.EntryClickListener;
import com.zenmevo.ads.GpAdLoader;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.zenmevo.retrofit.model.GpAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssa.bashorrate.R;
import com.ellevan.Card;

import java.util.ArrayList;
import java.util.List;

public final class EntryAdapter extends RecyclerView.Adapter {

	/**
	 * Shared by every EntryAdapter instance, so the first-row ad rotation carries on across
	 * adapters and rebinds instead of restarting at zero.
	 */
	private static int gpAdIndex = 0;

	private static ImageLoader imageLoader = ImageLoader.getInstance();

	private static DisplayImageOptions displayOptions;

	ArrayList<Card> items;
	MainActivity activity;
	EntryClickListener listener;
	GpAdDatabase db;
	List<GpAd> gpAds;

	static {
		// Built once for all instances: images are cached in memory and on disk, and their EXIF
		// orientation is applied.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		DisplayImageOptions.Builder defaults = builder.considerExifParams(true);
		defaults.cacheOnDisk(true);
		displayOptions = defaults.build();
	}

	public EntryAdapter(MainActivity activity, ArrayList<Card> items,
			GpAdDatabase db, EntryClickListener listener) {
		this.items = items;
		this.activity = activity;
		this.db = db;
		this.listener = listener;

		List<GpAd> list = new ArrayList<GpAd>();
		Cursor c = db.getReadableDatabase().rawQuery(
				"select * from table_gpad WHERE breaking = 1", null);
		// On an empty result isAfterLast is true at once, so gpAds stays empty and the first row
		// falls back to showFromDatabase.
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			GpAd gpAd = new GpAd();
			// time is read as a string and parsed; a null or non-numeric value throws
			// NumberFormatException out of the constructor.
			gpAd.time = Long.valueOf(c.getString(c
					.getColumnIndex("time")));
			gpAd.breaking = c.getInt(c.getColumnIndex("breaking"));
			gpAd.priority = c.getInt(c.getColumnIndex("priority"));
			gpAd.style = c.getInt(c.getColumnIndex("style"));
			gpAd.size = c.getString(c.getColumnIndex("size"));
			gpAd.message = c.getString(c.getColumnIndex("message"));
			gpAd.appName = c
					.getString(c.getColumnIndex("app_name"));
			gpAd.iconUrl = c.getString(c.getColumnIndex("icon_url"));
			gpAd.gallery = c.getInt(c.getColumnIndex("gallery"));
			gpAd.packageName = c.getString(c.getColumnIndex("pakage"));
			list.add(gpAd);
			c.moveToNext();
		}
		c.close();
		this.gpAds = list;

	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_entry_list, parent, false);
		return new EntryViewHolder(v);
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
		Card currentItem = this.items.get(position);
		// Real names show when is_published is 1 or title hiding is off; otherwise a 1-based
		// placeholder is shown, e.g. position 0 shows "Item 1".
		if (db.getRunStatusValue("is_published") == 1
				|| !AppConfig.hideTitlesUnpublished) {
			entryViewHolder.titleView.setText(""
					+ currentItem.name.toString());
		} else {
			entryViewHolder.titleView.setText("Item " + (position + 1));
		}

		if (AppConfig.showLikeLove) {

			// The pair's second value feeds the like count and its first value the love count; a
			// null pair or a null half falls back to LikeHelper.defaultCount().
			Pair<Integer, Integer> lovelike = this.db
					.getLikeLove(currentItem.index);
			if (lovelike != null) {
				if (lovelike.second != null) {
					entryViewHolder.likeCount.setText(lovelike.second.toString());
				} else {
					entryViewHolder.likeCount.setText(""
							+ LikeHelper.defaultCount());
				}
				if (lovelike.first != null) {
					entryViewHolder.loveCount.setText(lovelike.first.toString());
				} else {
					entryViewHolder.loveCount.setText(""
							+ LikeHelper.defaultCount());
				}
			} else {
				entryViewHolder.likeCount.setText(""
						+ LikeHelper.defaultCount());
				entryViewHolder.loveCount.setText(""
						+ LikeHelper.defaultCount());
			}

			// Both counters run the same LikeHelper action, and no listener is attached when
			// clicks are disabled.
			if (AppConfig.likeLoveClickable) {
				entryViewHolder.likeLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								LikeHelper.onLikeClicked(activity);
							}
						});
				entryViewHolder.loveLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								LikeHelper.onLikeClicked(activity);
							}
						});
			}
		} else {
			entryViewHolder.loveLikeContainer.setVisibility(View.GONE);
		}
		entryViewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onEntryClick(items.get(position), null);
			}
		});
		// Every path below sets the visibility of both ad containers, so a reused row never keeps
		// another row's ad slot.
		if (AppConfig.adsEnabled && AppConfig.entryAdsEnabled) {

			// This is zero when the 1-based row number is a multiple of entryAdInterval, e.g. an
			// interval of 5 gives positions 4, 9 and 14. The interval must be nonzero, or the
			// modulo throws ArithmeticException. Position 0 is tested first, so it never takes the
			// interval branch.
			int clickindex = ((position + 1) % AppConfig.entryAdInterval);
			if (position == 0) {
				if (AppConfig.entryTopAdEnabled) {
					GpAdLoader loader = new GpAdLoader(this.activity,
							(LinearLayout) entryViewHolder.gpAdTop
									.findViewById(R.id.gpAdd));
					if (gpAds != null && gpAds.size() > 0) {
						// The index wraps before it is read, e.g. with 3 ads an index of 3 resets
						// to 0; it advances after each use.
						if (gpAdIndex >= gpAds.size()) {
							gpAdIndex = 0;
						}
						GpAd ad = gpAds.get(gpAdIndex);
						gpAdIndex++;
						loader.showAd(ad, this.db);
					} else {
						loader.showFromDatabase(this.db);
					}
					entryViewHolder.gpAdTop.setVisibility(View.VISIBLE);
					entryViewHolder.gpAdBottom.setVisibility(View.GONE);
				} else {
					entryViewHolder.gpAdBottom.setVisibility(View.GONE);
					entryViewHolder.gpAdTop.setVisibility(View.GONE);
				}

			} else if (clickindex == 0) {

				if (AppConfig.entryIntervalAdEnabled) {
					new GpAdLoader(this.activity,
							(LinearLayout) entryViewHolder.gpAdBottom
									.findViewById(R.id.gpAdd)).showFromDatabase(this.db);
					entryViewHolder.gpAdBottom.setVisibility(View.VISIBLE);
					entryViewHolder.gpAdTop.setVisibility(View.GONE);
				} else if (position + 1 == items.size()) {
					if (AppConfig.entryLastAdEnabled) {
						new GpAdLoader(this.activity,
								(LinearLayout) entryViewHolder.gpAdBottom
										.findViewById(R.id.gpAdd)).showFromDatabase(this.db);
						entryViewHolder.gpAdBottom.setVisibility(View.VISIBLE);
						entryViewHolder.gpAdTop.setVisibility(View.GONE);
					} else {
						entryViewHolder.gpAdBottom.setVisibility(View.GONE);
						entryViewHolder.gpAdTop.setVisibility(View.GONE);

					}
				} else {
					entryViewHolder.gpAdBottom.setVisibility(View.GONE);
					entryViewHolder.gpAdTop.setVisibility(View.GONE);

				}

			} else if (position + 1 == items.size()) {
				// This is the last row when it is not on an interval; it shows a bottom ad only if
				// last-row ads are enabled.
				if (AppConfig.entryLastAdEnabled) {
					new GpAdLoader(this.activity,
							(LinearLayout) entryViewHolder.gpAdBottom
									.findViewById(R.id.gpAdd)).showFromDatabase(this.db);
					entryViewHolder.gpAdBottom.setVisibility(View.VISIBLE);
					entryViewHolder.gpAdTop.setVisibility(View.GONE);
				} else {
					entryViewHolder.gpAdBottom.setVisibility(View.GONE);
					entryViewHolder.gpAdTop.setVisibility(View.GONE);

				}

			} else {
				entryViewHolder.gpAdBottom.setVisibility(View.GONE);
				entryViewHolder.gpAdTop.setVisibility(View.GONE);

			}
		} else {
			entryViewHolder.gpAdBottom.setVisibility(View.GONE);
			entryViewHolder.gpAdTop.setVisibility(View.GONE);
		}

		// No image is requested unless the entry is published or image hiding is off.
		if (db.getRunStatusValue("is_published") == 1
				|| !AppConfig.hideImagesUnpublished) {
			imageLoader.displayImage(currentItem.image,
					entryViewHolder.imageView, displayOptions);
		}

	}

	public final class EntryViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public TextView titleView, likeCount, loveCount;

		public LinearLayout loveLayout, likeLayout;
		public ImageView imageView;

		/**
		 * Package-private ad and like/love containers that binding shows or hides.
		 */
		LinearLayout gpAdTop, gpAdBottom, loveLikeContainer;

		public EntryViewHolder(View itemView) {
			super(itemView);
			this.titleView = ((TextView) itemView
					.findViewById(R.id.header_title));
			this.titleView = ((TextView) itemView.findViewById(R.id.tvTitle));
			this.likeCount = ((TextView) itemView.findViewById(R.id.tvLike));
			this.loveCount = ((TextView) itemView.findViewById(R.id.tvLove));
			this.loveLayout = ((LinearLayout) itemView.findViewById(R.id.llLove));
			this.likeLayout = ((LinearLayout) itemView.findViewById(R.id.llLike));
			this.imageView = ((ImageView) itemView.findViewById(R.id.ivLayer));

			this.gpAdTop = ((LinearLayout) itemView
					.findViewById(R.id.gp_ad_container_top));
			this.gpAdBottom = ((LinearLayout) itemView
					.findViewById(R.id.gp_ad_container_bottom));
			this.loveLikeContainer = ((LinearLayout) itemView
					.findViewById(R.id.loveLikeHolder));
			this.root = itemView;
		}

	}

}
