package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech cloud's recognizer. There is no microphone or cloud: a run says which
 * words were heard with speak(), and stopListening hands them to the listener one result piece
 * each, in dictation result JSON; nothing heard gives onError.
 */
public class SpeechRecognizer {
	private static final List<String> heard = new ArrayList<String>();
	private final Map<String, String> params = new HashMap<String, String>();
	private RecognizerListener listener;

	/** The player's part: the words the next session hears. */
	public static void speak(String... words) {
		heard.clear();
		for (String word : words) {
			heard.add(word);
		}
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		if (initListener != null) {
			initListener.onInit(0);
		}
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startListening(RecognizerListener listener) {
		this.listener = listener;
		listener.onBeginOfSpeech();
		return 0;
	}

	public void stopListening() {
		if (listener == null) {
			return;
		}
		RecognizerListener l = listener;
		listener = null;
		l.onEndOfSpeech();
		if (heard.isEmpty()) {
			l.onError(new SpeechError(SpeechError.NO_MATCH));
			return;
		}
		for (int i = 0; i < heard.size(); i++) {
			boolean last = i == heard.size() - 1;
			l.onResult(new RecognizerResult(piece(i + 1, heard.get(i), last)), last);
		}
		heard.clear();
	}

	public void cancel() {
		listener = null;
	}

	private static String piece(int sn, String word, boolean last) {
		try {
			JSONObject w = new JSONObject().put("w", word).put("sc", 0);
			JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
			return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
