/*
 * Hosts nested fragments in the netmusicfragment container. It shows NetItemFragment with no
 * arguments as soon as it is created, and it shows LoadWebFragment with caller-supplied arguments
 * whenever loadWebFragment is called. Callers that need to reach those nested fragments can get
 * the child manager from getFragmentManagerOfChild.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.utils.FragmentNestedUtils;

public class NetMusicFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before onCreateView has inflated this fragment's layout, and it
        // passes a null bundle.
        FragmentNestedUtils.showFragment(this,NetItemFragment.class,null,R.id.netmusicfragment,true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.netmusicfragment,container,false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The bundle is passed unchanged to LoadWebFragment, which goes into the same container that
     * NetItemFragment used.
     */
    public  void loadWebFragment(Bundle bundle){
        //加载子fragment
        FragmentNestedUtils.showFragment(this,LoadWebFragment.class,bundle,R.id.netmusicfragment, true);

    }
    //获取子fragmet的fragmentManager
    public FragmentManager getFragmentManagerOfChild(){
        return  getChildFragmentManager();
    }
}
