/*
 * Runs a camera QR-code scanner that hands its first non-empty reading back to the caller. The
 * camera opens only once the preview surface exists: onResume opens it directly if surfaceCreated
 * already ran, and otherwise waits for that callback. initCamera then builds a
 * CaptureActivityHandler, and onPause quits that handler and closes the camera, so each resume
 * starts a fresh one. A decoded result reaches handleDecode, which beeps and vibrates, then
 * finishes with result code 100 and the text under "qr_code". The beep player is created on resume
 * and released only in onDestroy.
 */
package com.synono.member.device;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.zxing.camera.CameraManager;
import com.synono.member.zxing.decoding.CaptureActivityHandler;
import com.synono.member.zxing.decoding.InactivityTimer;
import com.synono.member.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.util.AbToastUtil;

/**
 * 二维码扫描Activity，扫描结果以"qr_code"返回给调用方。
 */
public class ScanActivity extends AbActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static String TAG = "ScanActivity";
    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera straight
     * away when the surface outlived a pause.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;

    /**
     * Null until the camera opens and again after onPause; getHandler returns this field as it
     * stands.
     */
    private CaptureActivityHandler captureHandler;

    private ViewfinderView viewfinderView;

    /**
     * Reset on every resume: vibrate is always true, and playBeep is false whenever the ringer
     * mode is silent or vibrate.
     */
    private boolean vibrate, playBeep;

    private MediaPlayer mediaPlayer;

    private MyApplication application;

    private Context context;

    /**
     * Rewinds the player after each beep so the next start() plays the sound from its beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_device_add_scan);
        application = (MyApplication) abApplication;
        context = this;

        ButterKnife.bind(this);
        initStrings();

        // CameraManager is initialized with the application object before any openCamera call goes
        // through CameraManager.get().
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        ivClose.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // With no surface yet, the activity waits for surfaceCreated, which opens the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both decoding hints are cleared on each resume and passed as null to the next
        // CaptureActivityHandler.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Called after playBeep is decided, so no player is built while the phone is silenced.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        // The camera is closed even when no handler existed, such as when opening it had failed.
        CameraManager.get().closeCamera();// 关闭摄像头
    }

    @Override
    protected void onDestroy() {
        // The timer shuts down before the player is released and before the superclass teardown.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Any decoded result, empty or not, counts as activity for the timer and triggers the beep and
     * vibration; only non-empty text ends the screen.
     */
    public void handleDecode(Result result) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        // On empty text the screen stays open and shows a toast.
        if (resultString.equals("")) {
            AbToastUtil.showToast(context, "Scan failed!");
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("qr_code", resultString);
            // Callers read result code 100, not RESULT_OK, with the text under "qr_code".
            this.setResult(100, resultIntent);
            finish();
        }
    }

    /**
     * Opens the camera on the given surface. An IOException or RuntimeException returns before any
     * handler is created, so no decoding starts and no message is shown.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
        	//打开摄像头
            CameraManager.get().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check stops a repeated surface callback or resume from creating a second
        // handler while one is active.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if the surface is reported created again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is closed in onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Builds the player once per activity instance from the raw beep resource at 10 percent
     * volume. If setting the source or preparing throws IOException, the player is dropped and
     * later scans stay silent.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The hardware volume keys then adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    // --------------- Begin Locale Text ---------------------
    private String title = "扫描二维码";
    private String description = "";
    private String bindText = "绑定";
    private String hintText = "请输入产品序列号";

    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * With language "en", three of the four locale strings switch to English; hintText stays
     * Chinese.
     */
    private void initStrings() {
        if (application.language.equals("en")) {
            title = "QR Code Scan";
            description = "Align the QR Code within the frame to scan";
            bindText = "Add";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    // --------------- End Locale Text ---------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press shuts down the inactivity timer, before the back key is checked; back then
        // finishes, and the event still goes to the superclass.
        inactivityTimer.shutdown();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
