/*
 * Writes each value of the score animation into ScoreDialog's scoreView as text, so the shown
 * number steps along with the animator.
 */
package studio.quavatro;

import android.animation.ValueAnimator;

/**
 * Shows each value of the score animation.
 */
final class ScoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ScoreDialog dialog;

    ScoreUpdateListener(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        dialog.scoreView.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
