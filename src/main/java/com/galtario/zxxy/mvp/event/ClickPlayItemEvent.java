package com.galtario.zxxy.mvp.event;

import com.galtario.zxxy.bean.CourseListBean;

/**
 * Tells the course list which playlist row is now playing.
 */
public class ClickPlayItemEvent {
    /**
     * Both fields are final, so an event cannot change after it is posted. bean is not checked for
     * null.
     */
    private final int position;
    private final CourseListBean bean;

    public ClickPlayItemEvent(int position, CourseListBean bean) {
        this.position = position;
        this.bean = bean;
    }

    public int getPosition() { return position; }
    public CourseListBean getBean() { return bean; }
}
