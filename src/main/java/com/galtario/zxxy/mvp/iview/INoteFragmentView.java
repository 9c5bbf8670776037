/*
 * Callback the note fragment's presenter uses to hand over a loaded course note list.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseNoteList;

/**
 * 笔记的View层接口
 */
public interface INoteFragmentView extends IBaseView {

    void getCourseNoteListSuccess(CourseNoteList mCourseNoteList);
}
