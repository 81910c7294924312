/*
 * Opens the detail screen that matches a project bean's concrete type, passing the bean in the
 * intent under the "data" key. The public entry is the three-argument forward, which first checks
 * login and otherwise routes to the login screen. The four-argument forward rebuilds a plain
 * ProjectBean into a typed subclass from its project type. forwardByClass then picks the detail
 * activity from that subclass and starts it, with transition options when they are given.
 */
package com.draveno.detail.business;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.RouteUtil;
import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.detail.course.view.activity.CourseInsDeatailActivity;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.CourseBean;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.PackgeBean;
import com.draveno.inside.bean.ProjectBean;

public class IntentInsHelper {

    /**
     * Chooses the target activity by the bean's runtime type. A null context, a null bean, or a
     * bean matching none of the four subclasses starts nothing.
     */
    public static <E extends ProjectBean> void forwardByClass(Context context, Intent intent, @Nullable E bean, ActivityOptionsCompat options) {
        if (context != null && bean != null) {
            // ProjectBean.class is a sentinel meaning no detail activity matched; it is checked
            // right after the instanceof chain.
            Class clazz = ProjectBean.class;
            if (bean instanceof CourseBean) {
                clazz = CourseInsDeatailActivity.class;
            } else if (bean instanceof LiveBean) {
                clazz = LiveInsDetailActivity.class;
            } else if (bean instanceof ContentBean) {
                clazz = ContentInsDetailActivity.class;
            } else if (bean instanceof PackgeBean) {
                clazz = PackgeInsDetailActivity.class;
            }

            if (clazz == ProjectBean.class) {
                return;
            }

            intent.setClass(context, clazz);
            // The receiving detail activity gets the whole bean under the "data" extra, not just
            // its id.
            intent.putExtra("data", bean);
            // With no options the activity starts with the default transition; otherwise the
            // options bundle drives the shared-element or custom animation.
            if (options == null) {
                context.startActivity(intent);
            } else {
                context.startActivity(intent, options.toBundle());
            }
        }
    }

    public static <E extends ProjectBean> void forward(Context context, Intent intent, E data, ActivityOptionsCompat options) {
        if (context != null && data != null) {
            // Only an exact ProjectBean instance is rebuilt, since it carries no subclass for
            // forwardByClass to match on. A bean already typed as a subclass skips this block.
            if (data.getClass() == ProjectBean.class) {
                ProjectBean realBean = null;
                // For example, project type 5 becomes a LiveBean and opens LiveInsDetailActivity.
                // An unmapped type leaves realBean null, so the next call returns without starting
                // anything.
                switch (data.getProjectType()) {
                    case 0:
                        realBean = new ContentBean().copyBaseInfo(data);
                        break;
                    case 1:
                        realBean = new CourseBean().copyBaseInfo(data);
                        break;
                    case 2:
                    case 5:
                        realBean = new LiveBean().copyBaseInfo(data);
                        break;
                    case 1005:
                        realBean = new PackgeBean().copyBaseInfo(data);
                        break;
                }
                forwardByClass(context, intent, realBean, options);
            }

            // For subclass beans this is the call that launches. For a plain ProjectBean it stops
            // at the sentinel check, so at most one activity is started per forward.
            forwardByClass(context, intent, data, options);
        }
    }

    public static <E extends ProjectBean> void forward(Context context, Intent intent, E data) {
        // Unlogged users are sent to login instead of the detail screen, and the bean is not kept
        // for after login.
        if (CommonAppConfig.isLogin()) {
            forward(context, intent, data, null);
        } else {
            RouteUtil.forwardLogin();
        }
    }
}
