/*
 * Shows a carousel of banner images as one card. createView inflates the layout and keeps the
 * BannerView, and each refreshView gives it the bound data's tab list with a factory that builds
 * one image view per banner. Tapping an image records a click statistic tagged with the logged-in
 * user's sex, then passes that banner and its type to the navigator. initViews, onDataBound and
 * onViewShown are empty, so the work happens in createView and refreshView, and getView must run
 * before bind.
 */
package app.card.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.keep.bean.Banner;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.banner.BannerView;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.card.data.RecommendUserCardData;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.rpc.records.AppConstants2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 轮播图
 */
public class BannerHolder extends BaseCardHolder<RecommendUserCardData> {

    /**
     * Assigned only in createView; refreshView dereferences it without a check.
     */
    BannerView bannerView;

    public BannerHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {
        final List<Banner> banners = data.getData().getTabs();
        // A new factory is built on every refresh. Each view it creates captures its own Banner
        // item, so a tap navigates with the banner that view shows, not with the last one created.
        BannerView.BannerViewFactory bannerViewFactory =
                new BannerView.BannerViewFactory<Banner>() {
                    @Override
                    public View create(final Banner item, int position,
                           ViewGroup parent) {
                        // Inflated with no parent, and the root is cast straight to
                        // SimpleDraweeView, so the root element of banner_item_image_view must be
                        // that view type or this throws ClassCastException.
                        View view = LayoutInflater.from(bannerView.getContext()).inflate(R.layout.banner_item_image_view, null);
                        SimpleDraweeView sdv = (SimpleDraweeView) view;

                        ImageLoader.loadImage(sdv, item.getImgUrl());
                        sdv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event value is the sex from the login info joined with an
                                // empty string, so a sex of 2 is sent as "2".
                                StatisticsUtil.trackEvent(AppConstants2.BANNER_CLICK_EVENT, UserLoginInfo.getInstance().getSex() + "");
                                // The banner view's context is passed wrapped in a WeakReference,
                                // together with the item and its type.
                                Navigator.handleBanner(
                                        new WeakReference<Context>(bannerView.getContext()),
                                        item, item.getType());
                            }
                        });
                        return view;
                    }
                };
        // This is a plain cast, so the banner view's params must be FrameLayout.LayoutParams, as
        // they are when its parent is a FrameLayout; otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        bannerView.setBannerFactory(bannerViewFactory);
        bannerView.setDataList(banners);
        bannerView.start();
        // Sets margins of 15dp left and right and 6dp top and bottom, converted to pixels, on the
        // params object fetched above.
        layoutParams.setMargins(ScreenUtil.dip2px(15), ScreenUtil.dip2px(6), ScreenUtil.dip2px(15), ScreenUtil.dip2px(6));
    }

    @Override
    protected View createView(ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply but
        // adding the view is left to the caller.
        View view = inflater.inflate(R.layout.fragment_find_item_banner, parent, false);
        bannerView = view.findViewById(R.id.fragment_find_item_banner);
        return view;
    }

    @Override
    protected void onViewShown() {

    }
}
