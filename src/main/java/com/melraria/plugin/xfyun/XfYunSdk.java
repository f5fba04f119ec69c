/*
 * Turns speech into text with the com.iflytek.cloud recognizer and can also play Base64 WAV audio.
 * u7Init must run first: it builds filePath and creates mIat, which setParam, start, stop and
 * cancel use. start clears the session state, reapplies setParam and listens through
 * mRecognizerListener; each partial result passes through printResult into mIatResults, and the
 * last one joins them in order. The final text or any recognizer error reaches the game as one
 * JSON string from callBackToGame.
 */
package com.melraria.plugin.xfyun;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.melraria.core.MelraRia;
import com.melraria.core.base.ISpeech;
import com.melraria.core.platform.U7Code;
import com.melraria.util.JsonParser;
import com.melraria.util.MelraRiaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech-to-text plugin. start() records to filePath, and the joined text is reported back through
 * MelraRia result code U7Code.SDK_XFYUN_SPEECH.
 */
public class XfYunSdk implements ISpeech {
    private Activity context;
    //语音识别对象
    private SpeechRecognizer mIat;
    /**
     * Set by start and echoed back in each callback as audioName.
     */
    private String audioName = null;
    private String filePath = null;
    private byte[] audioBytes;
    /**
     * Keyed by sn; insertion order lets the final join rebuild the sentence, and a repeated sn
     * replaces its text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 用HashMap存储听写结果
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * 将识别结果通过U7Sdk回调方式交给游戏
     */
    private void callBackToGame(int errorCode, String audioTxt) {
        // errorCode is 0 on success and the SpeechError code otherwise; audioData is always blank.
        // E.g. after start("q1") a finished session sends errorCode 0, audioName "q1" and the
        // joined text.
        JSONObject map = new JSONObject();
        try {
            map.put("errorCode", errorCode);
            // If audioName is null, put drops the key instead of storing null.
            map.put("audioName", audioName);
            map.put("audioTxt", audioTxt);
            map.put("audioData", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MelraRia.getInstance().onResult(U7Code.SDK_XFYUN_SPEECH, map.toString());
    }
    /**
     * Null listener.
     */
    private InitListener mInitListener = new InitListener() {

        public void onInit(int code) {
        }
    };
    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        public void onBeginOfSpeech() {
            MelraRiaLog.i("", "onBeginOfSpeech");
        }
        // A failed session reports its error code with no text.
        public void onError(SpeechError error) {
            MelraRiaLog.i("", "onError:" + error.getErrorCode());
            callBackToGame(error.getErrorCode(), "");
        }
        public void onEndOfSpeech() {
            MelraRiaLog.i("", "onEndOfSpeech");
        }
        // Every partial result is stored first; only the call with isLast set joins and reports,
        // e.g. sn 1 "ni" then sn 2 "hao" sends "nihao".
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            if (isLast) {
                // 最后的结果
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }
                MelraRiaLog.i("onResult", resultBuffer.toString());
                callBackToGame(0, resultBuffer.toString());
            }
        }
        public void onVolumeChanged(int volume, byte[] data) {

        }
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Prints nothing: it stores the parsed text in mIatResults under the sn read from the same
     * result JSON.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            // On a parse failure sn stays null, so the text is stored under the null key.
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

    }


    public void cancel() {
        mIat.cancel();
    }

    /**
     * Writes the decoded audio to a temporary file and plays it, returning once playback starts;
     * an IOException is only logged.
     */
    public void playWav(String audio) {
        try {
            byte[] audioData = Base64.decode(audio,Base64.DEFAULT);
            File file = File.createTempFile("itatest", "wav", Environment.getExternalStorageDirectory());
            file.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(audioData);
            fos.close();

            MediaPlayer player = new MediaPlayer();
            FileInputStream fis = new FileInputStream(file);
            // The descriptor is only needed during setDataSource, so the stream can be closed
            // before prepare.
            player.setDataSource(fis.getFD());
            fis.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        mIat.setParameter("engine_type", "cloud");
        // printResult parses results as JSON, so this must stay json.
        mIat.setParameter("result_type", "json");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("speech_timeout", "8000");//录音最长保持8秒
        mIat.setParameter("vad_bos", "2000");//人声前最多保持2秒无声音
        mIat.setParameter("vad_eos", "1000");//人声后最多保持1秒无声音
        mIat.setParameter("asr_ptt", "0");
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", filePath);
    }

    /**
     * 开始听写
     *
     * @param audioName
     */
    @Override
    public void start(String audioName) {
        this.audioName = audioName;
        // Cleared so text from an earlier session does not join into this one.
        mIatResults.clear();
        audioBytes = null;
        setParam();
        mIat.startListening(mRecognizerListener);
    }

    @Override
    public void stop() {
        mIat.stopListening();
    }

    @Override
    public void u7Init(Activity context, Bundle savedInstanceState) {
        this.context = context;
        // e.g. package com.example.game gives <external
        // storage>/Android/data/com.example.game/files/game/itatemp.wav.
        filePath = Environment.getExternalStorageDirectory()+"/Android/data/"+ context.getPackageName() +"/files/game/itatemp.wav";
        MelraRiaLog.i("path",filePath);
        SpeechUtility.createUtility(context, "appid=APP_ID_PLACEHOLDER");
        // 1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        mIat = SpeechRecognizer.createRecognizer(this.context, mInitListener);

    }

}
