/*
 * Shows either a wobbling egg or a valentine image over an animated star field, and passes share
 * results on through EasterEggOpenCallback. The constructor inflates the layout, adds a StarView
 * filling load_star_view, and wires click listeners that share through AppLaunchHelper and then
 * hide the view. setMode picks which image appears; the egg's wobble repeats through
 * WobbleListener and WobbleRestartRunnable.
 */
package com.melnetor.selfie.camera.display;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.selfie.star.StarView;
import com.melnetor.util.DensityUtil;
import com.melnetor.util.EggShareListener;
import com.melnetor.util.ValentineShareListener;
import com.selfiecam.iawd.cosbook.R;

public class EasterEggView extends RelativeLayout implements EggShareListener, ValentineShareListener {

    /**
     * Package-private so WobbleRestartRunnable can restart its animation.
     */
    ImageView eggImage = null; 
    private ImageView valentineImage = null; 
    private StarView starView = null;
    private Context context;
    private EasterEggOpenCallback openCallback = null;

    public EasterEggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_easter_egg, this, true);

        RelativeLayout starLayout = (RelativeLayout) findViewById(R.id.load_star_view);
        starView = new StarView(context);

        // The context must be an Activity for this cast. The star origin is the screen height less
        // DensityUtil.dpToPx(350), with the full screen width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int top = dm.heightPixels - DensityUtil.dpToPx(context, 350.0F);
        
        starView.setOrigin(top, dm.widthPixels);
        starView.initStars();

        starLayout.addView(starView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        eggImage = (ImageView) findViewById(R.id.eggImage);
        eggImage.setOnClickListener(new EggClickListener(this, context));

        valentineImage = (ImageView) findViewById(R.id.valentineImage);
        valentineImage.setOnClickListener(new ValentineClickListener(this, context));

        // Touches that no child handles are consumed here instead of reaching views behind.
        this.setOnTouchListener(new EggTouchListener(this));
    }

    private void startWobble() {
        playWobbleAnimation();
    }

    private void playWobbleAnimation() {
        // Rotates the egg between -10 and 10 degrees about its centre. 50 ms per pass with 5
        // reversing repeats gives 6 passes, 300 ms; WobbleListener then plays it again 2 s later.
        RotateAnimation animation = new RotateAnimation(-10, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(50);
        animation.setRepeatCount(5);
        animation.setRepeatMode(RotateAnimation.REVERSE);
        animation.setAnimationListener(new WobbleListener(this, animation));
        eggImage.startAnimation(animation);
    }

    public void startStars() {
        starView.startAnimation();
    }

    public void stopStars() {
        starView.resetStars();
    }

    /**
     * Hides the whole view and resets the stars, as stopStars does.
     */
    public void hide() {
        setVisibility(View.GONE);
        starView.resetStars();
    }

    /**
     * onTriggered and onDismissed make the same onOpen call, so the callback cannot tell them
     * apart.
     */
    @Override
    public void onTriggered() {
        if(openCallback != null){
            openCallback.onOpen();
        }
    }

    @Override
    public void onDismissed() {
        if(openCallback != null){
            openCallback.onOpen();
        }
    }

    /**
     * Mode 0 shows the egg and starts the wobble; mode 1 shows the valentine image and replaces
     * the title and subtitle; any other value changes nothing.
     */
    public void setMode(int type) {
        switch (type) {
            case 0:
                eggImage.setVisibility(VISIBLE);
                startWobble();
                break;
            case 1:
                valentineImage.setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.easter_egg_title)).setText(context.getString(R.string.valentine_surprise));
                ((TextView) findViewById(R.id.easter_egg_subtitle)).setText(context.getString(R.string.valentine_subtitle));
                break;
        }
    }

    public void setOnEasterEggOpenCallBack(EasterEggOpenCallback callback){
        openCallback = callback;
    }
}
