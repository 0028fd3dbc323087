/*
 * Dialog callback for discarding a recording. Only the Ok button acts; any other button leaves the
 * file, the durations and the state as they were.
 */
package com.lorrorex.courser.view.widget;

/**
 * 确认删除录音：删除文件，回到初始状态并通知监听
 */
class DeleteConfirmListener implements CustomDialog.CustomDialogListener {

    final VoiceRecorderView recorderView;

    DeleteConfirmListener(VoiceRecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            // The path is read before deleteRecordFile runs, so the listener receives the path of
            // the file that was just discarded.
            String path = recorderView.voiceFilePath;
            recorderView.deleteRecordFile();
            recorderView.totalDuration = 0;
            recorderView.playPosition = 0;
            recorderView.setState(VoiceRecorderView.RecordState.Init);
            if (recorderView.listener != null) {
                recorderView.listener.onRecordDiscarded(path);
            }
        }
    }
}
