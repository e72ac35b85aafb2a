package com.dorvinia.Couplephotoseditor.model;

/**
 * A thumbnail shown in a strip and the drawable it applies: a frame or a background.
 */
public class FrameModel {
    private final int thumbId;
    private final int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
