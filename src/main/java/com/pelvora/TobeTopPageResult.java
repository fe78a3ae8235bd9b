/*
 * Holds a Drawable produced by background work together with its TobeTopPage.
 */
package com.pelvora;

import android.graphics.drawable.Drawable;

/**
 * 結果クラス
 * スレッド処理の結果のDrawableを保持する
 *
 */
class TobeTopPageResult {
    final TobeTopPage topPage;

    TobeTopPageResult(TobeTopPage topPage) {
        this.topPage = topPage;
    }

    Drawable drawable;
}
