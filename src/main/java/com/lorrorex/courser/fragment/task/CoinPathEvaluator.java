/*
 * Computes the coin position for each animation fraction; x and y depend only on the fraction and
 * the constructor values, not on the start and end points passed to evaluate.
 */
package com.lorrorex.courser.fragment.task;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 金币飞行轨迹：从点击的任务处飞向钱包，横向匀速，纵向沿两段在 (middleX, middleY) 相接的抛物线。
 * 靠近起点一段用 a1，靠近钱包一段用 a2。
 */
class CoinPathEvaluator implements TypeEvaluator<PointF> {
    final MyTaskFragment fragment;
    final float destX;
    final float originX;
    final float coinOffset;
    final float a1;
    final float middleX;
    final float middleY;
    final float a2;

    CoinPathEvaluator(MyTaskFragment fragment, float destX, float originX, float coinOffset, float a1,
                      float middleX, float middleY, float a2) {
        this.fragment = fragment;
        this.destX = destX;
        this.originX = originX;
        this.coinOffset = coinOffset;
        this.a1 = a1;
        this.middleX = middleX;
        this.middleY = middleY;
        this.a2 = a2;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float endX = originX + coinOffset;
        // x moves linearly from destX at fraction 0 to originX + coinOffset at fraction 1.
        float x = destX + (endX - destX) * fraction;
        // a1 is used while x lies on destX's side of middleX, and a2 at or beyond it. For example,
        // with destX 100 and middleX 250, x 260 picks a2; a2 of 0.002 with middleY 50 then gives y
        // 50.2.
        float a = (x - middleX) * (destX - middleX) > 0 ? a1 : a2;
        float y = (float) (a * Math.pow(x - middleX, 2) + middleY);
        return new PointF(x, y);
    }
}
