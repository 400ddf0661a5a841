/*
 * Binds painting-task items into flip-card cells. A card that is not flipped shows a fixed
 * card-back drawable. A flipped card shows a preview loaded with Glide, with 4dp rounded corners
 * and the card back as placeholder and error image. The image source is chosen in order: a
 * finished task uses its finished preview, then a non-blank preview path is used, and otherwise
 * getPreview(false, false) is used.
 */
package com.ixvonix.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coloring.book.coloring.game.paint.by.number.color.page.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefKt;

public final class LuckyFlopAdapter extends BaseItemAdapter {
    public LuckyFlopAdapter() {
        super(R.layout.discover_item_lucky_flop_layout, null);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object item) {
        PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) item;
        NullChecks.checkParameter(baseViewHolder, "holder");
        NullChecks.checkParameter(paintingTaskBrief, "item");
        // setGone with true hides the border, so it shows only on flipped cards.
        baseViewHolder.setGone(R.id.iv_cover_border, !paintingTaskBrief.getFlipped());
        if (!paintingTaskBrief.getFlipped()) {
            baseViewHolder.setImageResource(R.id.iv_cover, R.drawable.bg_item_good_luck);
        } else if (FragmentUtils.isAlive(getContext())) {
            String previewPath = PaintingTaskBriefKt.getPreviewPath(paintingTaskBrief, getContext());
            // Done wins even when a preview path exists.
            if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
                // A null finished preview becomes an empty string, so load() never gets null; if
                // the load fails, the error drawable covers it.
                RequestBuilder placeholder = Glide.with(getContext()).load(paintingTaskBrief.getPreviewFinish() == null ? "" : paintingTaskBrief.getPreviewFinish()).placeholder(R.drawable.bg_item_good_luck);
                NullChecks.checkExpression(placeholder, "with(mContext)\n         …m.bg_item_good_luck\n    )");
                ((RequestBuilder) ((RequestBuilder) placeholder.error(R.drawable.bg_item_good_luck)).transform(new RoundedCorners((int) DimenUtils.dpToPx(4.0f)))).into((ImageView) baseViewHolder.getView(R.id.iv_cover));
            } else if (previewPath == null || StringUtils.isBlank(previewPath)) {
                // Reached when the task is not Done and previewPath is null or blank.
                RequestBuilder placeholder2 = Glide.with(getContext()).load(paintingTaskBrief.getPreview(false, false)).placeholder(R.drawable.bg_item_good_luck);
                NullChecks.checkExpression(placeholder2, "with(mContext).load(pain…m.bg_item_good_luck\n    )");
                ((RequestBuilder) ((RequestBuilder) placeholder2.error(R.drawable.bg_item_good_luck)).transform(new RoundedCorners((int) DimenUtils.dpToPx(4.0f)))).into((ImageView) baseViewHolder.getView(R.id.iv_cover));
            } else {
                // Memory and disk caching are both off for this path, so a file rewritten at the
                // same path is read fresh on the next bind instead of from a cached copy.
                RequestBuilder requestBuilder = (RequestBuilder) Glide.with(getContext()).load(previewPath).placeholder(R.drawable.bg_item_good_luck);
                NullChecks.checkExpression(requestBuilder, "with(mContext)\n         …m.bg_item_good_luck\n    )");
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestBuilder.error(R.drawable.bg_item_good_luck)).transform(new RoundedCorners((int) DimenUtils.dpToPx(4.0f)))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into((ImageView) baseViewHolder.getView(R.id.iv_cover));
            }
        }
    }
}
