/*
 * Renders StoryItem pages as cards with an optional header image, header text, body text, like and
 * love counts, copy, share, like and love buttons, and an ad slot. items starts empty and callers
 * fill it; the constructor only stores the activity, the database and the first-page image.
 * AppConfig.headerAboveImage picks the layout order when holders are created, and PrefsHelper
 * supplies text sizes. The database's is_published status and AppConfig flags decide whether
 * images and ads appear. Holders are marked non-recyclable, so views hidden for one page are never
 * reused for another.
 */
package com.app.adapter;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.common.LikeHelper;
import com.base.common.PrefsHelper;
import com.base.utility.ToastUtil;
import com.zenmevo.ads.GpAdLoader;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ssa.bashorrate.R;
import com.ellevan.StoryItem;

import java.util.ArrayList;
import java.util.List;

public final class PageAdapter extends RecyclerView.Adapter {
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    private static DisplayImageOptions displayOptions;
    public List<StoryItem> items = new ArrayList<StoryItem>();
    MainActivity activity;
    String defaultHeaderImage;
    private GpAdDatabase db;

    static {
        // Same options for all instances: memory and disk caching, with EXIF orientation applied.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        DisplayImageOptions.Builder defaults = builder.considerExifParams(true);
        defaults.cacheOnDisk(true);
        displayOptions = defaults.build();
    }

    /**
     * Stores references only; items must be filled before rows are requested.
     */
    public PageAdapter(MainActivity activity, GpAdDatabase db,
                       String defaultHeaderImage) {
        this.activity = activity;
        this.db = db;
        this.defaultHeaderImage = defaultHeaderImage;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // The flag is read each time a holder is created, so changing it affects only rows created
        // afterwards.
        if (!AppConfig.headerAboveImage) {
            return new PageViewHolder(
                    LayoutInflater.from(this.activity).inflate(
                            R.layout.row_page_rc_imge_then_header, parent, false));
        } else {
            return new PageViewHolder(
                    LayoutInflater.from(this.activity).inflate(
                            R.layout.row_page_rc_header_then_image, parent, false));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Static, so it holds no reference to the adapter; only binding uses the package-private ad
     * views.
     */
    public static final class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public ImageView headerImage;
        public TextView content;
        public CardView copyButton, sendButton, likePageButton, lovePageButton;
        public TextView lovePageCount, likePageCount;
        LinearLayout adLayout, adContainerLayout;

        public PageViewHolder(View itemView) {
            super(itemView);
            this.header = ((TextView) itemView.findViewById(R.id.tvHeader));
            this.headerImage = ((ImageView) itemView.findViewById(R.id.ivHeader));
            this.content = ((TextView) itemView.findViewById(R.id.tvContent));
            this.copyButton = ((CardView) itemView.findViewById(R.id.llCopy));
            this.sendButton = ((CardView) itemView.findViewById(R.id.llSend));
            this.likePageButton = ((CardView) itemView
                    .findViewById(R.id.llLikePage));
            this.lovePageButton = ((CardView) itemView
                    .findViewById(R.id.llLovePage));
            this.lovePageCount = ((TextView) itemView
                    .findViewById(R.id.tvLovePage));
            this.likePageCount = ((TextView) itemView
                    .findViewById(R.id.tvLikePage));
            this.adLayout = ((LinearLayout) itemView.findViewById(R.id.gpAdd));
            this.adContainerLayout = ((LinearLayout) itemView
                    .findViewById(R.id.gp_ad_container));

        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PageViewHolder pageViewHolder = (PageViewHolder) holder;
        final StoryItem currentPage = this.items.get(position);
        // Without this, the holder could be reused for another position while its header, image or
        // ad container is still GONE, because no branch sets them back to VISIBLE.
        pageViewHolder.setIsRecyclable(false);

        if (AppConfig.showPageImage) {
            String img;
            // The first page uses the adapter-wide defaultHeaderImage instead of its own image.
            if (position > 0) {
                img = currentPage.image;
            } else {
                img = this.defaultHeaderImage;
            }
            // The request is skipped when the page is unpublished and image hiding is on. A failed
            // or cancelled load hides the image view, and a successful load needs no extra step.
            if (db.getRunStatusValue("is_published") == 1
                    || !AppConfig.hideImagesUnpublished) {
                imageLoader.displayImage(img, pageViewHolder.headerImage,
                        displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                pageViewHolder.headerImage.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            }

                            @Override
                            public final void onLoadingCancelled(String imageUri, View view) {
                                pageViewHolder.headerImage.setVisibility(View.GONE);
                            }
                        });
            }
        } else {
            // With page images off, the view is hidden and no load is started.
            pageViewHolder.headerImage.setVisibility(View.GONE);
        }

        if (AppConfig.showPageHeader) {
            // A null or empty header hides the view; otherwise its size is 1.4 times the user text
            // size, e.g. 16 gives 22.4.
            if (currentPage.header != null && currentPage.header.length() > 0) {
                pageViewHolder.header.setText(currentPage.header.toString());
                pageViewHolder.header.setTextSize(PrefsHelper.getInstance(
                        this.activity).getTextSize() * 1.4f);
            } else {
                pageViewHolder.header.setVisibility(View.GONE);
            }
        } else {
            pageViewHolder.header.setVisibility(View.GONE);
        }
        // These counts come from the item itself, not from the database as in the entry list.
        pageViewHolder.lovePageCount.setText(""
                + currentPage.loveCount);
        pageViewHolder.likePageCount.setText(""
                + currentPage.likeCount);

        // body must be non-null; it is trimmed for display.
        pageViewHolder.content
                .setText(currentPage.body.toString().trim());
        // The body uses the user's text size unscaled, so a shown header is always 40% larger.
        pageViewHolder.content.setTextSize(PrefsHelper.getInstance(
                this.activity).getTextSize());

        pageViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainActivity activity = PageAdapter.this.activity;
                // The item is read again from items at click time, using the captured position.
                String payload = PageAdapter.this.items.get(position).body
                        .toString();
                // Before Honeycomb, the legacy text ClipboardManager takes plain text; later
                // versions get a ClipData with an empty label. The copied text is trimmed, while
                // sharing sends the body untrimmed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ((ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE))
                            .setText(payload
                                    .trim());
                } else {
                    ((android.content.ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("",
                                    payload
                                            .trim()));
                }
                ToastUtil.showToast(activity,
                        "Text Copied to clipboard");
            }
        });
        pageViewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainActivity activity = PageAdapter.this.activity;
                String payload = PageAdapter.this.items.get(position).body
                        .toString();
                // Shares the body as plain text with the app name as the subject, through a
                // chooser titled "Share using".
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        payload);
                activity.startActivity(Intent.createChooser(shareIntent,
                        "Share using"));
            }
        });

        // Like and love both run the same LikeHelper action with the activity.
        pageViewHolder.lovePageButton
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        LikeHelper.onLikeClicked(activity);
                    }
                });
        pageViewHolder.likePageButton
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        LikeHelper.onLikeClicked(activity);
                    }
                });

        // Taps on the header image are passed to the activity.
        pageViewHolder.headerImage
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        activity.onHeaderImageClick();
                    }
                });

        if (AppConfig.adsEnabled && AppConfig.pageAdsEnabled) {
            // In last-only mode, an ad appears only on the final page. Otherwise it appears on
            // every pageAdInterval-th page counted from 1, plus the final page. For example, an
            // interval of 3 with 7 pages puts ads at positions 2, 5 and 6. The interval must be
            // nonzero for the modulo.
            if (AppConfig.pageAdLastOnly) {
                if (position == items.size() - 1) {
                    // The container is not set VISIBLE here; it stays as inflated, since the
                    // holder is never reused.
                    new GpAdLoader(this.activity,
                            pageViewHolder.adLayout).showFromDatabase(this.db);
                } else {
                    pageViewHolder.adContainerLayout.setVisibility(View.GONE);
                }
            } else {
                if (((position + 1) % AppConfig.pageAdInterval == 0 || position == items
                        .size() - 1)) {
                    new GpAdLoader(this.activity,
                            pageViewHolder.adLayout).showFromDatabase(this.db);
                } else {
                    pageViewHolder.adContainerLayout.setVisibility(View.GONE);
                }
            }
        } else {
            pageViewHolder.adContainerLayout.setVisibility(View.GONE);
        }

    }

}
