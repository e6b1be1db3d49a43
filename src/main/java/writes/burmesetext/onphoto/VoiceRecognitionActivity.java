/*
 * Has no layout of its own and launches the system speech recognizer at once, in free-form mode,
 * using the language from the SpeechLng extra. It copies the top result into
 * FontText_Activity.speechResult and finishes with RESULT_OK. If recognition fails, is cancelled
 * or returns no results, it finishes with RESULT_CANCELED.
 */
package writes.burmesetext.onphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

public class VoiceRecognitionActivity extends Activity {
    private static final int SPEECH_REQUEST = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getIntent().getStringExtra("SpeechLng"));
        startActivityForResult(intent, SPEECH_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SPEECH_REQUEST) {
            return;
        }
        ArrayList<String> results = data == null ? null
                : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (resultCode == RESULT_OK && results != null && !results.isEmpty()) {
            // Only the first match, the recognizer's most confident one, is kept.
            FontText_Activity.speechResult = results.get(0);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
