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

public final class CardNavLayout extends ConstraintLayout {

    /**
     * Rectangle cards use the big card layout, and Square cards use the small one.
     */
    public static LinkedHashMap cardLayouts = bj2.s0(new zc3<>(CardShape.Rectangle, Integer.valueOf(R.layout.layout_nav_card_big)), new zc3<>(CardShape.Square, Integer.valueOf(R.layout.layout_nav_card_small)));

    public List<Card> cardList;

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
        yu1.f(list, "cardList");
        // The list is stored after passing through g50.G0 together with PriorityComparator.
        this.cardList = g50.G0(new PriorityComparator(), list);
        if (this.cardNavListener != null) {
            for (Card card : this.cardList) {
                this.cardNavListener.onCardAdded(card.getId());
            }
        }
    }

    public final void setListener(CardNavListener cardNavListener) {
        yu1.f(cardNavListener, "cardNavListener");
        this.cardNavListener = cardNavListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is first reported to DetectTouchUtils. The result comes from normal dispatch
        // alone.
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
