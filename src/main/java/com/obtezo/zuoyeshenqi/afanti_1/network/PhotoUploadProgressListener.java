/*
 * Turns bytes written during a photo upload into a progress value scaled to 0–95 of the task's
 * totalLength, then publishes it through the task.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

class PhotoUploadProgressListener implements ProgressListener {
    final ChangeUserPhotoTask task;

    PhotoUploadProgressListener(ChangeUserPhotoTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long num) {
        // For example, 500 of 1000 bytes gives 0.5 × 95 = 47.5, which is truncated to 47.
        int progress = (int) ((num / (float) task.totalLength) * 95);
        task.publishUploadProgress(progress);
    }

}
