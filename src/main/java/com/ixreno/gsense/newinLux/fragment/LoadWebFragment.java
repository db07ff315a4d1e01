/*
 * Shows a web page in a WebView inside the music screens. The URL comes from the "MusicKey"
 * argument in onCreate or from setURLData, and is loaded only once, when onCreateView builds the
 * WebView with scripting, DOM storage, zoom and app cache turned on. When a page starts loading,
 * any music that is playing is paused, and if this fragment sits inside a NetMusicFragment inside
 * a MusicPageFragment, that page shows its back button and hides its radio group. goBack lets the
 * host step back through the WebView's history before doing its own back handling.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.service.InLuxHelper;

public class LoadWebFragment extends Fragment {
    private WebView loadurlview;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they replace any URL set earlier through setURLData, even with null
        // if the key is absent.
        if(getArguments()!=null)
            url=getArguments().getString("MusicKey");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root attributes are not applied against the
        // container.
        View view=inflater.inflate(R.layout.loadwebfragment,null);
        loadurlview=(WebView)view.findViewById(R.id.loadurlview);
        loadurlview.requestFocusFromTouch();
        loadurlview.setWebViewClient(webViewClient);
        WebSettings webSet = loadurlview.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setNeedInitialFocus(true);
        webSet.setDomStorageEnabled(true);

        // 设置是否自动加载图片
        webSet.setLoadsImagesAutomatically(true);

        // 支持插件
        webSet.setPluginState(WebSettings.PluginState.ON);

        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);

        setCatch(webSet);

        // 设置是否支持缩放
        webSet.setSupportZoom(true);
        webSet.setBuiltInZoomControls(true);

        webSet.setUseWideViewPort(true);

        // 设置布局的显示方式
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 设置是否显示缩放控制视图
        webSet.setDisplayZoomControls(true);

        // 设置默认的字体大小
        webSet.setDefaultFontSize(12);

        // Nothing is loaded when no URL was given; the URL is read only here, so setURLData has an
        // effect only if it is called before the view is created.
        if(url!=null)
        loadurlview.loadUrl(url);
        return view;
    }

    /**
     * 设置缓存数据
     * @param webSet
     */
    private void setCatch(WebSettings webSet) {
        webSet.setAppCacheEnabled(true);
        // Caps the app cache at 8*1024*1024 bytes, that is 8 MiB.
        webSet.setAppCacheMaxSize(8 * 1024 * 1024);
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置缓存路径
        String appCachePath="";

        // The cache directory is found only through the chain NetMusicFragment then
        // MusicPageFragment then its activity; with any other parent the path stays empty and no
        // cache path is set.
        Fragment parentFragment=getParentFragment();
        if(parentFragment instanceof NetMusicFragment){
            parentFragment=((NetMusicFragment) parentFragment).getParentFragment();
            if(parentFragment instanceof MusicPageFragment){
                FragmentActivity parentActivity=((MusicPageFragment) parentFragment).getActivity();
                if(parentActivity!=null) {
                    appCachePath = parentActivity.getApplicationContext()
                            .getDir("cache", Context.MODE_PRIVATE).getPath();
                }
            }
        }

        if (!appCachePath.equals(""))
            webSet.setAppCachePath(appCachePath);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Pauses only when playback is in the play state, since PlayOrPause toggles and would
            // otherwise start playback.
            if(InLuxHelper.getInstance().getPlayState()== PlayState.play){
                InLuxHelper.getInstance().PlayOrPause();//暂停当前播放
            }

            Fragment parentFragment=getParentFragment();
            if(parentFragment instanceof NetMusicFragment) {
                Fragment grandParentFragment=((NetMusicFragment) parentFragment).getParentFragment();
                if(grandParentFragment instanceof MusicPageFragment){
                    MusicPageFragment musicPageFragment=(MusicPageFragment)grandParentFragment;
                    musicPageFragment.showBackLayout(true);//显示返回按钮
                    musicPageFragment.hideRadioGroup();
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link itself instead of passing it to
            // another app.
            return false;
        }
    };

    public void setURLData(String url){
        this.url=url;
    }

    /**
     * Returns true when it stepped back in the page history, and false when there is no history or
     * the view was not created, leaving back handling to the caller.
     */
    public boolean goBack(){
        if(loadurlview==null)
            return false;
        if(loadurlview.canGoBack()) {
            loadurlview.goBack();
            return true;
        }else{
            return false;
        }
    }
}
