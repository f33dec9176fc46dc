package studio.quavatro;

import android.animation.TypeEvaluator;

/**
 * Counts whole points from the start value to the end value.
 */
final class ScoreEvaluator implements TypeEvaluator<Integer> {

    ScoreEvaluator(ScoreDialog dialog) {
    }

    @Override
    public final Integer evaluate(float fraction, Integer start, Integer end) {
        return Math.round(start + (end - start) * fraction);
    }
}
