/*
 * Starts the service's already prepared MediaRecorder on whatever thread runs it. It then reports
 * back through the service's callbacks: success marks recording started, and failure moves on to
 * the next audio source.
 */
package com.app.autocallrecorder.services;

class StartRecorderRunnable implements Runnable{
    private CallRecordService callRecordService;
    public StartRecorderRunnable(CallRecordService recordService) {
            this.callRecordService = recordService;
    }
    @Override public void run() {
        try {
            CallRecordService.getMediaRecorder(callRecordService).start();
            callRecordService.onRecordingStarted();
        } catch (Exception e) {
            e.printStackTrace();
            callRecordService.onRecordingFailed();
        }
    }
}
