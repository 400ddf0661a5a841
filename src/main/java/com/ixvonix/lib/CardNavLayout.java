/*
 * A ConstraintLayout that keeps a list of Card objects sorted by priority and reports card events
 * to one CardNavListener. Setting the list fires onCardAdded once per card, in sorted order, so
 * setListener must come before setCardList or no events are sent. Each touch event goes through
 * DetectTouchUtils.viewOnTouch before normal dispatch, and measuring is left to ConstraintLayout.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;
import com.norsalix.art.model.Card;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CardNavLayout extends ConstraintLayout {

    /**
     * Maps each CardShape to a layout resource: Rectangle to the big card layout and Square to the
     * small one. The linked map keeps that insertion order.
     */
    public static LinkedHashMap cardLayouts = MapsKt.linkedMapOf(new Pair<>(CardShape.Rectangle, Integer.valueOf(R.layout.layout_nav_card_big)), new Pair<>(CardShape.Square, Integer.valueOf(R.layout.layout_nav_card_small)));

    public List<Card> cardList;

    /**
     * Null until setListener is called, and setCardList checks it before notifying.
     */
    public CardNavListener cardNavListener;

    public interface CardNavListener {
        void onCardAdded(String id);

        void onCardChanged(String id, String value);

        void onCardClicked(String id);

        void onCardMoved(String id, String value);

        void onCardRemoved(String id);
    }

    protected CardNavLayout() {
        super(null);
    }

    public CardNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCardList(List<Card> list) {
        Intrinsics.checkNotNullParameter(list, "cardList");
        // The list is stored sorted by PriorityComparator.
        this.cardList = CollectionsKt.sortedWith(list, new PriorityComparator());
        if (this.cardNavListener != null) {
            for (Card card : this.cardList) {
                this.cardNavListener.onCardAdded(card.getId());
            }
        }
    }

    /**
     * Replaces any earlier listener, and cards that are already set are not announced again.
     */
    public final void setListener(CardNavListener cardNavListener) {
        Intrinsics.checkNotNullParameter(cardNavListener, "cardNavListener");
        this.cardNavListener = cardNavListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("bolts", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
