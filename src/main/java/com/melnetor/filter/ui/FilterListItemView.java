package com.melnetor.filter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.filter.FilterItem;
import com.selfiecam.iawd.cosbook.R;

/**
 * One filter in the list (R.layout.filter_item): thumbnail, name, favourite star, divider, "new"
 * badge, special mark, selection frame and indicator.
 */
public class FilterListItemView extends RelativeLayout {

    private ImageView thumbImage;
    private TextView nameText;
    private ImageView starImage;
    private View dividerView;
    private View newBadge;
    private View specialMark;
    protected ImageView indicatorImage;
    private FilterItem filter;
    /** The last touch went down on the favourite star. */
    private boolean starHit;

    public FilterListItemView(Context context) {
        super(context);
    }

    public FilterListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumbImage = (ImageView) findViewById(R.id.filter_item_thumb);
        nameText = (TextView) findViewById(R.id.filter_item_name);
        starImage = (ImageView) findViewById(R.id.filter_item_star);
        dividerView = findViewById(R.id.filter_item_divider);
        newBadge = findViewById(R.id.filter_item_new);
        specialMark = findViewById(R.id.filter_item_special);
        indicatorImage = (ImageView) findViewById(R.id.filter_item_indicator);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect star = new Rect();
            starImage.getHitRect(star);
            starHit = star.contains((int) event.getX(), (int) event.getY());
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True when the favourite star was hit, not the pressed state.
     */
    @Override
    public boolean isPressed() {
        return starHit;
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
    }

    public void setFilterName(String name) {
        nameText.setText(name);
    }

    public void setFilterThumb(Bitmap thumb) {
        thumbImage.setImageBitmap(thumb);
    }

    public void setFavorite(boolean favorite) {
        setFavorite(favorite, false);
    }

    /**
     * animate: the star grows in, for a favourite just added.
     */
    public void setFavorite(boolean favorite, boolean animate) {
        starImage.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        if (animate) {
            ScaleAnimation grow = new ScaleAnimation(0.3f, 1, 0.3f, 1, starImage.getWidth() / 2f, starImage.getHeight() / 2f);
            grow.setDuration(300);
            starImage.startAnimation(grow);
        }
    }

    public void showSelected() {
        thumbImage.setBackgroundColor(0xffffc107);
    }

    public void hideSelected() {
        thumbImage.setBackgroundColor(Color.TRANSPARENT);
    }

    public void showDivider() {
        dividerView.setVisibility(View.VISIBLE);
    }

    public void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    public void showSpecialMark() {
        specialMark.setVisibility(View.VISIBLE);
    }

    public void hideSpecialMark() {
        specialMark.setVisibility(View.GONE);
    }

    public void setAsNew() {
        newBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the badge was shown.
     */
    public boolean clearNewFlag() {
        boolean wasNew = newBadge.getVisibility() == View.VISIBLE;
        newBadge.setVisibility(View.GONE);
        return wasNew;
    }

    public void showIndicator() {
        indicatorImage.setVisibility(View.VISIBLE);
    }
}
