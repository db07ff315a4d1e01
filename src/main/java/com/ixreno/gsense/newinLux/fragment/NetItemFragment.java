/*
 * Shows a grid of music web site entries inside NetMusicFragment and opens the entry that is
 * tapped. The entries are built in onCreate from strings and images reached through the
 * MainActivity found two levels up the parent chain, and the adapter reads that same list live. A
 * tap hands the entry's URL to the parent NetMusicFragment under the "MusicKey" key, then, when
 * the grandparent is MusicPageFragment, swaps its tabs for the entry's title. The adapter and the
 * click handler both index netWorkMusics by grid position, so list order is display order.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.bean.NetWorkMusic;

import java.util.ArrayList;

/**
 *
 * Fragment with GridView which is nested in NetMusicFragment,
 * and the destination link addresses of different music websites is desplaied in it.
 */
public class NetItemFragment extends Fragment {
    @BindView(R.id.net_music_gridview)
    GridView net_music_gridview;

    //ArrayList with relevant information of different music web sites
    ArrayList<NetWorkMusic> netWorkMusics = new ArrayList<>();
    NetMusicAdapter adapter;

    /**
     * Does nothing unless the parent is NetMusicFragment; the tabs and title change only when that
     * NetMusicFragment sits inside a MusicPageFragment.
     */
    @OnItemClick(R.id.net_music_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment1 = getParentFragment();
        if (fragment1 instanceof NetMusicFragment) {
            NetMusicFragment fragment = (NetMusicFragment) fragment1;
            Bundle bundle = new Bundle();
            // The position picks the same entry the adapter drew in that cell.
            bundle.putString("MusicKey", netWorkMusics.get(position).getUrl());
            fragment.loadWebFragment(bundle);

            Fragment fragment2 = fragment.getParentFragment();
            if (fragment2 instanceof MusicPageFragment) {
                MusicPageFragment musicPageFragment = (MusicPageFragment) fragment2;
                musicPageFragment.hideRadioGroup();
                musicPageFragment.setWebTitleText(netWorkMusics.get(position).getTitle());
            }
        }
    }

    private void initNetMusics() {
        // Clearing first means a repeated call rebuilds the list instead of appending a second set
        // of entries.
        if(!netWorkMusics.isEmpty()){
            netWorkMusics.clear();
        }

        MainActivity activity = getMainActivity();
        // Without the MainActivity the list stays empty and the grid shows no items.
        if (activity == null)
            return;
        NetWorkMusic n1 = new NetWorkMusic(R.drawable.ximalaya_state, activity.getText(R.string.ximalaya).toString(), "http://m.ximalaya.com/");
        NetWorkMusic n2 = new NetWorkMusic(R.drawable.xiami_state, activity.getText(R.string.xiami).toString(), "http://m.xiami.com");
        NetWorkMusic n3 = new NetWorkMusic(R.drawable.kuw_state, activity.getText(R.string.kuwo).toString(), "http://m.kuwo.cn/");
        NetWorkMusic n4 = new NetWorkMusic(R.drawable.kugou_state, activity.getText(R.string.kugou).toString(), "http://m.kugou.com");
        NetWorkMusic n5 = new NetWorkMusic(R.drawable.baidu_state, activity.getText(R.string.baidu).toString(), "http://music.baidu.com");

        // Added in the order n1, n5, n2, n3, n4, so grid position 1 shows n5 and position 4 shows
        // n4, and a tap on a position opens that entry's URL.
        netWorkMusics.add(n1);
        netWorkMusics.add(n5);
        netWorkMusics.add(n2);
        netWorkMusics.add(n3);
        netWorkMusics.add(n4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNetMusics();
        FragmentActivity activity = getActivity();
        // The adapter uses getActivity, separate from the MainActivity lookup in initNetMusics; if
        // it is null no adapter is created and onCreateView leaves the grid without one.
        if (activity == null)
            return;
        adapter = new NetMusicAdapter(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netitemfragment, container, false);
        ButterKnife.bind(this, view);
        // Skips setAdapter when onCreate had no activity.
        if (adapter != null) {
            net_music_gridview.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks from parent to grandparent and returns the activity only when this fragment sits in a
     * NetMusicFragment inside a MusicPageFragment and the activity is a MainActivity; otherwise it
     * returns null.
     */
    private MainActivity getMainActivity() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof NetMusicFragment) {
            Fragment fragment1 = ((NetMusicFragment) fragment).getParentFragment();
            if (fragment1 instanceof MusicPageFragment) {
                FragmentActivity activity = fragment1.getActivity();
                if (activity instanceof MainActivity) {
                    return (MainActivity) activity;
                }
            }
        }
        return null;
    }

    /**
     * Reads netWorkMusics directly, so its count and items follow that list without a copy.
     */
    class NetMusicAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        NetMusicAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return netWorkMusics.size();
        }

        @Override
        public Object getItem(int position) {
            return netWorkMusics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A cell is inflated only when there is no recycled view, and its image and title
            // views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.netmusicitem, parent, false);
                holder = new ViewHolder();
                holder.net_music_image = (ImageView) convertView.findViewById(R.id.net_music_image);
                holder.net_music_title = (TextView) convertView.findViewById(R.id.net_music_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The site image is set as the view's background, not as its image source.
            holder.net_music_image.setBackgroundResource(netWorkMusics.get(position).getImage_id());
            holder.net_music_title.setText(netWorkMusics.get(position).getTitle());
            return convertView;
        }

        class ViewHolder {
            ImageView net_music_image;
            TextView net_music_title;
        }
    }
}
