package cybemex.project.common.effect.gifts;

/**
 * Curve kinds for an animation path; DEFAULT means no curve.
 */
public enum CurveType
{
    DEFAULT,//无曲线
    CUBIC,//三次贝塞尔曲线
    QUADRATIC,//二次贝塞尔曲线
    LINEAR//直线
}
