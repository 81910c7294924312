package com.baijiayun.brtm;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.ColorInt;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;

import java.util.List;

/**
 * Each entry of the document list is one page, and page indexes are zero-based positions in that
 * list. Paging calls return an error object on failure and null on success.
 */
public interface PageController {

    /**
     * 按页码变更同步当前页
     *
     * @param pageChange page change
     */
    void syncPageFromModel(BRTMResRoomPageChangeModel pageChange);

    /**
     * 设置CDN域名
     *
     * @param baseHost base
     * @param cdnHosts list of cdns
     */
    void setCdnHosts(String baseHost, List<String> cdnHosts);

    /**
     * 设置文档
     *
     * @param docs list of docs
     */
    void setDocs(List<BRTMDocModel> docs);

    /**
     * 程序化显隐白板笔迹
     *
     * @param isShow show shape strokes when true, otherwise invisible
     */
    void setShapesVisible(boolean isShow);

    /**
     * 擦除选中图形
     */
    void eraseSelectedShape();

    /**
     * 清空当前页图形
     */
    void clearPageShapes();

    /**
     * 销毁控制器
     */
    void destroy();

    /**
     * 启用激光笔
     *
     * @param enabled 激光启用状态
     */
    void enableLaserShape(boolean enabled);

    /**
     * 获取当前显示页码
     *
     * @return last selected page index
     */
    int getCurrentPageIndex();

    /**
     * 获取所有图形的截图
     *
     * @return 当前页白板的截图，没有当前页视图时为null
     */
    Bitmap getScreenshotOfAllShape();

    /**
     * 获取总页数
     *
     * @return 获取文档总页数
     */
    int getTotalPage();

    /**
     * 指定跳转页码
     *
     * @param index index of document page to go to
     * @return 错误信息，成功时为null
     */
    BRTMError goToPage(int index);

    /**
     * 前翻一页
     */
    BRTMError pageStepBackward();

    /**
     * 后翻一页
     */
    BRTMError pageStepForward();

    /**
     * 发送文字内容
     *
     * @param content textContent
     * @param uid     uid
     */
    void sendText(String content, String uid);

    /**
     * 发送文本完成
     */
    void sendTextComplete();

    /**
     * 设置同步页面的最大上限
     * 超过该页码后不能继续往后翻
     *
     * @param page max page
     */
    void setMaxPage(int page);

    /**
     * 设置页码跳转是否同步
     * 翻页完成后，是否需要通过信令通知服务端设置同步的页码
     *
     * @param enabled true:同步，false:不同步
     */
    void setPageChangeInSync(boolean enabled);

    /**
     * 设置绘制颜色
     *
     * @param color 颜色
     */
    void setPaintColor(@ColorInt int color);

    /**
     * 设置绘制字号大小
     *
     * @param size 字号大小
     */
    void setPaintTextSize(float size);

    /**
     * 设置操作模式
     *
     * @param mode 操作模式
     */
    void setShapeOperateMode(BRTMConstants.ShapeOperateMode mode);

    /**
     * 设置画笔宽度
     *
     * @param strokeWidth 宽度值
     */
    void setShapeStrokeWidth(float strokeWidth);

    /**
     * 设置绘制图形类型
     *
     * @param type shape type
     */
    void setShapeType(BRTMConstants.ShapeType type);

    /**
     * 设置是否能手动滚动
     *
     * @param enabledScrollByUser 是否能滚动控制
     */
    void setUserScrollEnable(boolean enabledScrollByUser);

    /**
     * 设置白板是否支持放大
     *
     * @param enabled 启用
     */
    void setZoomEnable(boolean enabled);

    /**
     * 获取view
     *
     * @return view 需要显示的view视图
     */
    View getView();

    /**
     * 设置图形事件监听器
     *
     * @param listener 事件监听器
     */
    void setShapeEventListener(ShapeEventListener listener);
}
