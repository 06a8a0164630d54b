/*
 * Shows the launch screen as a styled dialog. The host must call applyConfig before the view is
 * built, because it fixes the image URL, the countdown length, the skip mode and whether a guide
 * follows. Building the view picks narrow or normal bottom art and a crop mode, then loads the
 * remote splash image or falls back to bundled art. showImage starts the LTTickdown countdown.
 * When it finishes or skip is tapped, finishSplash either places a GuideFragment in the guide
 * container or closes the splash; ʾ cancels any image load still pending first.
 */
package com.lt.app.splash;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.f;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.d.a.b.e;
import com.d.b.k;
import com.lt.app.App;
import com.lt.app.AppRouter;
import com.lt.app.R;
import com.lt.app.model.AppConfig;
import com.lt.app.views.ImageViewEx;
import com.lt.app.views.LTTickdown;

import java.util.List;

public class SplashFragment extends f {
    private AppConfig config;
    private String imageUrl = null;
    private boolean fullscreen;
    private ImageView imageView;
    private LTTickdown countdown;
    private View placeholder;
    private int duration;
    /**
     * True when the width-to-height ratio is below 9:16; it selects the "_narrow" drawables for
     * both the top and bottom images.
     */
    private boolean narrowScreen = false;
    private boolean skipHidden = false;
    /**
     * Kept so ʾ can cancel a load that is still running when the splash closes.
     */
    private e imageTask = null;
    /**
     * Decided in applyConfig by comparing the stored guide version with the config's verCode.
     */
    private boolean showGuide = false;

    @Override
    public void ʻ(Bundle savedInstanceState) {
        super.ʻ(savedInstanceState);

        // Applies R.style.SplashDialog with a first argument of 0.
        ʻ(0, R.style.SplashDialog);
    }

    @Override
    public View ʻ(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Example: a 1080x2340 display gives a ratio of about 0.46 and counts as narrow; 1080x1920
        // gives exactly 0.5625, which is not below the limit, so it is not narrow.
        if (ٴ() != null){
            Point pt = new Point();
            ٴ().getWindowManager().getDefaultDisplay().getSize(pt);
            float ratio = (float)pt.x / pt.y;
            narrowScreen = ratio < 0.5625F;
        }
        View view = inflater.inflate(R.layout.splash, container, false);

        imageView = view.findViewById(R.id.top);
        countdown = view.findViewById(R.id.countdown);
        placeholder = view.findViewById(R.id.placeholder);

        ImageViewEx bottomView = view.findViewById(R.id.bottom);
        bottomView.setImageResource(narrowScreen ? R.drawable.splash_bottom_narrow : R.drawable.splash_bottom);
        // In fullscreen the bottom image fills the whole view. Options 30 to 34 each set crop type
        // 1 with crop align 0 to 4, checked in that order so the lowest present option wins. With
        // none of them set, the image is stretched with FIT_XY.
        if (fullscreen){
            ViewGroup.LayoutParams params = bottomView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomView.setLayoutParams(params);

			if (config.hasOption(30)){
				bottomView.setCropAlign(0);
				bottomView.setCropType(1);
			}else if (config.hasOption(31)){
				bottomView.setCropAlign(1);
				bottomView.setCropType(1);
			}else if (config.hasOption(32)){
				bottomView.setCropAlign(2);
				bottomView.setCropType(1);
			}else if (config.hasOption(33)){
				bottomView.setCropAlign(3);
				bottomView.setCropType(1);
			}else if (config.hasOption(34)){
				bottomView.setCropAlign(4);
				bottomView.setCropType(1);
			}else{
				bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
        }
        
        loadSplashImage(view);
        
        return view;
    }

    private void loadSplashImage(View view){
        // imageUrl is only non-empty when applyConfig ran outside fullscreen with a splash image;
        // otherwise bundled art is shown immediately.
        if (!TextUtils.isEmpty(imageUrl)){
            final String url = config.splash.url;
            final List<String> us = config.splash.us;
            imageTask = k.ʻ(י())
				.ʾ(imageUrl)
				.ʿ()
                .ʻ(new com.d.a.b.f<Bitmap>() {
                    @Override
                    public void ʻ(Exception e, Bitmap result) {
                        // The exception is ignored, so a failed load reaches showImage with a
                        // result that may be null, and that falls back to the bundled top image.
                        showImage(result);
                    }
                });
            // The whole splash becomes tappable only when there is a direct url or at least one
            // entry in us. A tap closes the splash through ʾ before routing.
            if (!TextUtils.isEmpty(url) || us != null && us.size() > 0)
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ʾ();
                        handleClick(url, us);
                    }
                });
        }else{
            showImage(null);
        }
    }

    /**
     * In fullscreen the top image stays hidden and only the countdown fades in, over 800 ms from
     * 10% alpha with acceleration.
     */
    private void showImage(Bitmap bitmap){
        // loaded
        placeholder.setVisibility(View.GONE);

        Animation ani = new AlphaAnimation(0.1f, 1f);
        ani.setDuration(800);
        ani.setInterpolator(י(), android.R.anim.accelerate_interpolator);

        if (!fullscreen){
            if (bitmap != null){
				imageView.setImageBitmap(bitmap);
			}else{
				imageView.setImageResource(narrowScreen ? R.drawable.splash_top_narrow : R.drawable.splash_top);
			}
				imageView.startAnimation(ani);
				imageView.setVisibility(View.VISIBLE);
        }

		// With the skip hidden, the countdown shows no label and gets no click handler, so only
		// the timer can end the splash.
		countdown.setText(skipHidden ? "" : ʻ(R.string.skip));
		// duration is in seconds; for example, 3 becomes 3000 ms.
		countdown.setTime(duration * 1000);
		countdown.startAnimation(ani);
		countdown.setVisibility(View.VISIBLE);
		countdown.setOnFinishAction(new LTTickdown.OnFinishListener() {
			@Override
			public void onFinish() {
                finishSplash();
			}
		});
        if (!skipHidden)
			countdown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishSplash();
				}
			});
		countdown.start();
    }

    /**
     * With a guide pending, the splash stays open underneath and closes only when the guide's skip
     * button is tapped, or at once if the guide finds too few images.
     */
    private void finishSplash(){
        if (showGuide){
            GuideFragment fragment = GuideFragment.newInstance(true);
            fragment.setOnSkipListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ʾ();
                }
            });
            ᵎ().ʻ()
                    .ʻ(R.id.guide_container, fragment)
                    .ʽ();
        }else{
            ʾ();
        }
    }

    @Override
    public Dialog ʽ(Bundle savedInstanceState) {
        Dialog dialog = super.ʽ(savedInstanceState);
        if(dialog.getWindow() != null)
            dialog.getWindow().setWindowAnimations(R.style.SplashAnimation);
        return dialog;
    }

    /**
     * A splash image is only used outside fullscreen. img_android takes priority over img, and a
     * usable image replaces config.sd with splash.delay. Any ds above zero hides the skip control.
     */
    public void applyConfig(AppConfig config){
        this.config = config;
        fullscreen = App.getInstance().isFullscreen();
        duration = config.sd;
        if (!fullscreen && config.splash != null){
            imageUrl = TextUtils.isEmpty(config.splash.img_android) ? config.splash.img : config.splash.img_android;
            if (!TextUtils.isEmpty(imageUrl)){
				duration = config.splash.delay;
				skipHidden = config.splash.ds > 0;
			}
        }
        // Falls back to three seconds for zero or negative values; for example, a delay of 0 gives
        // a 3000 ms countdown.
        if (duration < 1) duration = 3;

        // Needs more than one guide image, matching GuideFragment's minimum of two. A missing
        // preference reads as -1, so the guide shows unless the saved version equals verCode.
        if (config.guide != null && config.guide.imgs != null && config.guide.imgs.size() > 1){
            showGuide = App.getInstance().getPrefs().getInt("k_guide_ver", -1) != config.guide.verCode;
        }
    }

    /**
     * A non-empty url wins outright; otherwise each entry in urls is tried in order until
     * AppRouter.route reports success.
     */
    private void handleClick(String url, List<String> urls){
        if (!TextUtils.isEmpty(url)){
            AppRouter.open(י(), url);
            return ;
        }

        if (urls != null && urls.size() > 0)
            for (String u : urls)
                if (AppRouter.route(י(), u, null, true))
                    break;
    }

    @Override
    public void ʾ() {
        if (imageTask != null && !imageTask.isDone()){
            imageTask.cancel(true);
        }
        try {
            super.ʾ();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
