/*
 * Base of every scene. A scene starts and stops only through setChecked, which first compares the
 * new value with the stored flag. For example, setChecked(true) twice calls startScene once, and a
 * later setChecked(false) calls stopScene once. The flag is stored before startScene or stopScene
 * runs, so those methods already see the new isChecked value. TAG holds the concrete subclass's
 * simple name.
 */
package com.ixreno.gsense.newinLux.scene;

/**
 * 场景基类：id、图标、标题和选中状态。
 * 选中即开启场景（startScene），取消选中即停止（stopScene）；状态没有变化时什么也不做。
 * 子类用自己的 Handler 定时 post 自身（run）来驱动灯光，stopScene 移除它。
 */
public abstract class SceneObject implements Runnable {
    public final String TAG = getClass().getSimpleName();
    private int id;
    private int imageId;
    private String title;
    private boolean checked = false;

    public SceneObject(int id, int imageId, String title) {
        this.id = id;
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (checked) {
            startScene();
        } else {
            stopScene();
        }
    }

    /** 开启场景 */
    protected abstract void startScene();

    /** 停止场景 */
    protected abstract void stopScene();

    /**
     * 子类每一步的公共部分：基类没有要做的事。
     */
    @Override
    public void run() {
    }
}
