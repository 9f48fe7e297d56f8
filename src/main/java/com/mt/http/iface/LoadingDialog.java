package com.mt.http.iface;

//对话框接口,可由业务方自己实现这两个方法
public interface LoadingDialog {
    /**
     * 显示对话框
     */
    void show();

    /**
     * 关闭对话框
     */
    void dismiss();

}
