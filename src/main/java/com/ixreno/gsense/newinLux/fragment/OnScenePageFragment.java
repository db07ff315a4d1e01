/*
 * Shows the shared SceneUtils scene list in a grid. onCreate loads the scene data through the host
 * MainActivity, registers this fragment for scene-status callbacks and builds the adapter, and
 * onCreateView binds the views and attaches that adapter. Tapping a scene toggles it and unchecks
 * all others. disAllChecked clears every scene. Both refresh the grid, and each row takes its
 * image, title and colour straight from the SceneUtils list.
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
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.intface.OnSceneStatusChangeListener;
import com.ixreno.gsense.newinLux.scene.SceneObject;
import com.ixreno.gsense.newinLux.scene.SceneUtils;

import java.util.ArrayList;

public class OnScenePageFragment extends Fragment implements OnSceneStatusChangeListener{
    public static final String  TAG="OnScenePageFragment";
    @BindView(R.id.scenegridview)
    GridView scenegridview;
    private  SceneAdapter adapter;
    @OnItemClick(R.id.scenegridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // position indexes the SceneUtils list directly, which matches the rows because getView
        // reads that same list by position.
        ParserScene(SceneUtils.getInstance().getScenes().get(position));
    }

    @OnClick(R.id.connectLayout)
    public void onClick(View view){
        // Unlike getMainActivity, this casts directly. It returns early only when getActivity is
        // null, meaning the fragment is detached.
        MainActivity mainActivity=(MainActivity)getActivity();
        if(mainActivity==null)return;
        mainActivity.toggleDrawerLayout();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       MainActivity mainActivity=getMainActivity();
        // If the host is not a MainActivity, no data is loaded, no listener is registered and
        // adapter stays null, so the grid stays empty.
        if(mainActivity!=null) {
            SceneUtils.getInstance().initSceneDatas(mainActivity);
            mainActivity.setOnSceneStatusChangeListener(this);
            adapter = new SceneAdapter(mainActivity, SceneUtils.getInstance().getScenes());
        }
    }
    private  MainActivity getMainActivity(){
        FragmentActivity activity=getActivity();
        if(activity instanceof MainActivity){
            return (MainActivity) activity;
        }
        return  null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.scenefragment,container, false);
        ButterKnife.bind(this, view);
        // onCreate runs before onCreateView, so adapter is already set here unless the host was
        // not a MainActivity.
        if(adapter!=null) scenegridview.setAdapter(adapter);
        return  view;
    }
    private void ParserScene(SceneObject object){
        // Flips the tapped scene. For example, tapping a checked scene unchecks it, and after the
        // loop no scene is checked.
        if(!object.isChecked()){
            object.setChecked(true);
        }else{
            object.setChecked(false);
        }

        //如果当前被按下获取其他的被按下的就不可用
        for(int i=0; i<SceneUtils.getInstance().getScenes().size(); i++){
                // Every entry not equal to the tapped object is forced off, so tapping scene 2
                // while scene 0 is checked leaves only scene 2 checked.
                if(!object.equals(SceneUtils.getInstance().getScenes().get(i))){
                    SceneUtils.getInstance().getScenes().get(i).setChecked(false);
                }
        }
        // Redraws the rows so each title colour matches its new checked state.
        if(adapter!=null) adapter.notifyDataSetChanged();
    }
    @Override
    public void disAllChecked() {
        for(int j=0; j<SceneUtils.getInstance().getScenes().size(); j++){
            SceneObject object=SceneUtils.getInstance().getScenes().get(j);
            if(object.isChecked()){
                object.setChecked(false);
            }
        }
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    /**
     * Stored as a row's tag so that a recycled row reuses its image and title views without
     * calling findViewById again.
     */
    class  ViewHolder{
        ImageView imageView;
        TextView textView;

    }
    class SceneAdapter extends BaseAdapter{

        LayoutInflater layoutInflater;
        ArrayList<SceneObject> mScenes;
        SceneAdapter(Context context,ArrayList<SceneObject> scenes){
            layoutInflater=LayoutInflater.from(context);
            // Keeps the list reference for getCount and getItem, while getView reads SceneUtils
            // directly.
            mScenes=scenes;
        }
        @Override
        public int getCount() {
            return mScenes.size();
        }

        @Override
        public Object getItem(int i) {
            return mScenes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // A row's id is simply its position.
            return i;
        }

        @Override
        public View getView(int position, View view1, ViewGroup viewGroup) {
            View view;
            ViewHolder holder=null;
            // A null convertView means there is no recycled row, so a new row is inflated and its
            // holder is stored as the tag.
            if (view1 == null) {
                holder=new ViewHolder();
                view = layoutInflater.inflate(R.layout.scenepageitem, viewGroup, false);
                holder.imageView = (ImageView) view.findViewById(R.id.sceneimage);
                holder.textView = (TextView) view.findViewById(R.id.scenetitle);
                view.setTag(holder);
            }else{
                holder=(ViewHolder)view1.getTag();
                view=view1;
            }
            holder.imageView.setImageResource(SceneUtils.getInstance().getScenes().get(position).getImageId());
            holder.textView.setText(SceneUtils.getInstance().getScenes().get(position).getTitle());
            // Colouring is skipped while the fragment is detached and getActivity is null. A
            // checked scene gets green300 and every other scene gets white.
            if(getActivity()!=null){
                if(SceneUtils.getInstance().getScenes().get(position).isChecked()) holder.textView.setTextColor(getActivity().getResources().getColor(R.color.green300));
                else holder.textView.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
            return view;
        }
    }
}
