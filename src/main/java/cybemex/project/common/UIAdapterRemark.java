package cybemex.project.common;

public interface UIAdapterRemark {
}
