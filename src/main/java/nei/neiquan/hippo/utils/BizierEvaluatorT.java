/*
 * Computes points on a quadratic Bezier curve between an animation's start and end points, bent
 * toward the control point given at construction.
 */
package nei.neiquan.hippo.utils;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 *
 * 动画的属性估值器，这里的具体逻辑是：贝塞尔曲线的计算公式，这里需要把二阶贝塞尔曲线的计算公式自己推理下，代入本例子的情况进行运算。
 */

public class BizierEvaluatorT implements TypeEvaluator<Point> {

    private Point controllPoint;

    public BizierEvaluatorT(Point pPoint) {
        controllPoint = pPoint;
    }

    @Override
    public Point evaluate(float time, Point startValue, Point endValue) {
        // At time 0.5, start (0,0), control (100,0) and end (0,100) give (50,25); the int cast
        // truncates.
        int x = (int) ((1 - time) * (1 - time) * startValue.x + 2 * time * (1 - time) * controllPoint.x + time * time * endValue.x);
        int y = (int) ((1 - time) * (1 - time) * startValue.y + 2 * time * (1 - time) * controllPoint.y + time * time * endValue.y);
        Point result = new Point(x, y);
        return result;
    }

}
