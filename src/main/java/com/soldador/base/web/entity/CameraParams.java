package com.soldador.base.web.entity;

import com.soldador.base.permission.PermissionScene;
import com.soldador.base.web.view.CropImageView;

import java.io.Serializable;

/**
 * What the photo picker is asked for (one picture or several, cropped or not, to which shape) and,
 * on its way back, the picture it made. The two scenes are the permission scenes for picking from
 * the pictures and for the camera.
 */
public class CameraParams implements Serializable {

    private PermissionScene attachmentScene;
    private PermissionScene cameraScene;
    private boolean single_mode;
    private boolean croper_image;
    private CropImageView.CropMode cropMode;
    private String curImagePath;

    public CameraParams(PermissionScene attachmentScene, PermissionScene cameraScene) {
        this.attachmentScene = attachmentScene;
        this.cameraScene = cameraScene;
    }

    public PermissionScene getAttachmentScene() {
        return attachmentScene;
    }

    public PermissionScene getCameraScene() {
        return cameraScene;
    }

    public boolean getSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public boolean getCroper_image() {
        return croper_image;
    }

    public void setCroper_image(boolean croper_image) {
        this.croper_image = croper_image;
    }

    public CropImageView.CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropImageView.CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public String getCurImagePath() {
        return curImagePath;
    }

    public void setCurImagePath(String curImagePath) {
        this.curImagePath = curImagePath;
    }
}
