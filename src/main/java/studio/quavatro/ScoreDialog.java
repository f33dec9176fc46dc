/*
 * Fills a caller-supplied dialog with the score layout, picks a background by the app's language
 * code, counts the score up with an animator and wires the close button. The method never calls
 * show, so the caller shows the dialog afterwards. A separate static helper runs a Callable with
 * StrictMode's thread policy relaxed.
 */
package studio.quavatro;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.data.AppUtils;

public class ScoreDialog {
    private LinearLayout background;
    private LinearLayout closeButton;
    private TextView description;
    TextView scoreView;

    /**
     * Saves the current thread policy, runs the callable under LAX, and restores the saved policy
     * in finally so it is back even on failure; any Throwable yields null, so null can mean either
     * a failure or a null result.
     */
    public static <T> T callInLaxPolicy(Callable<T> callable) {
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        try {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
            return callable.call();
        } catch (Throwable th) {
            return null;
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    public final void showScoreDialog(Context context, Dialog dialog, int score, String text) {
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_score);
        closeButton = (LinearLayout) dialog.findViewById(R.id.btnClose);
        description = (TextView) dialog.findViewById(R.id.txtDes);
        scoreView = (TextView) dialog.findViewById(R.id.txtScore);
        background = (LinearLayout) dialog.findViewById(R.id.bgScore);
        // Only the codes in, tl and vi get their own background; any other code, such as en, falls
        // to the default drawable.
        String languageCode = AppUtils.getLanguageCode(context);
        if (languageCode.equals("in")) {
            background.setBackgroundResource(R.drawable.bg_popup_score_in);
        } else if (languageCode.equals("tl")) {
            background.setBackgroundResource(R.drawable.bg_popup_score_tl);
        } else if (languageCode.equals("vi")) {
            background.setBackgroundResource(R.drawable.bg_popup_score);
        } else {
            background.setBackgroundResource(R.drawable.bg_popup_score_default);
        }
        // Counts the score up from 0 to the final value
        ValueAnimator valueAnimator = new ValueAnimator();
        // Animates from 0 to the final score over 1000 ms.
        valueAnimator.setObjectValues(0, score);
        // Both the listener and the evaluator get this instance; scoreView is package-visible, so
        // classes in this package can reach it.
        valueAnimator.addUpdateListener(new ScoreUpdateListener(this));
        valueAnimator.setEvaluator(new ScoreEvaluator(this));
        valueAnimator.setDuration(1000);
        valueAnimator.start();
        description.setText(text);
        dialog.setCancelable(true);
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton.setOnClickListener(new CloseDialogListener(this, dialog));
    }
}
