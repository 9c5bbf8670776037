package com.galtario.zxxy.base;

/**
 * Marker for the view side of a presenter; each screen's view interface extends it.
 */
public interface IBaseView {
}
