/*
 * Home screen with an ad carousel fed by HttpUtil.getAdvs(2), four entry buttons that each open a
 * disclaimer once before their target page, message and search shortcuts, and a city label filled
 * by a location lookup. requestCallback builds one page view per ad, either a video player or a
 * Glide-loaded image, plus a matching indicator dot, then hands the views to MyAdapter. MyAdapter
 * reads advs at the same position to cast each view back. The four click flags are read from the
 * "admin" preferences in initView, changed in onViewClick and written back in onPause. The located
 * city is also cached in ACache under "city", where Thusiastic_Fgt reads it.
 */
package com.example.lishan.counterfeit.ui.minfgt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.cx.video.JCVideoPlayerStandard;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.AdvsBean;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.home.Act_BusinessShop;
import com.example.lishan.counterfeit.ui.home.Act_Disclaimer;
import com.example.lishan.counterfeit.ui.home.Act_Message;
import com.example.lishan.counterfeit.ui.home.Act_PersonalComment;
import com.example.lishan.counterfeit.ui.home.Act_Search;
import com.example.lishan.counterfeit.utils.LocationAddr;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Home_Fgt extends BaseFgt implements LocationAddr.OnBackAddr  {

    private  LinearLayout ll_container;
    private  ViewPager vp_guide;

    /**
     * Page views for the carousel in ad order; requestCallback appends to this list and MyAdapter
     * holds the same list, so its indexes must match advs.
     */
    private List<View> mImgList;

    /**
     * Index of the selected carousel page; onPageSelected updates it, and requestCallback compares
     * it with each ad's index to choose which dot starts highlighted.
     */
    private  int mCurrentIndex = 0;

    private TextView locationAdd;
    private ImageView locationImg;
    private SVProgressHUD mSVProgressHUD;
    private RxPermissions rxPermissions;
    private ACache aCache;
    /**
     * Holds the most recently created video player from requestCallback; it stays null until a
     * type-1 ad arrives, which is why every stop() call checks for null first.
     */
    private JCVideoPlayerStandard jcVideo;
    private View currentView;
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEdit;

    /**
     * Per-button disclaimer flags: 1 means the next tap opens Act_Disclaimer, and 2 means it opens
     * the target page. The initial 1 is the fallback used when "admin" holds no stored value yet.
     */
    int qiyeClicked = 1;
    int dianpuClicked = 1;
    int gerenClicked = 1;
    int baishiClicked = 1;


    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initView() {
        // Restores the flags that onPause saved under keys "i", "j", "k" and "b"; the current
        // field value (1) is the default, so a fresh install shows every disclaimer once.
        mSp = getActivity().getSharedPreferences("admin",Context.MODE_PRIVATE);
        mEdit = mSp.edit();
         qiyeClicked= mSp.getInt("i", qiyeClicked);
         dianpuClicked = mSp.getInt("j", dianpuClicked);
         gerenClicked = mSp.getInt("k", gerenClicked);
         baishiClicked = mSp.getInt("b", baishiClicked);
        hideHeader();
        vp_guide = getView(R.id.vp_guide);
        setOnClickListener(R.id.home_qiye);
        setOnClickListener(R.id.home_dianpu);
        setOnClickListener(R.id.home_geren);
        setOnClickListener(R.id.home_baishi);
        setOnClickListener(R.id.home_message);
        setOnClickListener(R.id.home_search);
        locationImg = getViewAndClick(R.id.home_location);
        locationAdd = getView(R.id.home_location_tv);


    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(getActivity());
        aCache = ACache.get(context);
        // The response is handled asynchronously by requestCallback, which uses ll_container,
        // vp_guide and mImgList assigned below.
        HttpUtil.getAdvs(2).subscribe(new ResultObservable<List<AdvsBean>>(requestCallback));
        mSVProgressHUD = new SVProgressHUD(context);

        vp_guide = getView(R.id.vp_guide);
        ll_container = getView(R.id.ll_container);

        mImgList = new ArrayList<>();


        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                mCurrentIndex = position;

                // Re-highlights the dots so that only the child at the selected position gets
                // page_now and all the others get page. Every child of ll_container is cast to
                // ImageView, so nothing else may be added to that container.
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    ImageView img = (ImageView) ll_container.getChildAt(i);
                    if (i == position) {
                        img.setImageResource(R.mipmap.page_now);
                    } else {
                        img.setImageResource(R.mipmap.page);
                    }
                }
                // Selecting any page other than index 0 stops the player held in jcVideo, so
                // playback continues only while page 0 is selected.
                if (position != 0 && jcVideo != null) {
                    jcVideo.stop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        locationAdd();

    }

    /**
     * One Intent is shared by all clicks; each branch writes "title" before launching, overwriting
     * the previous value, so the extra reflects the last tapped button.
     */
    private Intent intent = new Intent();

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.home_qiye:
                intent.putExtra("title", "1");
                // Worked case: with qiyeClicked 1, the first tap opens Act_Disclaimer and sets the
                // flag to 2, and the next tap opens Act_BusinessShop with title "1". The new value
                // survives a restart once onPause has written it.
                if (qiyeClicked == 1) {
                    openDisclaimer(v);
                    qiyeClicked = 2;
                }else {
                    startAct(intent, Act_BusinessShop.class);
                }
                break;
            case R.id.home_dianpu:
                intent.putExtra("title", "2");
                if (dianpuClicked==1){
                    openDisclaimer(v);
                    dianpuClicked = 2;
                }else {
                    startAct(intent, Act_BusinessShop.class);
                }
                break;
            case R.id.home_geren:
                // Geren uses title "4" and goes to Act_PersonalComment instead of
                // Act_BusinessShop; baishi below uses "3".
                intent.putExtra("title", "4");
                if (gerenClicked==1){
                    openDisclaimer(v);
                    gerenClicked = 2;
                }else {
                    startAct(intent, Act_PersonalComment.class);
                }
                break;
            case R.id.home_baishi:
                intent.putExtra("title", "3");
                if (baishiClicked==1){
                    openDisclaimer(v);
                    baishiClicked = 2;
                }else {
                    startAct(intent, Act_BusinessShop.class);
                }
                break;
            case R.id.home_message:
                startAct(Act_Message.class);
                break;
            case R.id.home_location:
                locationAdd();
                break;
            case R.id.home_search:
                startAct(Act_Search.class);
                break;
        }
    }

    //首次进入时先打开免责声明页
    public void openDisclaimer(View view) {
        // Records which button triggered the disclaimer. It then sets the same title extra as
        // onViewClick and a matching ComantUtils.PAGE_ID (1 qiye, 2 dianpu, 3 baishi, 4 geren)
        // before launching Act_Disclaimer.
        currentView = view;
        switch (view.getId()) {
            case R.id.home_qiye:
                intent.putExtra("title", "1");
                ComantUtils.PAGE_ID = 1;
                startAct(intent, Act_Disclaimer.class);
                break;
            case R.id.home_dianpu:
                intent.putExtra("title", "2");
                ComantUtils.PAGE_ID = 2;
                startAct(intent, Act_Disclaimer.class);
                break;
            case R.id.home_baishi:
                intent.putExtra("title", "3");
                ComantUtils.PAGE_ID = 3;
                startAct(intent, Act_Disclaimer.class);
                break;
            case R.id.home_geren:
                intent.putExtra("title", "4");
                startAct(intent, Act_Disclaimer.class);
                ComantUtils.PAGE_ID = 4;
                break;


        }
    }

    /**
     * Handles the ad list response; only requestSuccess changes state, while the other callbacks
     * just log.
     */
    RequestCallback<List<AdvsBean>> requestCallback = new RequestCallback<List<AdvsBean>>() {

        @Override
        public void beforeRequest(Disposable disposable) {
            Debug.e("--- 广告轮播----beforeRequest-");
        }

        @Override
        public void requestError(@Nullable String error, int errorCode) {
            Debug.e("--- 广告轮播----requestError-" + error);
        }

        @Override
        public void requestComplete() {
            Debug.e("--- 广告轮播----requestComplete-");
        }

        @Override
        @SuppressLint("NewApi")
        public void requestSuccess(List<AdvsBean> data, @Nullable String message, int resultCode) {
            // advs keeps the beans so the adapter can read adv_type by position. Its indexes line
            // up with mImgList because both come from this one loop in order.
            advs = data;
            for (int i = 0; i < data.size(); i++) {
                // adv_type 1 is a video ad. Its player is set up with serverRoot + adv_pic and
                // started immediately. Any other type is loaded into an ImageView by Glide.
                if (data.get(i).getAdv_type() == 1) {
                    jcVideo = new JCVideoPlayerStandard(context);

                    jcVideo.setUp(ComantUtils.serverRoot + data.get(i).getAdv_pic(),
                            1, "");
                    jcVideo.startVideo();
                    mImgList.add(jcVideo);
                } else {
                    ImageView view = new ImageView(context);
                    Glide.with(context).load(ComantUtils.serverRoot + data.get(i).getAdv_pic()).into(view);
                    mImgList.add(view);
                }
                // 指示灯
                ImageView img = new ImageView(context);
                // mCurrentIndex is 0 unless a page was selected earlier, so normally dot 0 starts
                // as page_now and the rest as page.
                if (i == mCurrentIndex) {
                    img.setImageResource(R.mipmap.page_now);
                } else {
                    img.setImageResource(R.mipmap.page);
                }
                // 准备布局参数，通过父控件，决定子控件的参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Every dot after the first gets a 10-pixel left margin, which puts gaps between
                // dots but none before the first.
                if (i > 0) {
                    params.leftMargin = 10;
                }
                img.setLayoutParams(params);
                ll_container.addView(img);
            }

            // A new adapter is created on each successful response over the shared mImgList.
            vp_guide.setAdapter(new MyAdapter(mImgList));
        }

    };

    /**
     * Ad beans from the last successful response, indexed in step with mImgList.
     */
    List<AdvsBean> advs = new ArrayList<>();

    /**
     * Serves prebuilt page views and creates none itself, so every view must exist before the
     * ViewPager asks for it.
     */
    public class MyAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyAdapter(List<View> viewlist) {
            mViewList = viewlist;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the ViewPager but keeps it in mViewList, so a later
            // instantiateItem can add the same view again.
            container.removeView(mViewList.get(position));
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The type read from advs decides the cast, so position must refer to the same ad in
            // advs and mViewList.
            if (advs.get(position).getAdv_type() == 1) {
                JCVideoPlayerStandard view = (JCVideoPlayerStandard) mViewList.get(position);
                container.addView(view);
                return view;
            } else {
                ImageView view = (ImageView) mViewList.get(position);
                // Image ads are stretched with FIT_XY to fill the page, ignoring their aspect
                // ratio.
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view);
                return view;
            }
        }
    }

    @Override
    public void sendMsg(int type, Object o) {

    }

    @Override
    public void addr(AMapLocation amap) {
        // OnBackAddr callback for the lookup started in locationAdd. It closes the progress HUD,
        // swaps the location icon for the city text and caches the city under "city" for
        // Thusiastic_Fgt.
        mSVProgressHUD.dismiss();

        locationImg.setVisibility(View.GONE);
        locationAdd.setVisibility(View.VISIBLE);
        locationAdd.setText(amap.getCity());
        aCache.put("city", amap.getCity());
    }

    @SuppressLint("CheckResult")
    public void locationAdd() {
        // Runs during initData and on each tap of home_location. The HUD and lookup start only if
        // coarse location is granted; otherwise a toast asks for the permission and the icon stays
        // visible.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mSVProgressHUD.showWithStatus("定位中...");
                            LocationAddr locationAddr = new LocationAddr(context);
                            locationAddr.startLocation(Home_Fgt.this);
                        } else {
                            Toast.makeText(getActivity(),
                                    "请打开定位权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();
        mEdit.putInt("i", qiyeClicked);
        mEdit.putInt("j", dianpuClicked);
        mEdit.putInt("k", gerenClicked);
        mEdit.putInt("b", baishiClicked);
        // commit writes synchronously, so the flags are stored before the fragment leaves the
        // foreground.
        mEdit.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback once the fragment is no longer visible; the player stays attached to its
        // page.
        if (jcVideo != null) {
            jcVideo.stop();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Stops playback at the start of every fragment transition, whether entering or leaving.
        if (jcVideo != null) {
            jcVideo.stop();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fgt_home;
    }
}
