package app.beauty.cache;

import f.i.a.a;
import f.i.a.i;

public class CallbackAdapter extends i {
    /**
     * Empty body, so this callback does nothing unless a subclass overrides it.
     */
    @Override
    protected void d(a task, Throwable e) {

    }

    @Override
    protected void f(a task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void g(a task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void h(a task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void k(a task) {

    }

    /**
     * Throws when called unless a subclass overrides it.
     */
    protected void b(a task) {
        throw new AbstractMethodError();
    }
}
