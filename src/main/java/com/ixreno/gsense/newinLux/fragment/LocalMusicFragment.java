/*
 * Shows the shared song list from MusicUtils in a ListView and keeps its highlighting in step with
 * the playback held by the InLuxHelper singleton. The fragment expects to sit inside a parent
 * fragment: the broadcast receiver and the adapter are set up only when getMyActivity finds the
 * parent's activity. A "MusicLoadFinish" broadcast becomes a handler message that refreshes the
 * list on the main thread. InLuxHelper calls back on position or state changes so the rows can be
 * redrawn, and tapping a row starts that song when needed and opens MusicPlayActivity.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MusicPlayActivity;
import com.ixreno.gsense.newinLux.audio.AudioUtils;
import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.audio.onMusicPlayPositionChanageListener;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.utils.MusicUtils;
import com.ixreno.gsense.newinLux.view.MusicPlayBarView;

public class LocalMusicFragment extends Fragment implements onMusicPlayPositionChanageListener {
    /**
     * The message code that asks for a list refresh; the receiver sends it and handleMessage
     * checks for it.
     */
    private static final int Refresh_music_list = 1000;
    @BindView(R.id.musiclistview)
    ListView musiclistview;
    private MusicListAdapter musicListAdapter;

    /**
     * Bound to the main looper, so RefreshMusicList, which touches the adapter, runs on the UI
     * thread whatever thread posts the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Refresh_music_list) {
                RefreshMusicList();
            }
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no action are ignored, which also keeps equals from being called on
            // null.
            if (action == null)
                return;
            if (action.equals("com.ixreno.gsense.rbq.MusicLoadFinish")) {
                // obtainMessage ties the message to this handler, so sendToTarget queues it there.
                Message message = handler.obtainMessage();
                message.what = Refresh_music_list;
                message.sendToTarget();
            }
        }
    };

    @OnItemClick(R.id.musiclistview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The AudioUtils player is stopped on every tap, before InLuxHelper is asked to play
        // anything.
        AudioUtils.getInstance().stop();

        // Playback restarts only when nothing is playing or a different row was tapped; tapping
        // the row that is already playing leaves it running and just opens the player screen.
        if (InLuxHelper.getInstance().getPlayState() != PlayState.play || InLuxHelper.getInstance().getCurrentPosition() != position) {
            InLuxHelper.getInstance().PlayAtIndex(position);
        }

        // The player screen is opened from the parent fragment's activity; without a parent
        // fragment the tap still changes playback, but no screen opens.
        FragmentActivity activity = getMyActivity();
        if (activity == null)
            return;
        Intent intent = new Intent();
        intent.setClass(activity, MusicPlayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered and the adapter built only when the fragment is nested in a
        // parent fragment; otherwise musicListAdapter stays null and every refresh path skips it.
        if (getMyActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixreno.gsense.rbq.MusicLoadFinish");
            getMyActivity().registerReceiver(broadcastReceiver, intentFilter);
            musicListAdapter = new MusicListAdapter(getActivity());
        }
        // Registered on every create, whether or not the activity was found; onDestroy unregisters
        // it.
        InLuxHelper.getInstance().registeredPositionChanageListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localfragment, container, false);
        ButterKnife.bind(this, view);
        // Passes null when onCreate found no parent activity, which leaves the list empty.
        musiclistview.setAdapter(musicListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // When the current position is -1 nothing is scrolled; otherwise the list jumps to the
            // current song's row and then scrolls smoothly onto it, and any exception is printed
            // rather than thrown out of onResume.
            if (InLuxHelper.getInstance().getCurrentPosition() != -1) {
                musiclistview.setSelection(InLuxHelper.getInstance().getCurrentPosition());
                musiclistview.smoothScrollToPosition(InLuxHelper.getInstance().getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the activity through the parent fragment instead of this fragment's own
     * getActivity, and returns null when there is no parent fragment; onCreate and onDestroy both
     * use it to pair the receiver's register and unregister calls.
     */
    public FragmentActivity getMyActivity() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getMyActivity() != null) {
            getMyActivity().unregisterReceiver(broadcastReceiver);
        }
        InLuxHelper.getInstance().unRegisteredPositionChanageListener();
    }

    /**
     * The adapter reads MusicUtils live, so notifying it is enough to show newly loaded songs.
     */
    private void RefreshMusicList() {
        if (musicListAdapter != null) {
            musicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMusicPositionChanage(int position) {
        if (musicListAdapter == null)
            return;
        musicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicStateChanage(PlayState playState) {
        if (musicListAdapter == null)
            return;
        musicListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads straight from the MusicUtils singleton on every call and keeps no copy, so its count
     * and rows always follow that list.
     */
    class MusicListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        MusicListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return MusicUtils.getInstance().getMusics().size();
        }

        @Override
        public Object getItem(int position) {
            return MusicUtils.getInstance().getMusics().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // looked up once and kept in a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.music_list_item, parent, false);
                holder = new ViewHolder();
                holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
                holder.songName = (TextView) convertView.findViewById(R.id.listView_item_songName);
                holder.singer = (TextView) convertView.findViewById(R.id.listView_item_singer);
                holder.songTime = (TextView) convertView.findViewById(R.id.listView_item_songtime);
                holder.playBarView = (MusicPlayBarView) convertView.findViewById(R.id.musicplaybar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The play bar shows only on the current row while the state is play; a current song
            // that is not playing keeps its green title but loses the bar.
            if (InLuxHelper.getInstance().getCurrentPosition() == position && InLuxHelper.getInstance().getPlayState() == PlayState.play) {
                holder.playBarView.show();
            } else {
                holder.playBarView.hide();
            }

            // Numbers are 1-based: position 0 shows "1".
            holder.num_text.setText(position + 1 + "");
            holder.songName.setText(MusicUtils.getInstance().getMusics().get(position).getName());
            if (InLuxHelper.getInstance().getCurrentPosition() == position) {
                holder.songName.setTextColor(Color.GREEN);
            } else {
                holder.songName.setTextColor(Color.WHITE);
            }

            holder.singer.setText(MusicUtils.getInstance().getMusics().get(position).getSinger());
            holder.songTime.setText(timeconvert(MusicUtils.getInstance().getMusics().get(position).getDuration()));
            return convertView;
        }

        /**
         * Formats milliseconds as minutes:seconds; for example, 200000 ms gives 200 s, which is 3
         * minutes and 20 seconds, so "3:20".
         */
        String timeconvert(int time) {
            String timestr = "";

            int seconds = time / 1000;
            int minute = seconds / 60;
            seconds = seconds % 60;

            timestr = minute + ":" + seconds;
            return timestr;
        }

        /**
         * Caches one row's child views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView num_text;
            TextView songName;//歌曲名称
            TextView singer;
            TextView songTime;//歌曲时间
            MusicPlayBarView playBarView;
        }
    }
}
