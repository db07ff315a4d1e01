/*
 * Lazily creates a single SceneUtils and builds the eight lighting scenes once, with ids 0 to 7,
 * icon resources and titles taken from string resources. Later calls to initSceneDatas only reload
 * the titles from the given Context. The scene list is static and is filled in the same order as
 * the ids. getScenes hands out that same list.
 */
package com.ixreno.gsense.newinLux.scene;

import android.content.Context;

import com.ixreno.gsense.newinLux.R;

import java.util.ArrayList;

/**
 * 场景管理
 */
public class SceneUtils {

    private static  SceneUtils instance = null;
    /**
     * Each scene is also kept in its own field so the else branch can retitle it directly, without
     * searching the list.
     */
    private MusicScene scene0;
    private ColorfulScene scene1;
    private ColorfulFlashesScene scene2;
    private RedFlashesScene scene3;
    private GreenFlashesScene scene4;
    private BlueFlashesScene scene5;
    private RGBScene scene6;
    private RGBFlashesScene scene7;


    //场景列表
    private static ArrayList<SceneObject> scenes = new ArrayList<SceneObject>();

    private SceneUtils(){

    }

    /**
     * The instance is created on the first call. The scene list is static, so it is shared apart
     * from the instance.
     */
    public static SceneUtils getInstance(){
        if(instance == null){
            instance = new SceneUtils();
        }
        return instance;
    }

    public void initSceneDatas(Context ctx){
        // The emptiness of the static list decides between the first build and a retitle, so a
        // second call adds no duplicate scenes.
        if(scenes.isEmpty()){
            // Titles are copied as Strings at creation time, so they do not follow resource
            // changes on their own; the else branch reloads them.
            scene0 = new MusicScene(0,R.drawable.musicr,ctx.getText(R.string.musicRhythm).toString());
            scene1 = new ColorfulScene(1,R.drawable.colorfuls,ctx.getText(R.string.colorfulGradient).toString());
            scene2 = new ColorfulFlashesScene(2,R.drawable.colorbrend,ctx.getText(R.string.colorfulBreathing).toString());
            scene3 = new RedFlashesScene(3,R.drawable.red,ctx.getText(R.string.RedBreath).toString());
            scene4 = new GreenFlashesScene(4,R.drawable.mode2,ctx.getText(R.string.GreenBreath).toString());
            scene5 = new BlueFlashesScene(5,R.drawable.mode3,ctx.getText(R.string.BlueBreath).toString());
            scene6 = new RGBScene(6,R.drawable.tcolorgradient,ctx.getText(R.string.Three_Color_Gradient).toString());
            scene7 = new RGBFlashesScene(7,R.drawable.rrcolorbrend,ctx.getText(R.string.Three_Color_Breath).toString());
            // Adding the scenes in id order makes each scene's list index equal its id; for
            // example, getScenes().get(3) is the red flashing scene.
            scenes.add(scene0);
            scenes.add(scene1);
            scenes.add(scene2);
            scenes.add(scene3);
            scenes.add(scene4);
            scenes.add(scene5);
            scenes.add(scene6);
            scenes.add(scene7);
        }else{
            // 已初始化时只刷新标题（如语言切换）
            if(scene0!=null){
                scene0.setTitle(ctx.getText(R.string.musicRhythm).toString());
            }
            if(scene1!=null){
                scene1.setTitle(ctx.getText(R.string.colorfulGradient).toString());
            }
            if(scene2!=null){
                scene2.setTitle(ctx.getText(R.string.colorfulBreathing).toString());
            }
            if(scene3!=null){
                scene3.setTitle(ctx.getText(R.string.RedBreath).toString());
            }
            if(scene4!=null){
                scene4.setTitle(ctx.getText(R.string.GreenBreath).toString());
            }
            if(scene5!=null){
                scene5.setTitle(ctx.getText(R.string.BlueBreath).toString());
            }
            if(scene6!=null){
                scene6.setTitle(ctx.getText(R.string.Three_Color_Gradient).toString());
            }
            if(scene7!=null){
                scene7.setTitle(ctx.getText(R.string.Three_Color_Breath).toString());
            }
        }
    }

    /**
     * Returns the static list itself rather than a copy. A caller that adds or removes items
     * changes it for every user and also affects the emptiness check in initSceneDatas.
     */
    public ArrayList<SceneObject> getScenes() {
        return scenes;
    }
}
