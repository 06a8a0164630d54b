/*
 * Builds a swipeable guide from the image URLs in the app config. When App.loadConfig delivers a
 * config with at least two guide images, one page view is inflated per URL, and the pager is given
 * an adapter backed by that list of views. A SmartTabLayout is tied to the same pager. When
 * showSkip is set, the skip button on the last page is shown and wired to the listener from
 * setOnSkipListener, so that listener must be set before the config callback runs. After setup the
 * guide version is saved to preferences; with too few images the skip listener is called at once
 * instead.
 */
package com.lt.app.splash;

import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.d.b.k;
import com.lt.app.App;
import com.lt.app.R;
import com.lt.app.model.AppConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends g{
    /**
     * Read only inside the config callback; null means the skip button gets no click handler and
     * the too-few-images case does nothing.
     */
    View.OnClickListener skipListener = null;
    boolean showSkip = false;
    /**
     * Sets showSkip on the new instance before returning it, so the flag is in place before the
     * view is built.
     */
    public static GuideFragment newInstance(boolean showSkip){
        GuideFragment fragment = new GuideFragment();
        fragment.showSkip = showSkip;
        return fragment;
    }

    public void setOnSkipListener(View.OnClickListener listener){
        this.skipListener = listener;
    }

    @Override
    public View ʻ(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide, container, false);

        App.loadConfig(new App.ConfigCallback() {
            @Override
            public void onConfig(final AppConfig config) {
                // Needs two or more images; a null config, a null guide or a single image all take
                // the else branch.
                if (config != null && config.guide !=null && config.guide.imgs!= null && config.guide.imgs.size() >= 2){

                    // Holds one inflated page per URL, in config order; the adapter and the
                    // page-change handler both index into it by position.
                    final List<View> views = new ArrayList<>(config.guide.imgs.size());

                    LayoutInflater inflater = LayoutInflater.from(ٴ());
                    for (String url : config.guide.imgs){
                        View item = inflater.inflate(R.layout.guide_page, null, false);
                        k.ʻ(ٴ())
                        .ʾ(url)
                        .ʼ((ImageView) item.findViewById(R.id.image));
                        views.add(item);
                    }
                    // Only the last page carries a visible skip button; for example, with three
                    // images, views.get(2) is used.
                    if (showSkip){
                        ImageView ivSkip = views.get(views.size() - 1).findViewById(R.id.skip);
                        ivSkip.setVisibility(View.VISIBLE);
                        if (skipListener != null) ivSkip.setOnClickListener(skipListener);
                    }

                    ViewPager pager = view.findViewById(R.id.pager);
                    // The count comes from config.guide.imgs.size(), which equals views.size()
                    // because the list was filled from the same URLs. Pages are matched by
                    // identity, because the object handed back for a position is the view itself.
                    pager.setAdapter(new q() {
                        @Override
                        public int ʻ() {
                            return config.guide.imgs.size();
                        }

                        @Override
                        public boolean ʻ(View view, Object o) {
                            return view == o;
                        }

                        @Override
                        public void ʻ(ViewGroup container, int position, Object object) {
                            container.removeView(views.get(position));
                        }

                        @Override
                        public Object ʻ(ViewGroup container, int position) {
                            View view = views.get(position);
                            container.addView(view);
                            return view;
                        }
                    });
                    SmartTabLayout tabLayout = view.findViewById(R.id.tabs);
                    tabLayout.setViewPager(pager);
                    tabLayout.setOnPageChangeListener(new ViewPager.f() {
                        @Override
                        public void ʻ(int position) {
                            // Reaching the last page restarts the pulse animation on the skip
                            // button; clearAnimation first drops any pulse that is still running.
                            if (showSkip && position == views.size() - 1){
                                View item = views.get(position);
                                View btn = item.findViewById(R.id.skip);
                                btn.clearAnimation();
                                btn.startAnimation(AnimationUtils.loadAnimation(י(), R.anim.pulse));
                            }
                        }

                        @Override
                        public void ʻ(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void ʼ(int state) {

                        }
                    });
                    // Saves the shown guide's verCode so SplashFragment.applyConfig sees a
                    // matching "k_guide_ver" next time and skips the guide.
                    App.getInstance().getPrefs().edit().putInt("k_guide_ver", config.guide.verCode).apply();
                }else{
                    // Passing a null view means the listener must not depend on its argument.
                    if (skipListener != null) skipListener.onClick(null);
                }
            }
        });

        return view;
    }
}
