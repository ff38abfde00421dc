/*
 * Reads the typed feedback when Send is tapped, refuses blank text with a toast, and otherwise
 * wraps the text in a JSON object under StatsManager.KEY_CONTENT and sends it as the feedback
 * event. The dialog closes after a send or on Cancel, and stays open after a refusal.
 */
package app.booster.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.app.booster.R;

import org.json.JSONException;
import org.json.JSONObject;

/** The drawer's feedback: the user's text goes out as the stats feedback event; an empty text is refused. */
public class FeedbackDialog extends Dialog
{
    public FeedbackDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        EditText textView = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_feedback_send).setOnClickListener(v ->
        {
            // Trimming first means text made only of spaces or line breaks counts as empty and is
            // refused.
            String text = textView.getText().toString().trim();
            if (TextUtils.isEmpty(text))
            {
                Toast.makeText(getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject();
            try
            {
                json.put(StatsManager.KEY_CONTENT, text);
            }
            catch (JSONException e)
            {
                // put declares a checked exception; it is rethrown unchecked so that no event goes
                // out half-built.
                throw new IllegalStateException(e);
            }
            // The send is not awaited: the thanks toast and the dismiss follow at once, whatever
            // the send's outcome.
            StatsManager.getInstance(getContext()).sendJson(StatsManager.EVENT_FEEDBACK_SEND, json);
            Toast.makeText(getContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            dismiss();
        });
    }
}
