/*
 * Reads UHF RFID tags through the vendor UHF service and reports each newly seen tag EPC to the
 * analyze callback as a scan result. onStart obtains the service, registers an inventory listener
 * and builds a one-stream beep pool; onResume opens the device and starts continuous inventory,
 * and onPause stops it. The listener forwards tag data and failure statuses to a Handler, which
 * dedupes EPCs in selectMap, beeps and hands the text to setReult. Results containing a percent
 * sign are URL-decoded first.
 */
package com.alvavia.hardware.scan.fragment;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.R;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;
import com.speedata.libuhf.IUHFService;
import com.speedata.libuhf.UHFManager;
import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;
import com.speedata.libuhf.utils.ErrorStatus;

import java.util.HashMap;
import java.util.Map;

public class ST55UhfFragment extends BaseSacnCodeFragment {

    /**
     * Kept across stop and start cycles; initUhf fetches it only while it is null.
     */
    private IUHFService iuhfService;
    private SoundPool soundPool;
    private int soundId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private CodeUtils.AnalyzeCallback analyzeCallback;
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback=analyzeCallback;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_scanning_uhf,null);
    }
    //已识别的标签
    private Map<String, String> selectMap =new HashMap<>();

    @Override
    public void onStart() {
        super.onStart();
        initUhf();
        initSoundPool();
    }

    /**
     * Holds only the delayed startUhf posted in onResume.
     */
    private Handler myHandler=new Handler();
    @Override
    public void onResume() {
        super.onResume();
        // The reader starts 300 ms after resume instead of inline, and onPause stops it and drops
        // a start not yet run, so each resume/pause pair opens and closes the device.
        myHandler.postDelayed(()->startUhf(),300);
    }
    @Override
    public void onPause() {
        super.onPause();
        myHandler.removeCallbacksAndMessages(null);
        stopUhf();
    }

    /**
     * The sound pool made in onStart is released here; the next onStart makes a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        soundPool.release();
    }


    /**
     * On the first call it fetches the service and waits 100 ms; on later calls, after the
     * fragment restarts, it reuses the service and waits 1000 ms. Both sleeps block the calling
     * thread, the main thread when called from onStart. It then registers the inventory listener
     * again.
     */
    private void initUhf() {
        if(iuhfService==null){
            try {
                iuhfService = UHFManager.getUHFService(getContext().getApplicationContext());
                LogUtils.d( "iuhfService初始化: " + iuhfService);
            } catch (Exception e) {
                // A missing module shows a toast and leaves iuhfService null, so startUhf and
                // stopUhf then do nothing.
                e.printStackTrace();
                ToastUtils.showLong("UHF 模块不存在");
                LogUtils.d( "iuhfService初始化: 失败"+e.getMessage());
                return;
            }
            if (iuhfService == null) {
                return;
            }
            SystemClock.sleep(100);
        }else {
            SystemClock.sleep(1000);
        }

        if(iuhfService!=null) {
            iuhfService.setOnInventoryListener(new OnSpdInventoryListener() {
                @Override
                public void getInventoryData(SpdInventoryData data) {
                    Log.d("UHFService", "回调");
                    if (data != null && data.epc != null && data.epc.length() != 0) {
                        // This is only an early skip; the deciding check and insert happen in
                        // handleMessage, because several reads of one EPC can be queued before the
                        // first is handled.
                        if (selectMap.containsKey(data.epc)) {
                            return;
                        }
                        handler.sendMessage(handler.obtainMessage(1, data));
                    }
                }

                @Override
                public void onInventoryStatus(int status) {
                    // Throttles failure toasts: with failCount starting at 0 the 1st failure is
                    // shown, the counter resets to 0 and becomes 1, so the next shown failure is
                    // the 100th, then the 199th, one every 99 failures.
                    if (failCount % 99 == 0) {
                        handler.sendMessage(handler.obtainMessage(-1, status));
                        failCount = 0;
                    }
                    Log.d("UHFService", "盘点失败" + status);
                    failCount++;
                    // Each status callback restarts inventory, so reading goes on after a failure
                    // until onPause stops it.
                    iuhfService.inventoryStart();
                }
            });
        }
    }


    private int failCount;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //盘点到标签—通知
                    SpdInventoryData data = (SpdInventoryData) msg.obj;
                    // selectMap only gains entries, so each EPC reaches the callback at most once
                    // for this fragment instance, even across pause and resume.
                    if (!selectMap.containsKey(data.epc)) {
                        selectMap.put(data.epc, "");
                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                        setReult(data.epc);
                    }
                    break;
                case -1:
                    //盘点失败
                    int status = (int) msg.obj;
                    ToastUtils.showShort(ErrorStatus.getErrorStatus(getContext(), status));
                    break;
                case 5:
                    stopUhf();
                    break;
            }

        }
    };


    /**
     * 初始化铃声
     */
    public void initSoundPool() {
        // With one stream, a new beep can stop one that is still playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以后的新方法
            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        } else { // 5.0之前的老方法
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // soundId is played by handleMessage whenever a new EPC arrives.
        soundId = soundPool.load(getActivity(), R.raw.beep, 0);
    }



    /**
     * Without a callback the result is dropped; empty content reports failure; otherwise text
     * containing a percent sign is URL-decoded, so A%20B becomes A B, and it is passed with null
     * as the first argument.
     */
    private void setReult(String content) {
        if(analyzeCallback!=null){
            if(StringUtils.isEmpty(content)){
                analyzeCallback.onAnalyzeFailed();
            }else {
                if(content.contains("%")){
                    content=EncodeUtils.urlDecode(content);
                }
                analyzeCallback.onAnalyzeSuccess(null, content);
            }
        }
    }




    /**
     * Does nothing if the service was never obtained; otherwise opens the module, applies the
     * inventory mode and antenna power values, and starts looping inventory whose results arrive
     * through the listener set in initUhf.
     */
    private void startUhf() {
        if(iuhfService==null){
            return;
        }
        iuhfService.openDev(); // 打开模块
        iuhfService.setInvMode(2, 0, 50);
        iuhfService.setAntennaPower(5);
        iuhfService.inventoryStart();// 循环盘点
    }

    /**
     * Stops inventory before closing the device, the reverse of startUhf.
     */
    private void stopUhf() {
        if(iuhfService==null){
            return;
        }
        iuhfService.inventoryStop();
        iuhfService.closeDev();
    }
}
