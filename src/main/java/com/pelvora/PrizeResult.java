/*
 * Pairs a fetched prize drawable with the TobeQuiz screen that requested it.
 */
package com.pelvora;

import android.graphics.drawable.Drawable;

/** プライズ画像の保持クラス */
class PrizeResult {
    Drawable d;
    final TobeQuiz quiz;

    PrizeResult(TobeQuiz quiz) {
        this.quiz = quiz;
    }
}
